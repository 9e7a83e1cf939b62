/*
 * Binds the home search list, which mixes title rows and tag-group rows, picking the layout and
 * branch from each item's view type. A title row shows an icon, a text and an optional delete icon
 * whose tap goes to onDeleteClick. A tag row fills a nested RecyclerView through a
 * SearchTagAdapter and passes the tapped tag string to onTagItemClick. The owner sets both
 * callbacks; while they are null, taps only reach click tracking.
 */
package com.dalvilia.cktree.ui.home.adapter

import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.gravity.android.aop.GravityEngineAutoTrackHelper
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent
import com.dalvilia.cktree.R
import com.dalvilia.cktree.ui.home.entity.HomeSearchItem
import com.dalvilia.cktree.ui.home.entity.TagsItem
import com.dalvilia.cktree.ui.home.entity.TitleItem
import com.dalvilia.cktree.ui.home.entity.HomeSearchType

/**
 * 搜索adapter
 */
class SearchAdapter : BaseMultiItemQuickAdapter<HomeSearchItem, BaseViewHolder>(null) {

    //删除
    var onDeleteClick: ((TitleItem) -> Unit)? = null

    //点击标签
    var onTagItemClick: ((String?) -> Unit)? = null

    /**
     * Each view type must be registered with its layout before items are bound; otherwise the base
     * adapter has no layout for that type.
     */
    init {
        // 1: 标题, 2: 标签
        addItemType(HomeSearchType.TITLE, R.layout.item_search_title)
        addItemType(HomeSearchType.TAGS, R.layout.item_search_tag)
    }

    override fun convert(holder: BaseViewHolder, item: HomeSearchItem) {
        when (holder.itemViewType) {
            HomeSearchType.TITLE -> {
                // Relies on every TITLE-typed item being a TitleItem; any other class here throws
                // ClassCastException.
                val titleItem = item as TitleItem
                holder.setImageResource(R.id.ivTitleIcon, titleItem.titleData.resId)
                holder.setText(R.id.tvTitle, titleItem.titleData.title)
                holder.setVisible(R.id.ivDel, item.titleData.isDel)
                // The listener is replaced on every bind, so a recycled holder reports its current
                // item rather than an earlier one.
                holder.getView<View>(R.id.ivDel).setOnClickListener {
                    onDeleteClick?.invoke(titleItem)
                    GravityEngineAutoTrackHelper.trackViewOnClick(it)
                }
            }
            HomeSearchType.TAGS -> {
                val tagsItem = item as TagsItem
                val rvTags = holder.getView<RecyclerView>(R.id.rvTags)
                val lmFlow = FlexboxLayoutManager(context)
                lmFlow.flexDirection = FlexDirection.ROW            // Lay out the items from left to right.
                lmFlow.justifyContent = JustifyContent.FLEX_START   // Place the items at the start of the line.
                lmFlow.flexWrap = FlexWrap.WRAP                     // Wrap the items in the next line if they cannot fit into a line horizontally.

                val lm = GridLayoutManager(context, 2)

                // Only the 搜索历史 group wraps its tags in flowing rows; every other group title gets
                // a two-column grid.
                if (tagsItem.titleData == "搜索历史") {
                    rvTags.layoutManager = lmFlow
                } else {
                    rvTags.layoutManager = lm
                }

                // Passing the group title lets the child adapter pick the same styling split as
                // the layout manager above.
                val tagAdapter = SearchTagAdapter().apply {
                    tagType = tagsItem.titleData
                }
                rvTags.adapter = tagAdapter
                tagAdapter.setList(tagsItem.tags)
                // The position indexes tagsItem.tags, the list given to setList, so it matches the
                // tag that was tapped.
                tagAdapter.setOnItemClickListener { _, _, position ->
                    onTagItemClick?.invoke(tagsItem.tags[position])
                }
            }
            else -> {}
        }
    }

}
