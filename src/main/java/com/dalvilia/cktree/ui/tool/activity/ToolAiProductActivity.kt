/*
 * Shows the top-level AI product image categories, drawing a cached copy first and then refreshing
 * from the network when the cache is empty or marked for refresh. requestTypes runs in
 * lifecycleScope and stores its job in requestJob, which both it and onDestroy cancel, so at most
 * one load is in flight. Cached and network results both drop sections with no cards or with no
 * card that has a preview image, and bindTypeList hands what remains to the section adapter.
 * Tapping a section's more action opens that category's content page, and tapping a card opens the
 * edit page.
 */
package com.dalvilia.cktree.ui.tool.activity

import android.graphics.Color
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.gyf.immersionbar.ImmersionBar
import com.dalvilia.cktree.R
import com.dalvilia.cktree.base.BaseVBActivity
import com.dalvilia.cktree.databinding.ActivityToolAiProductBinding
import com.dalvilia.cktree.ui.tool.adapter.ToolAiProductSectionAdapter
import com.dalvilia.cktree.ui.tool.api.ToolLegacyApi
import com.dalvilia.cktree.ui.tool.entity.ToolLegacyProductTypeItem
import com.dalvilia.cktree.ui.tool.entity.ToolLegacyProductTypeRsp
import com.dalvilia.cktree.ui.tool.helper.ToolPageCacheManager
import com.dalvilia.cktree.utils.mingyangutils.GsonUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * AI商品图 - 父级一级分类列表页。
 *
 * 职责拆分：
 * - 父级页只负责拉取并渲染 types（一级分类）
 * - 点击某个分类卡片后，带着分类信息进入子页（ToolAiProductContentActivity）
 */
class ToolAiProductActivity : BaseVBActivity<ActivityToolAiProductBinding>() {

    /**
     * Created on first use; the same instance is attached to the RecyclerView in initView and
     * receives its click callbacks in initListener.
     */
    private val sectionAdapter by lazy { ToolAiProductSectionAdapter() }

    // 当前请求句柄：用于页面频繁恢复/切换时避免重复请求叠加。
    private var requestJob: kotlinx.coroutines.Job? = null

    override fun initView() {
        // 页面构建：只做布局级初始化（标题栏、RecyclerView、Adapter 绑定）。
        // 数据加载在 start() 里触发，保持职责分离。
        acquireTitleBar()?.setLineVisible(false)
        acquireTitleBar()?.setBackgroundColor(Color.TRANSPARENT)
        binding.rvSectionList.layoutManager = LinearLayoutManager(this)
        binding.rvSectionList.adapter = sectionAdapter
    }

    override fun initData() {
        setTitleBar("AI商品图")
        // Because the status bar is made transparent, titleBarMarginTop pushes the title bar down
        // by the status bar height so it does not sit under the status bar.
        ImmersionBar.with(this)
            .transparentStatusBar()
            .statusBarDarkFont(true)
            .navigationBarDarkIcon(true)
            .navigationBarColor(R.color.white)
            .titleBarMarginTop(binding.titleBar)
            .init()
    }

    override fun start() {
        // 页面流程：
        // - 先读缓存（cacheValue）并渲染，保证“进入页面立即有列表”
        // - 若缓存为空或 cacheValue.shouldRefresh=true，再触发网络刷新并在回到主线程后重绑
        requestTypes()
    }

    override fun initListener() {
        super.initListener()
        // Null typeid, name or tips become empty strings, so the content page always receives all
        // three extras.
        sectionAdapter.onMoreClick = { section ->
            // 点击后只把“分类身份”(typeid/name/tips) 带过去。
            startToolAiProductContentActivity(
                typeId = section.typeid.orEmpty(),
                title = section.name.orEmpty(),
                tips = section.tips.orEmpty()
            )
        }
        sectionAdapter.onTemplateClick = { item, section ->
            // 点击卡片 -> 进入编辑页
            // - 父级页只传当前点击的二级商品块所需字段
            // - 具体的 prompt / tplurl / resolution 归一化逻辑已封装在 startToolAiProductEditActivity 扩展
            startToolAiProductEditActivity(
                item = item,
                pageTitle = section.name.orEmpty()
            )
        }
    }

    override fun onDestroy() {
        // 页面销毁时取消未完成请求：避免返回后台/退出页面导致不必要回调。
        requestJob?.cancel()
        requestJob = null
        super.onDestroy()
    }

    // -----------------------------
    // 数据加载与缓存策略
    // -----------------------------

    private fun requestTypes() {
        // 先展示缓存，再异步刷新远端分类列表（兼顾首屏速度与最新数据）。
        requestJob?.cancel()
        // lifecycleScope also cancels this coroutine when the activity is destroyed, in addition
        // to the explicit cancel in onDestroy.
        requestJob = lifecycleScope.launch {
            // 1) 读缓存：即使数据稍旧也能先渲染，避免用户等待白屏。
            val cacheSnapshot = ToolPageCacheManager.read(
                key = "tool_ai_product_types_v2",
                parse = { raw ->
                    val cachedRsp = GsonUtils.jsonToBean(raw, ToolLegacyProductTypeRsp::class.java)
                    val filtered = cachedRsp?.types.orEmpty().mapNotNull { section ->
                        val cards = section.list.orEmpty()
                        // A section is kept only if it has at least one card and at least one card
                        // with a preview image. For example, a section with three cards and no
                        // previews is dropped.
                        if (cards.isEmpty()) return@mapNotNull null
                        if (cards.none { it.hasPreviewImage() }) return@mapNotNull null
                        section
                    }
                    filtered.takeIf { it.isNotEmpty() }
                }
            )
            // parse returns null when no section survives filtering, so an empty filtered cache is
            // treated here the same as having no cache.
            val initialTypes = cacheSnapshot.value.orEmpty()
            if (initialTypes.isNotEmpty()) {
                bindTypeList(initialTypes)
                // 缓存新鲜度未过期：不重复查远端，避免频繁请求导致体验抖动。
                if (!cacheSnapshot.shouldRefresh) return@launch
            }

            // 2) 网络刷新：IO 线程请求，主线程更新 UI。
            val fresh = withContext(Dispatchers.IO) {
                val rsp = try {
                    // 后台拉取远端分类数据，不阻塞 UI 首屏渲染链路。
                    ToolLegacyApi.fetchAiProductTypes()
                } catch (e: Throwable) {
                    // A thrown error becomes a response with code -1, which fails the success
                    // check below, so the block yields an empty list instead of propagating the
                    // error.
                    ToolLegacyProductTypeRsp(-1, e.message)
                }

                // 业务过滤：空 list 或没有任何带预览图卡片的分类无法承接生成链路。
                val filtered = rsp.types.orEmpty().mapNotNull { section ->
                    val cards = section.list.orEmpty()
                    if (cards.isEmpty()) return@mapNotNull null
                    if (cards.none { it.hasPreviewImage() }) return@mapNotNull null
                    section
                }

                // The cache is written only when the code is 0 or 200 and at least one section
                // survives filtering. The stored JSON is the whole unfiltered response, which is
                // why parse filters again on read.
                val success = rsp.code == 0 || rsp.code == 200
                if (success && filtered.isNotEmpty()) {
                    // 成功后刷新缓存。
                    ToolPageCacheManager.save(
                        key = "tool_ai_product_types_v2",
                        hasContent = true
                    ) {
                        GsonUtils.beanToJson(rsp)
                    }
                    filtered
                } else {
                    emptyList()
                }
            }

            // The network call may finish after the user has left, so the UI is not touched once
            // the activity is finishing or destroyed.
            if (isFinishing || isDestroyed) return@launch
            // An empty refresh never replaces a list already shown from cache. If the cache showed
            // four sections and the request failed, those four stay on screen; the empty list is
            // bound only when nothing was shown.
            if (fresh.isNotEmpty()) {
                // 3) 刷新结果生效：主线程重绑（写入 adapter 内部数据并通知刷新）。
                bindTypeList(fresh)
            } else if (initialTypes.isEmpty()) {
                bindTypeList(emptyList())
            }
        }
    }

    /**
     * Only checks that each section has cards; the preview-image filter is applied by requestTypes
     * before calling this.
     */
    private fun bindTypeList(types: List<ToolLegacyProductTypeItem>) {
        // 一级分类绑定与过滤：分类自身要求 list 非空。
        val displayTypes = types.filter { section ->
            val cards = section.list.orEmpty()
            cards.isNotEmpty()
        }
        sectionAdapter.submitList(displayTypes)
    }
}
