/*
 * Shows the tool home page as one list: a header item followed by section items built from the
 * legacy home-sections response. Loading first reads a cached copy and binds it; the network is
 * fetched only when there is no usable cache or the cache asks for a refresh. A response is saved
 * back to the cache only when it succeeds and yields at least one section. The bound section items
 * are mirrored in a field so quick actions can be matched to a section by title. One load job runs
 * at a time and is cancelled with the view.
 */
package com.dalvilia.cktree.ui.tool.fragment

import android.view.View
import androidx.lifecycle.lifecycleScope
import com.gyf.immersionbar.ImmersionBar
import com.dalvilia.cktree.R
import com.dalvilia.cktree.base.BaseVBFragment
import com.dalvilia.cktree.base.showEmptyState
import com.dalvilia.cktree.databinding.FragmentToolBinding
import com.dalvilia.cktree.ui.tool.adapter.ToolPageAdapter
import com.dalvilia.cktree.ui.tool.api.ToolLegacyApi
import com.dalvilia.cktree.ui.tool.entity.ToolHeaderItem
import com.dalvilia.cktree.ui.tool.entity.ToolLegacyHomeRsp
import com.dalvilia.cktree.ui.tool.entity.ToolLegacySection
import com.dalvilia.cktree.ui.tool.entity.ToolPageItem
import com.dalvilia.cktree.ui.tool.entity.ToolQuickAction
import com.dalvilia.cktree.ui.tool.entity.ToolSectionItem
import com.dalvilia.cktree.ui.tool.helper.ToolLegacyNavigator
import com.dalvilia.cktree.ui.tool.helper.ToolPageCacheManager
import com.dalvilia.cktree.utils.mingyangutils.GsonUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ToolFragment : BaseVBFragment<FragmentToolBinding>(FragmentToolBinding::inflate) {

    private val toolPageAdapter: ToolPageAdapter by lazy { ToolPageAdapter() }

    /**
     * Copy of the section items last bound to the adapter, read by matchedSection; it is empty
     * until a load binds data.
     */
    private val sections = ArrayList<ToolSectionItem>()

    /**
     * A new load cancels the running one, so a pull-to-refresh cannot race the first load and bind
     * stale items afterwards.
     */
    private var requestJob: Job? = null

    companion object {
        fun getInstance(): ToolFragment = ToolFragment()
    }

    override fun initView(view: View) {
        ImmersionBar.with(this)
            .transparentStatusBar()
            .statusBarDarkFont(true)
            .navigationBarDarkIcon(true)
            .navigationBarColor(R.color.white)
            .keyboardEnable(true)
            .init()
        binding.rvToolList.itemAnimator = null
        binding.rvToolList.adapter = toolPageAdapter
        // The header is bound before any data arrives, so the search entry shows while sections
        // load.
        toolPageAdapter.setList(listOf(ToolHeaderItem()))
    }

    override fun initListener() {
        super.initListener()
        binding.srlRefresh.setOnRefreshListener { loadSections(true) }
        toolPageAdapter.onSearchClick = { ToolLegacyNavigator.openSearch(requireContext()) }
        toolPageAdapter.onQuickActionClick = { action ->
            ToolLegacyNavigator.openQuickAction(requireContext(), action, matchedSection(action))
        }
        toolPageAdapter.onMoreClick = { item ->
            ToolLegacyNavigator.openSection(requireContext(), item)
        }
        toolPageAdapter.onTemplateClick = { item ->
            ToolLegacyNavigator.openCard(requireContext(), item)
        }
    }

    override fun lazyLoad() {
        loadSections(forceRefresh = false)
    }

    override fun onDestroyView() {
        requestJob?.cancel()
        requestJob = null
        sections.clear()
        super.onDestroyView()
    }

    private fun loadSections(forceRefresh: Boolean) {
        requestJob?.cancel()
        // This scope is tied to the view lifecycle, so the job stops when the view is destroyed.
        requestJob = viewLifecycleOwner.lifecycleScope.launch {
            // The parser returns null unless the list holds more than the header, so a cached
            // response with no usable section counts as no cache.
            val cacheValue = ToolPageCacheManager.read(
                "tool_design_sections_v1",
                forceRefresh
            ) { raw ->
                GsonUtils.jsonToBean(raw, ToolLegacyHomeRsp::class.java)
                    ?.data
                    .orEmpty()
                    .buildPageItems()
                    .takeIf { it.size > 1 }
            }
            val cachedItems = cacheValue.value.orEmpty()
            val hasCache = cachedItems.isNotEmpty()
            if (hasCache) {
                bindPageItems(cachedItems)
                // When the cache needs no refresh, the refresh indicator is closed and the network
                // step is skipped.
                if (!cacheValue.shouldRefresh) {
                    binding.srlRefresh.finishRefresh()
                    return@launch
                }
            } else {
                showEmptyState()
            }
            val result = withContext(Dispatchers.IO) {
                // A thrown error becomes a response with code -1 and the error's message, so the
                // code below handles failure like a bad response.
                val rsp = runCatching {
                    ToolLegacyApi.fetchHomeSections()
                }.getOrElse { error ->
                    ToolLegacyHomeRsp(code = -1, msg = error.message)
                }
                val pageItems = rsp.data.orEmpty().buildPageItems()
                val responseOk = rsp.code == 0 || rsp.code == 200
                // The same flag decides whether the page is rebound, so a failed fetch never
                // replaces what is shown.
                val canCache = responseOk && pageItems.size > 1
                if (canCache) {
                    ToolPageCacheManager.save("tool_design_sections_v1", true) {
                        GsonUtils.beanToJson(rsp)
                    }
                }
                Triple(rsp, pageItems, canCache)
            }
            if (!isAdded || view == null) return@launch
            // The loading state exists only when showEmptyState ran earlier, which happens only
            // when there was no cache.
            if (!hasCache) hideLoading()
            // With cache shown and a failed fetch, neither branch runs: the cached items stay and
            // no error appears.
            when {
                result.third -> {
                    bindPageItems(result.second)
                }
                !hasCache -> {
                    showError(result.first.msg.orEmpty().ifBlank { "加载失败，请稍后重试" })
                }
            }
            binding.srlRefresh.finishRefresh(result.third)
        }
    }

    /**
     * sectionId is the 1-based index in the source list, so skipped sections leave gaps: for
     * sections [A, B without preview images, C], the ids are 1 and 3.
     */
    private fun List<ToolLegacySection>.buildPageItems(): List<ToolPageItem> {
        val result = mutableListOf<ToolPageItem>()
        result.add(ToolHeaderItem())
        val moveStartIndex = findMoveStartIndex(this)
        forEachIndexed { index, section ->
            val title = section.title?.trim().orEmpty()
            // A match at index 0 fails this test, so in that case no section is dropped.
            if (moveStartIndex > 0 && index >= moveStartIndex) return@forEachIndexed
            // Cards without a preview image are dropped, and a section left with no cards or a
            // blank title is skipped.
            val cards = section.data.orEmpty().filter { it.hasPreviewImage() }
            if (cards.isEmpty() || title.isBlank()) return@forEachIndexed
            result.add(
                ToolSectionItem(
                    sectionId = index + 1,
                    sectionTitle = title,
                    typeId = section.typeid?.trim().orEmpty(),
                    cards = cards,
                    cardHeightDp = resolveCardHeight(title)
                )
            )
        }
        return result
    }

    // Index of the first "hot pick" section; it and all later sections are left out of the page.
    private fun findMoveStartIndex(sections: List<ToolLegacySection>): Int {
        sections.forEachIndexed { index, section ->
            val title = section.title?.trim().orEmpty()
            // Both words of a pair must appear in the title; the English pair is matched ignoring
            // case.
            if (title.contains("热门") && title.contains("精选") ||
                title.contains("hot", true) && title.contains("pick", true)
            ) {
                return index
            }
        }
        return -1
    }

    private fun bindPageItems(items: List<ToolPageItem>) {
        sections.clear()
        sections.addAll(items.filterIsInstance<ToolSectionItem>())
        toolPageAdapter.setList(items)
    }

    /**
     * Returns the first bound section whose normalized title equals a candidate keyword. It
     * returns null for actions not listed and before any section is bound.
     */
    private fun matchedSection(action: ToolQuickAction): ToolSectionItem? {
        val candidates = when (action) {
            ToolQuickAction.BANNER_AI_PLAY, ToolQuickAction.AI_DRAW -> listOf("创意玩法", "AI绘图")
            ToolQuickAction.POSTER_DESIGN -> listOf("海报设计")
            ToolQuickAction.LOGO_DESIGN -> listOf("LOGO设计", "logo设计")
            ToolQuickAction.AI_WALLPAPER -> listOf("AI壁纸", "壁纸")
            ToolQuickAction.AI_GENERATE -> listOf("图文共绘", "AI生图")
            ToolQuickAction.SOCIAL_AVATAR -> listOf("头像绘制", "社交头像")
            else -> emptyList()
        }
        return sections.firstOrNull { section ->
            candidates.any { keyword ->
                normalize(keyword) == normalize(section.sectionTitle)
            }
        }
    }

    private fun normalize(value: String?): String {
        // Removes every whitespace run after lowercasing, so " Logo 设计" becomes "logo设计" and
        // matches "LOGO设计".
        return value.orEmpty().trim().lowercase().replace("\\s+".toRegex(), "")
    }

    /**
     * The first matching substring wins, so a title containing both 头像 and 海报 gets 132.
     */
    private fun resolveCardHeight(title: String): Int {
        return when {
            title.contains("头像") -> 132
            title.contains("海报") -> 156
            title.contains("热梗") -> 156
            else -> 148
        }
    }
}
