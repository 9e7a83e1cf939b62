/*
 * Shows AI drawing template categories as a horizontal tab strip that stays in step with a
 * ViewPager holding one page fragment per category. start() requests the category list.
 * bindCategories parses and filters it, rebuilds the tabs, and hands the ids to bindPager, which
 * creates a ToolAiDrawPageFragment for each one. selectedTypeIndex is the shared selection: a tab
 * click sets it before moving the pager, and the page listener sets it before scrolling the tabs,
 * so each side returns early on an equal index and the two never drive each other in a loop. When
 * a page fragment reports a template through the Callback, onTemplateSelected chooses the next
 * screen from the template's id and category text.
 */
package com.dalvilia.cktree.ui.tool.activity

import android.content.Context
import android.content.Intent
import android.view.View
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.gyf.immersionbar.ImmersionBar
import com.dalvilia.cktree.R
import com.dalvilia.cktree.base.BaseVBActivity
import com.dalvilia.cktree.base.PagerAdapter
import com.dalvilia.cktree.databinding.ActivityToolAiDrawBinding
import com.dalvilia.cktree.ui.tool.adapter.ToolSquareTypeTabAdapter
import com.dalvilia.cktree.ui.tool.api.ToolAiApi
import com.dalvilia.cktree.ui.tool.entity.ToolAiDrawCategory
import com.dalvilia.cktree.ui.tool.entity.ToolAiDrawTemplate
import com.dalvilia.cktree.ui.tool.entity.ToolLegacyTypeItem
import io.reactivex.rxjava3.disposables.Disposable
import org.json.JSONArray
import org.json.JSONObject

class ToolAiDrawActivity : BaseVBActivity<ActivityToolAiDrawBinding>(), ToolAiDrawPageFragment.Callback {

    companion object {
        /**
         * Intent extra key for the page title; startToolAiDrawActivity at the bottom of this file
         * writes it and initData reads it.
         */
        const val EXTRA_PAGE_TITLE = "extra_page_title"
    }

    private val typeAdapter by lazy { ToolSquareTypeTabAdapter() }
    /**
     * Created once on first use and reused on every rebind; bindPager replaces its fragment list
     * and attaches it to the pager again.
     */
    private val pagerAdapter by lazy { PagerAdapter(supportFragmentManager, 1) }

    /**
     * Categories parsed from the latest response, cleared at the start of each bind; category i
     * matches tab i and page i.
     */
    private val categories = mutableListOf<ToolAiDrawCategory>()
    /**
     * Page fragments in category order; the tab click guard checks its indices, so a tab position
     * with no page cannot move the pager.
     */
    private val fragments = ArrayList<Fragment>()

    /**
     * Index of the selected tab and page, shared by the tab click handler and the page listener,
     * and reset to 0 on every category bind.
     */
    private var selectedTypeIndex = 0

    /**
     * Held so a repeated request and onDestroy can dispose the pending call.
     */
    private var categoryDisposable: Disposable? = null

    /**
     * Kept so that rebinding and onDestroy can remove the old listener before a new one is added;
     * without it, listeners would pile up on the pager.
     */
    private var pageListener: ViewPager.OnPageChangeListener? = null

    override fun initView() {
        acquireTitleBar()?.setLineVisible(false)
        acquireTitleBar()?.setBackgroundColor(0)

        binding.rvTypeTabs.layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        binding.rvTypeTabs.adapter = typeAdapter
    }

    override fun initData() {
        // A missing intent or extra becomes an empty string, and a blank title falls back to the
        // default text, so calling startToolAiDrawActivity() with no title shows the default.
        val pageTitle = intent?.getStringExtra(EXTRA_PAGE_TITLE).orEmpty()
        setTitleBar(pageTitle.ifBlank { "AI绘图" })
        ImmersionBar.with(this)
            .transparentStatusBar()
            .statusBarDarkFont(true)
            .navigationBarDarkIcon(true)
            .navigationBarColor(R.color.white)
            .titleBarMarginTop(binding.titleBar)
            .init()
    }

    override fun initListener() {
        super.initListener()
        // Ignores a click on the tab that is already selected or on a position with no page.
        // Because selectedTypeIndex is set before currentItem, the page listener's equality check
        // returns early and does not scroll the tabs a second time.
        typeAdapter.setOnItemClickListener { _, _, position ->
            if (position == selectedTypeIndex || position !in fragments.indices) return@setOnItemClickListener
            selectedTypeIndex = position
            typeAdapter.selectedPosition = position
            binding.rvTypeTabs.smoothScrollToPosition(position)
            binding.vpTemplate.currentItem = position
        }
    }

    override fun start() {
        requestCategoryList()
    }

    private fun requestCategoryList() {
        // Disposes any earlier pending request, so only the latest response binds categories.
        categoryDisposable?.dispose()
        showLoading("加载中...")
        categoryDisposable = ToolAiApi.request(
            path = "/aides/image/",
            c = "19030",
            cmd = "aiPaintCategory",
            paramData = emptyMap(),
            onSuccess = {
                hideLoading()
                bindCategories(it.data)
            },
            onError = {
                hideLoading()
                showError(it)
            }
        )
    }

    private fun bindCategories(root: JSONObject?) {
        val array = resolveCategoryArray(root)
        categories.clear()
        if (array != null) {
            for (index in 0 until array.length()) {
                // Skips entries that are not objects or that have a blank id or name; the id is
                // read with opt and toString, so a numeric id 5 becomes "5".
                val item = array.optJSONObject(index) ?: continue
                val id = item.opt("id")?.toString().orEmpty()
                val name = item.optString("name").trim()
                if (id.isBlank() || name.isBlank()) {
                    continue
                }
                categories.add(
                    ToolAiDrawCategory(
                        id = id,
                        name = name
                    )
                )
            }
        }
        // With no usable categories the tabs are emptied, and bindPager hides the pager and
        // attaches an empty fragment list.
        if (categories.isEmpty()) {
            typeAdapter.setList(emptyList())
            bindPager(emptyList())
            return
        }
        val typeItems = categories.map { category ->
            ToolLegacyTypeItem(typeid = category.id, name = category.name)
        }
        // Every successful bind starts again on the first tab; the adapter's selection is set
        // before its list so the first draw already shows the highlight.
        selectedTypeIndex = 0
        typeAdapter.selectedPosition = selectedTypeIndex
        typeAdapter.setList(typeItems)
        binding.rvTypeTabs.scrollToPosition(0)
        bindPager(categories.map { it.id })
    }

    private fun bindPager(categoryIds: List<String>) {
        fragments.clear()
        categoryIds.forEach { id ->
            fragments.add(ToolAiDrawPageFragment.newInstance(id))
        }
        binding.vpTemplate.visibility = if (fragments.isEmpty()) View.GONE else View.VISIBLE
        pagerAdapter.setFragments(fragments)
        binding.vpTemplate.adapter = pagerAdapter
        if (fragments.isNotEmpty()) {
            // Keeps up to 3 neighbouring pages alive: 2 categories give a limit of 2, and 10
            // categories give 3.
            binding.vpTemplate.offscreenPageLimit = fragments.size.coerceAtMost(3)
            binding.vpTemplate.currentItem = selectedTypeIndex
        }

        pageListener?.let { binding.vpTemplate.removeOnPageChangeListener(it) }
        pageListener = object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                // If the change came from a tab click, selectedTypeIndex already equals position
                // and nothing more happens; a swipe updates the index and the highlight, then
                // scrolls the tab strip.
                if (position == selectedTypeIndex) return
                selectedTypeIndex = position
                typeAdapter.selectedPosition = position
                binding.rvTypeTabs.smoothScrollToPosition(position)
            }
        }
        binding.vpTemplate.addOnPageChangeListener(pageListener!!)
    }

    // The category list may sit at the top level or under "data" or "result".
    private fun resolveCategoryArray(root: JSONObject?): JSONArray? {
        if (root == null) return null
        return root.optJSONArray("value")
            ?: root.optJSONArray("list")
            ?: root.optJSONObject("data")?.optJSONArray("value")
            ?: root.optJSONObject("data")?.optJSONArray("list")
            ?: root.optJSONObject("result")?.optJSONArray("value")
            ?: root.optJSONObject("result")?.optJSONArray("list")
    }

    override fun onDestroy() {
        categoryDisposable?.dispose()
        categoryDisposable = null
        // Removes the listener so the pager no longer calls back into this activity after it is
        // destroyed.
        pageListener?.let { binding.vpTemplate.removeOnPageChangeListener(it) }
        pageListener = null
        super.onDestroy()
    }

    override fun onTemplateSelected(item: ToolAiDrawTemplate) {
        // Branches are tried in order and the first match wins: id -3 or the first keyword opens
        // WALLPAPER mode, id -4 or the second keyword opens AVATAR mode, a case-insensitive logo
        // match opens logo design, and anything else opens the detail screen. A category name that
        // contains both keywords therefore goes to WALLPAPER.
        when {
            item.id == "-3" || item.categoryName.contains("壁纸") || item.category.contains("壁纸") -> {
                startToolAiWallpaperActivity(
                    type = ToolAiWallpaperType.WALLPAPER,
                    prompt = item.prompt
                )
            }

            item.id == "-4" || item.categoryName.contains("头像") || item.category.contains("头像") -> {
                startToolAiWallpaperActivity(
                    type = ToolAiWallpaperType.AVATAR,
                    prompt = item.prompt
                )
            }

            item.categoryName.contains("logo", true) ||
                item.category.contains("logo", true) ||
                item.categoryName.contains("LOGO") -> {
                startToolLogoDesignActivity(
                    prompt = item.prompt
                )
            }

            else -> {
                startToolAiDrawDetailActivity(item)
            }
        }
    }
}

/**
 * Starts the category screen; a null pageTitle is still put into the intent, and initData then
 * shows the default title.
 */
fun Context.startToolAiDrawActivity(pageTitle: String? = null) {
    startActivity(
        Intent(this, ToolAiDrawActivity::class.java)
            .putExtra(ToolAiDrawActivity.EXTRA_PAGE_TITLE, pageTitle)
    )
}
