/*
 * Builds the home screen list from a locally cached snapshot and from four remote responses, using
 * the same item layout for both. loadHome first shows whatever the snapshot holds. It then either
 * stops, when the snapshot is fresh and has section content, or chains three http calls: banners,
 * menu tree and top picks. Each call starts only from the previous one's success, and a
 * tool-section task run through TaskManager comes last. Every source goes through buildHomeItems,
 * which orders banners, the create grid and top-pick sections, then splices tool sections in after
 * a calendar or hot-picks section. The homeCreateExpanded flag is shared by grid building and the
 * expand/collapse handlers, and toolSectionJob holds the one pending tool task so a reload or view
 * teardown can cancel it.
 */
package com.dalvilia.cktree.ui.home.fragment

import android.graphics.Color
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.dalvilia.cktree.R
import com.dalvilia.cktree.base.BaseVBFragment
import com.dalvilia.cktree.databinding.FragmentHomeBinding
import com.dalvilia.cktree.ext.titleBarPaddingTopF
import com.dalvilia.cktree.http.BizPath
import com.dalvilia.cktree.http.interfaces.HttpCallBackListener
import com.dalvilia.cktree.ui.home.HomeCacheManager
import com.dalvilia.cktree.ui.home.activity.startHomeOtherActivity
import com.dalvilia.cktree.ui.home.activity.startHomeSearchActivity
import com.dalvilia.cktree.ui.home.adapter.HomeAdapter
import com.dalvilia.cktree.ui.home.entity.BannerData
import com.dalvilia.cktree.ui.home.entity.BannerDataRsp
import com.dalvilia.cktree.ui.home.entity.BannerItem
import com.dalvilia.cktree.ui.home.entity.GridItem
import com.dalvilia.cktree.ui.home.entity.HomeCreateAction
import com.dalvilia.cktree.ui.home.entity.HomeCreateBuiltinType
import com.dalvilia.cktree.ui.home.entity.HomeCreateEntry
import com.dalvilia.cktree.ui.home.entity.HomeItem
import com.dalvilia.cktree.ui.home.entity.SectionListItem
import com.dalvilia.cktree.ui.home.entity.ToolSectionHomeItem
import com.dalvilia.cktree.ui.home.entity.TopCategoryTreeRsp
import com.dalvilia.cktree.ui.home.entity.TopPicksListRsp
import com.dalvilia.cktree.ui.tool.api.ToolLegacyApi
import com.dalvilia.cktree.ui.tool.entity.ToolLegacyHomeRsp
import com.dalvilia.cktree.ui.tool.entity.ToolLegacySection
import com.dalvilia.cktree.ui.tool.entity.ToolQuickAction
import com.dalvilia.cktree.utils.TaskManager
import com.dalvilia.cktree.utils.mingyangutils.GsonUtils

import java.util.LinkedHashMap

import kotlinx.coroutines.Job

/**
 * @Description:    首页
 */
class HomeFragment : BaseVBFragment<FragmentHomeBinding>(FragmentHomeBinding::inflate) {

    companion object {
        private const val TAG = "HomeFragment"

        fun getInstance(): HomeFragment {
            return HomeFragment()
        }
    }

    /**
     * Created on first access and kept for the fragment's lifetime. updateGridExpanded reads its
     * current data back to rebuild only the grid.
     */
    private val mHomeAdapter: HomeAdapter by lazy {
        HomeAdapter()
    }
    /**
     * Read by buildHomeItems on every rebuild. loadHome resets it to false, so each reload shows
     * the collapsed grid ending in the expand entry.
     */
    private var homeCreateExpanded = false
    /**
     * Only one tool-section task is tracked at a time. loadHome and onDestroyView cancel it before
     * anything else.
     */
    private var toolSectionJob: Job? = null

    override fun initView(view: View) {
        titleBarPaddingTopF(binding.flTitleBar)
        binding.srlRefresh.finishRefresh(500)
        binding.btnSearch.setOnClickListener {
            requireActivity().startHomeSearchActivity()
        }
        // With no item animator, whole-list replacements from setList appear without change
        // animations.
        binding.rvHomeList.itemAnimator = null
        binding.rvHomeList.setItemViewCacheSize(10)
        binding.rvHomeList.adapter = mHomeAdapter

        // Only Builtin actions are handled here. Quick and Category entries reach the else branch
        // and do nothing in this fragment. The expanded checks skip a rebuild when the grid is
        // already in the requested state.
        mHomeAdapter.onGridItemClick = { item, entry ->
            when (val action = entry.action) {
                is HomeCreateAction.Builtin -> when (action.type) {
                    HomeCreateBuiltinType.EXPAND -> if (!item.expanded) {
                        updateGridExpanded(true)
                    }

                    HomeCreateBuiltinType.COLLAPSE -> if (item.expanded) {
                        updateGridExpanded(false)
                    }

                    HomeCreateBuiltinType.MORE_TYPE -> {
                        requireContext().startHomeOtherActivity()
                    }
                }

                else -> Unit
            }
        }
    }

    override fun initListener() {
        super.initListener()
        binding.rvHomeList.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // The title bar fades to white over the first 300 px of scroll. At an offset of
                // 150 the alpha is 0.5, giving 127 of 255. From 285 px on it stays clamped at
                // 0.95, giving 242, so the bar never becomes fully opaque.
                val scrollY: Float = recyclerView.computeVerticalScrollOffset().toFloat()
                val maxScrollY: Float = 300f
                val alpha: Float = (scrollY / maxScrollY).coerceIn(0f, 0.95f)
                binding.flTitleBar.setBackgroundColor(Color.argb((alpha * 255).toInt(), 255, 255, 255))
            }
        })
        // Pull-to-refresh always goes to the network, even when the snapshot is still fresh.
        binding.srlRefresh.setOnRefreshListener {
            loadHome(forceRefresh = true)
        }
    }

    /**
     * The first load may be served entirely from the snapshot.
     */
    override fun lazyLoad() {
        // 初始化
        loadHome(forceRefresh = false)
    }

    /**
     * Cancels any tool-section task still pending before the view is torn down.
     */
    override fun onDestroyView() {
        toolSectionJob?.cancel()
        toolSectionJob = null
        super.onDestroyView()
    }

    /**
     * Each load cancels the previous tool task and collapses the grid, so a late result from an
     * earlier load is not rendered over this one.
     */
    private fun loadHome(forceRefresh: Boolean) {
        toolSectionJob?.cancel()
        toolSectionJob = null
        homeCreateExpanded = false

        val snapshot = HomeCacheManager.readSnapshot()
        val cachedItems =buildHomeItemsFromSnapshot(snapshot)
        val hasCache = cachedItems.isNotEmpty()
        // Banner and grid alone do not count as enough cache to skip the network. At least one
        // top-pick or tool section must be present.
        val hasSectionCache = cachedItems.any { it is SectionListItem || it is ToolSectionHomeItem }

        if (hasCache) {
            mHomeAdapter.setList(cachedItems)
        }

        // All three conditions must hold to stop here: not forced, shouldRefresh reports the
        // snapshot as current, and sections are cached. Otherwise the cached list stays visible
        // while the request runs.
        if (!forceRefresh && !HomeCacheManager.shouldRefresh(snapshot) && hasSectionCache) {
            finishHomeLoading()
            return
        }

        // The progress dialog is shown only when the screen is empty. hasCache is passed along so
        // failures show an error only in that case.
        requestRemoteHome(!hasCache, hasCache)
    }

    /**
     * The three requests run strictly in sequence. Any failure ends the chain through
     * handleHomeLoadFailed, and the later requests are never sent. The isAdded checks stop the
     * chain once the fragment is detached.
     */
    private fun requestRemoteHome(showProgress: Boolean, hasCache: Boolean) {
        if (showProgress) {
            showLoading("请稍候...")
        }
        // The banner body is kept as a raw string until the end, so the snapshot stores exactly
        // what was received.
        http(BizPath.AIDES_IMAGE.path, "19032", LinkedHashMap(), showErrorMsg = false, showLoadingTip = false, object : HttpCallBackListener {
                override fun onFailed(errorCode: String?, message: String?) {
                    handleHomeLoadFailed(hasCache, message)
                }

                override fun onSuccess(bannerJson: String?) {
                    if (!isAdded) return

                    // Menu tree request, sent only after the banner call succeeds.
                    http(BizPath.AIDES_TEMPLATE.path, "19019", LinkedHashMap(), showErrorMsg = false, showLoadingTip = false, object : HttpCallBackListener {
                            override fun onFailed(errorCode: String?, message: String?) {
                                handleHomeLoadFailed(hasCache, message)
                            }

                            override fun onSuccess(menuJson: String?) {
                                if (!isAdded) return

                                // Top-picks request. Its success hands all three raw bodies to the
                                // tool-section step.
                                http(BizPath.AIDES_TEMPLATE.path, "19016", LinkedHashMap(), showErrorMsg = false, showLoadingTip = false, object : HttpCallBackListener {
                                        override fun onFailed(errorCode: String?, message: String?) {
                                            handleHomeLoadFailed(hasCache, message)
                                        }

                                        override fun onSuccess(templateJson: String?) {
                                            if (!isAdded) return
                                            loadToolSectionsAndRender(
                                                bannerJson,
                                                menuJson,
                                                templateJson,
                                                hasCache
                                            )
                                        }
                                    })
                            }
                        })
                }
            })
    }

    /**
     * Parses the three bodies once up front. A body that fails to parse becomes null, and its part
     * of the list is left out instead of failing the load.
     */
    private fun loadToolSectionsAndRender(
        bannerJson: String?,
        menuJson: String?,
        templateJson: String?,
        hasCache: Boolean
    ) {
        val cachedBanner = parseCacheResponse(bannerJson, BannerDataRsp::class.java)
        val cachedMenu = parseCacheResponse(menuJson, TopCategoryTreeRsp::class.java)
        val cachedTemplate = parseCacheResponse(templateJson, TopPicksListRsp::class.java)

        // Stored so that a new loadHome or onDestroyView can cancel it.
        toolSectionJob = TaskManager.startTask(
            block = {
                try {
                    ToolLegacyApi.fetchHomeSections()
                } catch (e: Throwable) {
                    // Any thrown error becomes code -1, so the callback always runs. Any code other
                    // than 0 or 200 counts as a failed tool request.
                    ToolLegacyHomeRsp(code = -1, msg = e.message)
                }
            },
            callback = { toolRsp ->
                if (!isAdded) return@startTask
                if (toolRsp == null || (toolRsp.code != 0 && toolRsp.code != 200)) {
                    // When the tool call fails and a cached list is on screen, that list stays.
                    // Otherwise the three fresh parts are shown without tool sections. No snapshot
                    // is saved on this path.
                    if (!hasCache) {
                        mHomeAdapter.setList(buildHomeItems(cachedBanner, cachedMenu, cachedTemplate, null))
                    }
                    finishHomeLoading()
                    return@startTask
                }

                val renderedItems = buildHomeItems(
                    bannerRsp = cachedBanner,
                    menuRsp = cachedMenu,
                    topPicksRsp = cachedTemplate,
                    toolRsp = toolRsp
                )

                if (toolRsp.code != -1) {
                    // The snapshot is written only after all four responses arrive and the tool
                    // call succeeded. A partial result never replaces the cache.
                    HomeCacheManager.saveSnapshot(
                        HomeCacheManager.HomeCacheSnapshot(
                            bannerJson = bannerJson,
                            menuJson = menuJson,
                            templateJson = templateJson,
                            toolJson = GsonUtils.beanToJson(toolRsp)
                        )
                    )
                }
                mHomeAdapter.setList(renderedItems)
                finishHomeLoading()
            }
        )
    }

    /**
     * A failure with cached content on screen is silent. With nothing shown, the server message is
     * displayed, or a default text when it is null.
     */
    private fun handleHomeLoadFailed(hasCache: Boolean, message: String?) {
        if (!isAdded) return

        if (!hasCache) {
            showError(message ?: "获取数据失败")
        }
        finishHomeLoading()
    }

    /**
     * A null snapshot yields an empty list, which loadHome treats as having no cache.
     */
    private fun buildHomeItemsFromSnapshot(snapshot: HomeCacheManager.HomeCacheSnapshot?): List<HomeItem> {
        if (snapshot == null) return mutableListOf()

        return buildHomeItems(
            bannerRsp = parseCacheResponse(snapshot.bannerJson, BannerDataRsp::class.java),
            menuRsp = parseCacheResponse(snapshot.menuJson, TopCategoryTreeRsp::class.java),
            topPicksRsp = parseCacheResponse(snapshot.templateJson, TopPicksListRsp::class.java),
            toolRsp = parseCacheResponse(snapshot.toolJson, ToolLegacyHomeRsp::class.java)
        )
    }

    /**
     * A null, blank or unparseable body gives null, so a corrupt cache entry only drops that part
     * of the list.
     */
    private fun <T> parseCacheResponse(cacheJson: String?, clazz: Class<T>): T? {
        if (cacheJson.isNullOrBlank()) return null

        return try {
            GsonUtils.jsonToBean(cacheJson, clazz)
        } catch (_: Throwable) {
            null
        }
    }

    /**
     * 统一构建首页条目，保证缓存首屏和网络刷新使用同一套坑位结构。
     */
    private fun buildHomeItems(
        bannerRsp: BannerDataRsp?,
        menuRsp: TopCategoryTreeRsp?,
        topPicksRsp: TopPicksListRsp?,
        toolRsp: ToolLegacyHomeRsp?
    ): List<HomeItem> {
        // The order is fixed: banner, create grid, top-pick sections, then tool sections spliced
        // in by mergeToolSections.
        val items = mutableListOf<HomeItem>()

        // The tool banner is added on every build. The snapshot holds the raw banner JSON, not
        // this list, so reloading from cache never duplicates it.
        bannerRsp?.value?.let { banners ->
            items += BannerItem(injectToolBanner(banners))
        }

        // The grid appears only when the menu response has records. It takes its entries and
        // expanded state from homeCreateExpanded.
        menuRsp?.value?.records?.let { records ->
            items += GridItem(
                entries = buildCreateEntries(homeCreateExpanded),
                categoryRecords = records,
                expanded = homeCreateExpanded
            )
        }

        // One section item per top-pick entry, kept in server order.
        topPicksRsp?.value?.forEach { section ->
            items += SectionListItem(section)
        }

        return mergeToolSections(items, toolRsp)
    }

    /**
     * 构建工具域首页区块：
     * 1) 热门精选区块不在首位时，只取它之前的区块; 2) 丢掉标题为空或无图片数据的区块。
     */
    private fun buildToolSectionItems(items: List<ToolLegacySection>): List<HomeItem> {
        //只保留精选之前的区块
        val moveStartIndex = findToolMoveStartIndex(items)
        // Example: if hot picks is at index 3, sections 0 to 2 are kept. If it is at index 0, or
        // absent (-1), every section is kept.
        val sourceSections = if (moveStartIndex > 0) items.subList(0, moveStartIndex) else items
        val toolSections = mutableListOf<HomeItem>()

        // 过滤无图片数据
        sourceSections.forEach { section ->
            val title = section.title.orEmpty().trim()
            // Sections with a blank title are dropped, and the kept title is the trimmed one.
            if (title.isBlank()) return@forEach

            // Only cards that report a preview image are kept. A section left with no cards is
            // skipped entirely.
            val cards = section.data.orEmpty().filter { it.hasPreviewImage() }
            if (cards.isEmpty()) return@forEach

            toolSections += ToolSectionHomeItem(
                sectionTitle = title,
                typeId = section.typeid.orEmpty().trim(),
                cards = cards,
                cardHeightDp = resolveToolSectionHeight(title)
            )
        }
        return toolSections
    }

    // 查找热门精选区块的下标，找不到返回 -1
    private fun findToolMoveStartIndex(sections: List<ToolLegacySection>): Int {
        sections.forEachIndexed { index, section ->
            val title = section.title.orEmpty().trim()
            // A title matches when it contains both Chinese keywords, or both "hot" and "pick" in
            // any case; for example, "Hot Picks" matches. The first match wins.
            if ((title.contains("热门") && title.contains("精选")) ||
                (title.contains("hot", ignoreCase = true) && title.contains("pick", ignoreCase = true))
            ) {
                return index
            }
        }
        return -1
    }

    /**
     * 把工具域的区块插入到热点日历之后（没有则插到热门精选之后，否则放到末尾）；无论是网络加载，还是本地加载。
     */
    private fun mergeToolSections(
        source: List<HomeItem>,
        toolRsp: ToolLegacyHomeRsp?
    ): List<HomeItem> {
        // Works on a copy, so the source list is left unchanged.
        val merged = source.toMutableList()
        val toolSections = buildToolSectionItems(toolRsp?.data.orEmpty())
        // A hotCalendar section takes priority as the anchor. The hot-picks anchor is used only
        // when no calendar exists.
        val calendarIndex = merged.indexOfFirst { item -> item is SectionListItem && item.value.type == "hotCalendar" }
        // Matches a category section by its Chinese first-level name or either spelling of its
        // first-level key.
        val hotPickIndex = merged.indexOfFirst { item ->
            item is SectionListItem &&
                item.value.type == "category" &&
                (
                    item.value.firstLevelName == "热门精选" ||
                        item.value.firstLevel == "hotPicks" ||
                        item.value.firstLevel == "hotPick"
                    )
        }
        if (toolSections.isNotEmpty()) {
            // Example: calendar at index 2 puts tool sections at 3, ahead of any hot-picks
            // section. With neither anchor they go to the end.
            val insertIndex = when {
                calendarIndex >= 0 -> calendarIndex + 1
                hotPickIndex >= 0 -> hotPickIndex + 1
                else -> merged.size
            }
            // Tool sections are inserted as one block and keep their order.
            merged.addAll(insertIndex, toolSections)
        }
        return merged
    }

    /**
     * 按区块标题分配高度
     */
    private fun resolveToolSectionHeight(title: String): Int {
        // The checks run in order, so a title containing both keywords gets 164.
        return when {
            title.contains("海报") -> 164
            title.contains("头像") -> 148
            else -> 156
        }
    }

    /**
     * The collapsed grid has nine fixed entries plus expand, 10 in all. The expanded grid adds
     * eleven more ending with collapse, 20 in all.
     */
    private fun buildCreateEntries(expanded: Boolean): List<HomeCreateEntry> {
        val entries = mutableListOf(
            HomeCreateEntry("AI商品图", R.mipmap.icon_ai_shop_pic, HomeCreateAction.Quick(ToolQuickAction.BANNER_AI_PRODUCT)),
            HomeCreateEntry("AI修图", R.mipmap.icon_home_01, HomeCreateAction.Quick(ToolQuickAction.AI_RETOUCH_HOME)),
            HomeCreateEntry("商品换背景", R.mipmap.icon_home_02, HomeCreateAction.Quick(ToolQuickAction.PRODUCT_BG_CHANGE)),
            HomeCreateEntry("AI玩图", R.mipmap.icon_home_03, HomeCreateAction.Quick(ToolQuickAction.BANNER_AI_PLAY)),
            HomeCreateEntry("人像换背景", R.mipmap.icon_home_04, HomeCreateAction.Quick(ToolQuickAction.HUMAN_BG_CHANGE)),
            HomeCreateEntry("智能设计", R.mipmap.icon_znsj_new, HomeCreateAction.Builtin(HomeCreateBuiltinType.MORE_TYPE)),
            HomeCreateEntry("AI生图", R.mipmap.icon_home_05, HomeCreateAction.Quick(ToolQuickAction.AI_GENERATE)),
            HomeCreateEntry("无痕改图", R.mipmap.icon_home_whgt, HomeCreateAction.Quick(ToolQuickAction.AI_CHANGE_IMAGE)),
            HomeCreateEntry("种草", R.mipmap.icon_home_06, HomeCreateAction.Category(listOf("种草","种草文案"))),
        )
        // The collapsed list ends with the expand entry, which onGridItemClick maps back to
        // updateGridExpanded(true).
        if (!expanded) {
            entries += HomeCreateEntry("展开", R.mipmap.icon_home_down, HomeCreateAction.Builtin(HomeCreateBuiltinType.EXPAND))
            return entries
        }

        entries += listOf(
            HomeCreateEntry("公众号", R.mipmap.icon_home_07, HomeCreateAction.Category(listOf("公众号"))),
            HomeCreateEntry("短视频", R.mipmap.icon_home_08, HomeCreateAction.Category(listOf("短视频"))),
            HomeCreateEntry("logo设计", R.mipmap.icon_home_09, HomeCreateAction.Quick(ToolQuickAction.LOGO_DESIGN)),
            HomeCreateEntry("AI头像", R.mipmap.icon_home_10, HomeCreateAction.Quick(ToolQuickAction.SOCIAL_AVATAR)),
            HomeCreateEntry("电商", R.mipmap.icon_home_11, HomeCreateAction.Category(listOf("电商"))),
            HomeCreateEntry("海报", R.mipmap.icon_home_12, HomeCreateAction.Category(listOf("海报"))),
            HomeCreateEntry("带货图文", R.mipmap.icon_home_13, HomeCreateAction.Category(listOf("带货图文"))),
            HomeCreateEntry("爆款复刻", R.mipmap.icon_home_14, HomeCreateAction.Quick(ToolQuickAction.AI_DRAW, "爆款复刻")),
            HomeCreateEntry("壁纸", R.mipmap.icon_home_15, HomeCreateAction.Quick(ToolQuickAction.AI_WALLPAPER)),
            HomeCreateEntry("每日一签", R.mipmap.icon_home_16, HomeCreateAction.Category(listOf("每日一签"))),
            HomeCreateEntry("收起", R.mipmap.icon_home_up, HomeCreateAction.Builtin(HomeCreateBuiltinType.COLLAPSE))
        )
        return entries
    }

    /**
     * The flag is updated first. If no grid is shown, the new state is only applied on the next
     * build.
     */
    private fun updateGridExpanded(expanded: Boolean) {
        homeCreateExpanded = expanded
        val currentItems = mHomeAdapter.data.toMutableList()
        val gridIndex = currentItems.indexOfFirst { it is GridItem }
        if (gridIndex < 0) return

        // The grid is replaced with a new instance that keeps its category records, while the
        // other items stay as they are.
        val currentItem = currentItems[gridIndex] as GridItem
        currentItems[gridIndex] = GridItem(buildCreateEntries(expanded), currentItem.categoryRecords, expanded)
        mHomeAdapter.setList(currentItems)
    }

    /**
     * Called on every ending path: cache hit, success, tool failure and request failure. It stops
     * the pull-to-refresh indicator and hides the loading dialog.
     */
    private fun finishHomeLoading() {
        binding.srlRefresh.finishRefresh()
        hideLoading()
    }

    /**
     * Returns a copy with the fixed tool banner at index 0, ahead of all server banners. The input
     * list is not modified.
     */
    private fun injectToolBanner(banners: List<BannerData>): List<BannerData> {
        val toolBanner = BannerData(
            "AI海报设计",
            1,
            "home_tool_banner",
            "AI海报设计",
            "tool_banner",
            null
        )
        return banners.toMutableList().apply { add(0, toolBanner) }
    }
}
