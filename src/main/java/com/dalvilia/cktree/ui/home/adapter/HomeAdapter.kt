/*
 * Binds the home feed's four row kinds: a banner carousel, a five-column entry grid, a template
 * section list and a horizontal tool section. init registers one layout per row type, and convert
 * picks a branch by the holder's view type, casts the row to its HomeItem subclass and fills
 * nested RecyclerViews or the carousel. Click handlers open tool, category, template or web pages,
 * and most of them first ask guardBlocked, which consults the owner-supplied visitorGuard. Builtin
 * grid entries are not opened here; they are handed back through onGridItemClick.
 */
package com.dalvilia.cktree.ui.home.adapter

import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.gravity.android.aop.GravityEngineAutoTrackHelper
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.hjq.toast.Toaster
import com.dalvilia.cktree.R
import com.dalvilia.cktree.ui.common.activity.startWebViewActivity
import com.dalvilia.cktree.ui.common.web.H5UrlHelper
import com.dalvilia.cktree.ui.home.activity.startHomeMoreActivity
import com.dalvilia.cktree.ui.home.entity.BannerData
import com.dalvilia.cktree.ui.home.entity.BannerItem
import com.dalvilia.cktree.ui.home.entity.GridItem
import com.dalvilia.cktree.ui.home.entity.HomeCreateAction
import com.dalvilia.cktree.ui.home.entity.HomeCreateBuiltinType
import com.dalvilia.cktree.ui.home.entity.HomeCreateEntry
import com.dalvilia.cktree.ui.home.entity.HomeItem
import com.dalvilia.cktree.ui.home.entity.Record
import com.dalvilia.cktree.ui.home.entity.SectionListItem
import com.dalvilia.cktree.ui.home.entity.ToolSectionHomeItem
import com.dalvilia.cktree.ui.home.entity.TopPicksListData
import com.dalvilia.cktree.ui.tool.adapter.ToolRecommendAdapter
import com.dalvilia.cktree.ui.tool.entity.ToolQuickAction
import com.dalvilia.cktree.ui.tool.entity.ToolSectionItem
import com.dalvilia.cktree.ui.tool.helper.ToolLegacyNavigator
import com.dalvilia.cktree.utils.GlideUtils
import com.dalvilia.cktree.widget.CenterLayoutManager
import com.stx.xhb.androidx.XBanner
import java.util.Locale
import com.dalvilia.cktree.ui.home.entity.HomeItemType

class HomeAdapter : BaseMultiItemQuickAdapter<HomeItem, BaseViewHolder>(null) {
    /**
     * Optional owner hook. When it is set and returns true, the click handlers below stop before
     * navigating. When it is left null, nothing is blocked.
     */
    var visitorGuard: (() -> Boolean)? = null

    /**
     * Each key here must be the same constant that convert switches on, or a row type would have
     * no layout or no binding branch.
     */
    init {
        addItemType(HomeItemType.BANNER, R.layout.item_home_banner)
        addItemType(HomeItemType.GRID, R.layout.item_home_grid)
        addItemType(HomeItemType.SECTION_LIST, R.layout.item_home_section_list)
        addItemType(HomeItemType.TOOL_SECTION, R.layout.item_home_tool_section)
    }
    
    /**
     * The property is copied to a local because a mutable var cannot be smart-cast after the null
     * check. The result is true only when a guard exists and reports blocked.
     */
    private fun guardBlocked(): Boolean {
        val guard = visitorGuard
        return guard != null && guard.invoke()
    }

    /**
     * Returns the first record, in list order, whose normalized name equals or contains any
     * normalized alias. Record order wins over alias order, and empty input on either side gives
     * null.
     */
    private fun findRecordByAliases(records: List<Record>, aliases: List<String>): Record? {
        if (records.isEmpty() || aliases.isEmpty()) return null

        // Strips all whitespace and lowercases with the root locale. For example, " AI  Draw "
        // becomes "aidraw", so the alias "ai draw" matches it.
        fun normalize(value: String?): String {
            return value.orEmpty()
                .trim()
                .lowercase(Locale.ROOT)
                .replace(Regex("\\s+"), "")
        }

        for (record in records) {
            val recordName = normalize(record.name)
            for (alias in aliases) {
                val target = normalize(alias)
                // An alias that normalizes to an empty string matches the first record, because
                // every string contains the empty string.
                if (recordName == target || recordName.contains(target)) {
                    return record
                }
            }
        }

        return null
    }
    /**
     * Receives Builtin grid entries together with their grid row. For MORE_TYPE it is called only
     * after the guard passes; other builtin types reach it without a guard check.
     */
    var onGridItemClick: ((GridItem, HomeCreateEntry) -> Unit)? = null

    override fun convert(holder: BaseViewHolder, item: HomeItem) {
        when (holder.itemViewType) {
            // Banner
            HomeItemType.BANNER -> {
                val data = item as BannerItem
                val xBanner = holder.getView<XBanner>(R.id.banner)
                // The carousel and both callbacks below index the same data.banners list, so each
                // position maps straight back to its banner. An element that is not a BannerData
                // would fail the casts.
                xBanner.setBannerData(data.banners)
                
                xBanner.loadImage { _, model, view, position ->
                    val imageView = view as ImageView
                    imageView.scaleType = ImageView.ScaleType.CENTER_CROP
                    val banner = data.banners[position] as BannerData
                    // Use local resource if it's the local banner
                    if (banner.type == "tool_banner") {
                        // Banners typed tool_banner always show the bundled image and never load
                        // their URL.
                        imageView.setImageResource(R.mipmap.banner1)
                    } else {
                        GlideUtils.loadImage(imageView, banner.xBannerUrl)
                    }
                }
        
                // Set XBanner item click listener
                xBanner.setOnItemClickListener { _, _, _, position ->
                    if (guardBlocked()) return@setOnItemClickListener

                    // A banner that yields a quick action opens it and returns. Otherwise it falls
                    // through to the category page below.
                    val banner = data.banners[position] as BannerData
                    // 1) Recommended tool banner -> go to corresponding AI tool page
                    banner.quickActionOrNull()?.let { action ->
                        ToolLegacyNavigator.openQuickAction(context, action)
                        return@setOnItemClickListener
                    }

                    // 2) Home banner -> go to HomeMoreActivity with banner params
                    val startRecord = Record(
                        parentCategory = if (banner.category.isNullOrEmpty()) banner.parentCategory else "",
                        imgUrl = "",
                        name = if (!banner.category.isNullOrEmpty()) banner.category else banner.title,
                        firstLevel = banner.parentCategory ?: "",
                        firstLevelName = banner.type
                    )

                    // With a category set, the record carries name = category and an empty
                    // parentCategory. Without one, it carries name = title and parentCategory =
                    // banner.parentCategory. For example, category "" with title "Spring" gives
                    // name "Spring". firstLevel falls back to "" and firstLevelName takes the
                    // banner type.
                    context.startHomeMoreActivity(
                        record = startRecord
                    )
                }
            }
            // Grid
            HomeItemType.GRID -> {
                val data = item as GridItem
                val rv = holder.getView<RecyclerView>(R.id.rvGrid)
                val lm = rv.layoutManager
                val glm: GridLayoutManager
                // An existing GridLayoutManager is reused and only its span count is corrected.
                // Any other manager is replaced.
                if (lm is GridLayoutManager) {
                    glm = lm
                    if (glm.spanCount != 5) {
                        glm.spanCount = 5
                    }
                } else {
                    glm = GridLayoutManager(context, 5)
                    rv.layoutManager = glm
                }
                // Every cell takes one span, so five entries fill a row. The lookup is reassigned
                // on every bind.
                glm.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                    override fun getSpanSize(position: Int): Int {
                        return 1
                    }
                }
                // A fresh adapter is created on every bind, so the item listener below is attached
                // to that new instance.
                val adapter = HomeGridAdapter()
                rv.adapter = adapter
                adapter.setList(data.entries)
                // When the guard blocks, the click is still tracked before returning. Both side
                // banners follow this order.
                holder.getView<View>(R.id.ivBannerLeft).setOnClickListener {
                    if (guardBlocked()) {
                        GravityEngineAutoTrackHelper.trackViewOnClick(it)
                        return@setOnClickListener
                    }
                    ToolLegacyNavigator.openQuickAction(context, ToolQuickAction.AI_CHANGE_TEXT)

                    GravityEngineAutoTrackHelper.trackViewOnClick(it)
                }
                holder.getView<View>(R.id.ivBannerRight).setOnClickListener {
                    if (guardBlocked()) {
                        GravityEngineAutoTrackHelper.trackViewOnClick(it)
                        return@setOnClickListener
                    }
                    ToolLegacyNavigator.openQuickAction(context, ToolQuickAction.POSTER_DESIGN)
                    GravityEngineAutoTrackHelper.trackViewOnClick(it)
                }
                
                adapter.setOnItemClickListener { _, _, position ->
                    val entry = adapter.getItem(position)
                    // The when covers the three action kinds. Each branch returns, so at most one
                    // navigation happens per click.
                    when (val action = entry.action) {
                        is HomeCreateAction.Quick -> {
                            if (guardBlocked()) return@setOnItemClickListener
                            ToolLegacyNavigator.openQuickAction(context, action.quickAction, aiDraw = action.pageTitle)
                            return@setOnItemClickListener
                        }

                        is HomeCreateAction.Category -> {
                            if (guardBlocked()) return@setOnItemClickListener
                            // Category entries resolve to a record through the alias match above.
                            val target = findRecordByAliases(data.categoryRecords, action.aliases)
                            if (target == null) {
                                // When no record matches, a toast is shown and nothing opens.
                                Toaster.show("功能暂未开放")
                                return@setOnItemClickListener
                            }
                            context.startHomeMoreActivity(
                                record = target,
                            )
                            return@setOnItemClickListener
                        }

                        is HomeCreateAction.Builtin -> {
                            // More action wrapped in Builtin
                            if (action.type == HomeCreateBuiltinType.MORE_TYPE) {
                                // Only the MORE type is gated here; other builtin entries go
                                // straight to the owner callback.
                                if (guardBlocked()) return@setOnItemClickListener
                            }
                            // The whole grid row is passed along with the entry, so the owner can
                            // see every entry in that row.
                            onGridItemClick?.invoke(data, entry)
                            return@setOnItemClickListener
                        }
                    }
                }
            }
            // Section list
            HomeItemType.SECTION_LIST -> { 
                val data = item as SectionListItem 

                val tabRv = holder.getView<RecyclerView>(R.id.tabLayout)
                // Clearing the animator keeps tab selection redraws from animating.
                tabRv.itemAnimator = null
                val temRv = holder.getView<RecyclerView>(R.id.rvTemList)
                // Reads the selected tab at click time, not at bind time, and falls back to 0 when
                // no tab adapter is attached. The cast assumes that any attached adapter is a
                // HomeTabAdapter.
                fun resolveDefautTabIndex(): Int {
                    return tabRv.adapter?.let { (it as HomeTabAdapter).selectedPosition } ?: 0
                }

                holder.getView<View>(R.id.tvMore).setOnClickListener {
                    if (guardBlocked()) {
                        GravityEngineAutoTrackHelper.trackViewOnClick(it)
                        return@setOnClickListener
                    }

                    context.startHomeMoreActivity(
                        value = data.value,
                        tabPosition = resolveDefautTabIndex(),
                    )
                    GravityEngineAutoTrackHelper.trackViewOnClick(it)
                }
                // Set section title
                if (data.value.type == "hotCalendar"){
                    // The title field depends on the section type: firstLevel for hotCalendar,
                    // secondLevel for tag, and firstLevelName for everything else.
                    holder.setText(R.id.tvTitle, data.value.firstLevel)
                }else if (data.value.type == "tag"){
                    holder.setText(R.id.tvTitle, data.value.secondLevel)
                }else{
                    holder.setText(R.id.tvTitle, data.value.firstLevelName)
                }
                // The calendar tip is shown only for hotCalendar sections.
                holder.getView<View>(R.id.tvCalendarTip).visibility =
                    if (data.value.type == "hotCalendar") View.VISIBLE else View.GONE
                
                // Drops tabs with null or empty template lists and any tab that
                // shouldHideHotCalendarTab rejects. The result is null when data.value.data is
                // null.
                val topPicksList = data.value.data
                    ?.filter { !it.templates.isNullOrEmpty() }
                    ?.filterNot { shouldHideHotCalendarTab(it) }

                if (data.value.type == "hotCalendar") {
                    // With no usable tabs, the tab strip is hidden and an empty template grid is
                    // bound. The return ends convert for this row.
                    if (topPicksList.isNullOrEmpty()) {
                        tabRv.visibility = View.GONE
                        temRv.layoutManager =  GridLayoutManager(context, 3)
                        val temAdapter = HomeTemplatesAdapter()
                        temAdapter.setList(emptyList())
                        temRv.adapter = temAdapter
                        return
                    }

                    tabRv.visibility = View.VISIBLE
                    val tabAdapter = HomeTabAdapter()
                    // The tab click handler below casts the manager back to CenterLayoutManager,
                    // so this type must stay.
                    val lm = CenterLayoutManager(context).apply {
                        orientation = LinearLayoutManager.HORIZONTAL
                    }
                    tabRv.layoutManager = lm
                    tabRv.adapter = tabAdapter
                    tabAdapter.setList(topPicksList)

                    // 设置第一个tab对应数据
                    temRv.layoutManager = GridLayoutManager(context, 3)
                    val temAdapter = HomeTemplatesAdapter()
                    temRv.adapter = temAdapter
                    // Index 0 exists because the empty case returned above. take(3) caps the
                    // preview at three templates.
                    temAdapter.setList(topPicksList[0].templates.orEmpty().take(3))

                    // 默认选中第一个
                    tabAdapter.setSelected(0)
                    // A tab click marks the tab selected, scrolls to it and swaps the grid to that
                    // tab's first three templates.
                    tabAdapter.setOnItemClickListener { ad, view, pos ->
                        tabAdapter.setSelected(pos)
                        (tabRv.layoutManager as CenterLayoutManager).smoothScrollToPosition(
                            tabRv,
                            RecyclerView.State(),
                            pos
                        )
                        // pos indexes topPicksList, the same list given to tabAdapter, so tab
                        // positions line up with the data.
                        temAdapter.setList(topPicksList[pos].templates.orEmpty().take(3))
                    }

                    temAdapter.setOnItemClickListener { ad, view, position ->
                        if (guardBlocked()) return@setOnItemClickListener

                        val item = temAdapter.getItem(position)
                        // Null template fields are passed as empty strings, and a null URL opens
                        // the web page with an empty url.
                        val url = H5UrlHelper.generateH5Url(
                            templateId = item.id ?: "",
                            parentCategory = item.parentCategory ?: "",
                            category = item.category ?: ""
                        )
                        context.startWebViewActivity(
                            url = url ?: ""
                        )
                    }
                } else {
                    // 非热点日历，正常模板列表
                    temRv.layoutManager =  GridLayoutManager(context, 3)
                    // Plain sections hide the tabs and show every template, with no three-item
                    // cap.
                    tabRv.visibility = View.GONE
                    val itemTemData = data.value.templates
                    val temAdapter = HomeTemplatesAdapter()
                    temRv.adapter = temAdapter
                    temAdapter.setList(itemTemData)

                    temAdapter.setOnItemClickListener { ad, view, position ->
                        if (guardBlocked()) return@setOnItemClickListener

                        val item = temAdapter.getItem(position)
                        // Builds the web URL the same way as the hotCalendar template click.
                        val url = H5UrlHelper.generateH5Url(
                            templateId = item.id ?: "",
                            parentCategory = item.parentCategory ?: "",
                            category = item.category ?: ""
                        )
                        context.startWebViewActivity(
                            url = url ?: ""
                        )
                    }
                }
            }
            // Tool section
            HomeItemType.TOOL_SECTION -> {
                val data = item as ToolSectionHomeItem
                // The header shows the section title.
                holder.setText(R.id.tvTitle, data.sectionTitle)

                holder.getView<View>(R.id.tvMore).setOnClickListener {
                    if (guardBlocked()) {
                        GravityEngineAutoTrackHelper.trackViewOnClick(it)
                        return@setOnClickListener
                    }
                    // The section page receives sectionId 0 and the row's current cards and card
                    // height.
                    ToolLegacyNavigator.openSection(
                        context,
                        ToolSectionItem(
                            sectionId = 0,
                            sectionTitle = data.sectionTitle,
                            typeId = data.typeId,
                            cards = data.cards,
                            cardHeightDp = data.cardHeightDp
                        )
                    )
                    GravityEngineAutoTrackHelper.trackViewOnClick(it)
                }

                val rv = holder.getView<RecyclerView>(R.id.rvRecommend)
                // An existing horizontal LinearLayoutManager is reused; any other manager is
                // replaced.
                if (rv.layoutManager !is LinearLayoutManager ||
                    (rv.layoutManager as LinearLayoutManager).orientation != LinearLayoutManager.HORIZONTAL) {
                    rv.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
                }
                // Nested scrolling is turned off for the horizontal card strip.
                rv.isNestedScrollingEnabled = false
                rv.itemAnimator = null

                // The adapter is reused across binds, so its listener is attached only once, at
                // creation. The listener reads the card through newAdapter at click time, so it
                // sees the list from the latest setList.
                val adapter = rv.adapter as? ToolRecommendAdapter ?: ToolRecommendAdapter().also { newAdapter ->
                    rv.adapter = newAdapter
                    newAdapter.setOnItemClickListener { _, _, pos ->
                        if (guardBlocked()) return@setOnItemClickListener
                        ToolLegacyNavigator.openCard(context, newAdapter.getItem(pos))
                    }
                }
                // The card height is set before setList, so the new cards are bound with this
                // row's height.
                adapter.cardHeightDp = data.cardHeightDp
                adapter.setList(data.cards)
            }
        }
    }

    private fun normalizeFestivalName(name: String?): String {
        return name.orEmpty()
            .trim()
            .replace("\u3000", "")
            .replace(" ", "")
    }

    /**
     * A tab is hidden when its normalized name contains the fixed festival text, even inside a
     * longer name.
     */
    private fun shouldHideHotCalendarTab(item: TopPicksListData): Boolean {
        val normalizedName = normalizeFestivalName(item.name)
        return normalizedName.contains("母亲节")
    }

}
