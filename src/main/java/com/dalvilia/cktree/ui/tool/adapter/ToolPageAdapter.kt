/*
 * Binds a two-type list in which type 1 is a header row (search box, banners and ten tool tiles)
 * and type 2 is a section row with a title, a "more" link and a horizontal nested list of cards.
 * Each item must report item type 1 or 2, and a type 2 item must be a ToolSectionItem because the
 * section branch casts it. Every click is sent through one of four nullable callback properties
 * and then to the click tracking helper; a callback left null means the click is only tracked.
 * Each section row creates one ToolRecommendAdapter and reuses it on later binds, replacing only
 * its card height and list.
 */
package com.dalvilia.cktree.ui.tool.adapter

import android.view.View
import android.view.ViewGroup
import androidx.annotation.IdRes
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.gravity.android.aop.GravityEngineAutoTrackHelper
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.gyf.immersionbar.ImmersionBar
import com.dalvilia.cktree.R
import com.dalvilia.cktree.ui.tool.entity.ToolLegacyCardItem
import com.dalvilia.cktree.ui.tool.entity.ToolPageItem
import com.dalvilia.cktree.ui.tool.entity.ToolQuickAction
import com.dalvilia.cktree.ui.tool.entity.ToolSectionItem

/**
 * 工具页多类型适配器：
 * - 头部（搜索 + 功能区 + Banner）
 * - 推荐卡片（横向 RecyclerView）
 */
class ToolPageAdapter : BaseMultiItemQuickAdapter<ToolPageItem, BaseViewHolder>(null) {

    /**
     * Each listener reads this property when the click happens, not when the row is bound, so the
     * host can set or change it after the list has been shown.
     */
    var onQuickActionClick: ((ToolQuickAction) -> Unit)? = null
    /**
     * Receives the card tapped in a section's nested list, resolved by position against that
     * nested adapter's current list.
     */
    var onTemplateClick: ((ToolLegacyCardItem) -> Unit)? = null
    var onSearchClick: (() -> Unit)? = null
    var onMoreClick: ((ToolSectionItem) -> Unit)? = null

    /**
     * The numbers here must match the cases in convert: 1 is the header layout and 2 is the
     * section layout.
     */
    init {
        addItemType(1, R.layout.item_tool_header)
        addItemType(2, R.layout.item_tool_section)
    }

    override fun convert(holder: BaseViewHolder, item: ToolPageItem) {
        when (holder.itemViewType) {
            1 -> {
                // Runs on every header bind, but the helper returns early once the margin already
                // has the right value.
                applyHeaderTopInset(holder)
                holder.getView<View>(R.id.layoutSearch).setOnClickListener {
                    onSearchClick?.invoke()
                    GravityEngineAutoTrackHelper.trackViewOnClick(it)
                }
                // The top banner and tool tile 05 both send POSTER_DESIGN, so either view starts
                // the same action.
                bindQuickAction(holder, R.id.layoutTopBanner, ToolQuickAction.POSTER_DESIGN)
                bindQuickAction(holder, R.id.ivBannerLeft, ToolQuickAction.BANNER_AI_PLAY)
                bindQuickAction(holder, R.id.ivBannerRight, ToolQuickAction.BANNER_AI_PRODUCT)
                bindQuickAction(holder, R.id.layoutTool01, ToolQuickAction.HUMAN_BG_CHANGE)
                bindQuickAction(holder, R.id.layoutTool02, ToolQuickAction.PRODUCT_BG_CHANGE)
                bindQuickAction(holder, R.id.layoutTool03, ToolQuickAction.AI_EXPANSION)
                bindQuickAction(holder, R.id.layoutTool04, ToolQuickAction.IMAGE_CLEAR)
                bindQuickAction(holder, R.id.layoutTool05, ToolQuickAction.POSTER_DESIGN)
                bindQuickAction(holder, R.id.layoutTool06, ToolQuickAction.IMAGE_ERASE)
                bindQuickAction(holder, R.id.layoutTool07, ToolQuickAction.AI_DRAW)
                bindQuickAction(holder, R.id.layoutTool08, ToolQuickAction.AI_GENERATE)
                bindQuickAction(holder, R.id.layoutTool09, ToolQuickAction.SMART_CUTOUT)
                bindQuickAction(holder, R.id.layoutTool10, ToolQuickAction.SOCIAL_AVATAR)
            }
            2 -> {
                val section = item as ToolSectionItem
                holder.setText(
                    R.id.tvTitle,
                    if (section.sectionBadge.isBlank()) {
                        section.sectionTitle
                    } else {
                        "${section.sectionBadge} ${section.sectionTitle}"
                    }
                )
                holder.getView<View>(R.id.tvMore).setOnClickListener {
                    onMoreClick?.invoke(section)
                    GravityEngineAutoTrackHelper.trackViewOnClick(it)
                }

                val rv = holder.getView<RecyclerView>(R.id.rvRecommend)
                // Replaces the layout manager only when it is missing or not horizontal, so a
                // recycled row keeps the one it already has.
                if (rv.layoutManager !is LinearLayoutManager || (rv.layoutManager as LinearLayoutManager).orientation != RecyclerView.HORIZONTAL) {
                    rv.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
                }
                rv.isNestedScrollingEnabled = false
                // With no item animator, the list swap in setList below is applied without change
                // animations.
                rv.itemAnimator = null
                // Reuses the nested adapter already on a recycled row, and registers the click
                // listener only when the adapter is first created; that listener looks up the card
                // at click time, so it stays valid after later setList calls.
                val recommendAdapter = rv.adapter as? ToolRecommendAdapter ?: ToolRecommendAdapter().also { adapter ->
                    rv.adapter = adapter
                    adapter.setOnItemClickListener { _, _, position ->
                        onTemplateClick?.invoke(adapter.getItem(position))
                    }
                }
                // Set before setList so the cards bound from the new list use this section's
                // height.
                recommendAdapter.cardHeightDp = section.cardHeightDp
                recommendAdapter.setList(section.cards)
            }
        }
    }

    private fun bindQuickAction(holder: BaseViewHolder, @IdRes id: Int, action: ToolQuickAction) {
        holder.getView<View>(id).setOnClickListener {
            onQuickActionClick?.invoke(action)
            GravityEngineAutoTrackHelper.trackViewOnClick(it)
        }
    }

    /** 在状态栏高度下方再留与 {@code dp_8} 一致的间距。 */
    private fun applyHeaderTopInset(holder: BaseViewHolder) {
        val view = holder.getView<View>(R.id.layoutSearch)
        // If the search view's layout params carry no margins, the inset is skipped.
        val lp = view.layoutParams as? ViewGroup.MarginLayoutParams ?: return
        val extraTop =
            ImmersionBar.getStatusBarHeight(context) + context.resources.getDimensionPixelSize(R.dimen.dp_8)
        // Skips reassigning layoutParams, which would request a new layout, when the margin is
        // already right. For example, a 72 px status bar plus a dp_8 of 24 px gives a top margin
        // of 96 px.
        if (lp.topMargin == extraTop) return
        lp.topMargin = extraTop
        view.layoutParams = lp
    }
}
