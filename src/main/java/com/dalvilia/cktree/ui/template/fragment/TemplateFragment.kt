/*
 * Hosts a pager of template child pages under a tab strip, with one page per record in the tab
 * list response. On lazy load it first tries fresh cached tab JSON and falls back to a network
 * request, which saves the response before binding it. bindTabs parses the JSON, appends one child
 * fragment per record, and passes the titles to initTabView, which wires the pager adapter,
 * navigator adapter and tab strip together. The fragments list outlives view recreation, so a
 * later load only rebinds the existing pages to the new views.
 */
package com.dalvilia.cktree.ui.template.fragment

import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.dalvilia.cktree.base.BaseVBFragment
import com.dalvilia.cktree.base.PagerAdapter
import com.dalvilia.cktree.databinding.FragmentTemplateBinding
import com.dalvilia.cktree.ext.titleBarMarginTop
import com.dalvilia.cktree.http.BizPath
import com.dalvilia.cktree.ui.home.activity.startHomeSearchActivity
import com.dalvilia.cktree.ui.template.TemplatePageCacheManager
import com.dalvilia.cktree.ui.template.adapter.TemplateTabNavigatorAdapter
import com.dalvilia.cktree.ui.template.entity.TemplateTabRsp
import com.dalvilia.cktree.utils.mingyangutils.GsonUtils
import com.dalvilia.cktree.widget.MyCommonNavigator
import net.lucode.hackware.magicindicator.ViewPagerHelper

class TemplateFragment : BaseVBFragment<FragmentTemplateBinding>(FragmentTemplateBinding::inflate) {
    private val mMyCommonNavigator: MyCommonNavigator by lazy {
        MyCommonNavigator(requireContext())
    }
    private val mTabNavigatorAdapter: TemplateTabNavigatorAdapter by lazy {
        TemplateTabNavigatorAdapter()
    }
    private val mPagerAdapter: PagerAdapter by lazy {
        PagerAdapter(childFragmentManager, 1)
    }
    /**
     * Filled only by bindTabs and never cleared here; load checks whether it is empty to decide
     * whether tabs still need fetching.
     */
    private var fragments = ArrayList<Fragment>()

    companion object {
        fun getInstance(): TemplateFragment {
            return TemplateFragment()
        }
    }

    /**
     * Returns false for blank JSON, a null parse result or missing records, so load can fall back
     * to the network; an empty records list still returns true and binds zero pages.
     */
    private fun bindTabs(json: String?): Boolean {
        if (json.isNullOrBlank()) {
            return false
        }
        val rsp = GsonUtils.jsonToBean(json, TemplateTabRsp::class.java) ?: return false
        val recordList = rsp.value?.records ?: return false
        // A null record gets an empty title, so titles stays index-aligned with the fragments
        // added below.
        val titles = recordList.map { it?.name ?: "" }
        recordList.forEachIndexed { index, record ->
            fragments.add(TemplateChildFragment.newInstance(record, index))
        }
        initTabView(titles)
        return true
    }


    override fun initView(view: View) {
        titleBarMarginTop(binding.tvSearch, true)
    }

    override fun initListener() {
        super.initListener()
        binding.tvSearch.setOnClickListener {
            requireActivity().startHomeSearchActivity()
        }
    }

    override fun lazyLoad() {
        load()
    }

    fun load() {
        if (fragments.isEmpty()) {

            val templateTabCache = TemplatePageCacheManager.readFreshJson("template_page_template_tabs_v1")
            // A cached entry that fails to bind is handled the same way as a missing one, by
            // fetching again.
            if (templateTabCache == null || !bindTabs(templateTabCache)) {

                // The callback ignores the bindTabs result, so a bad response leaves fragments
                // empty and the next load tries again.
                http(
                    BizPath.AIDES_TEMPLATE.path,
                    "19018",
                    map = mutableMapOf(
                        "type" to "template"
                    ),
                    isShowLoading = true,
                    callback = { json ->
                        // cache the fetched tab list before showing it
                        TemplatePageCacheManager.save("template_page_template_tabs_v1", json)
                        bindTabs(json)
                    }
                )
            }

        } else if (binding.viewPager.adapter == null) {
            // A recreated view binds the pages it already has.
            initTabView(mTabNavigatorAdapter.navigatorTitle)
        }
    }

    private fun initTabView(titles: List<String>) {
        mPagerAdapter.setFragments(fragments)
        val viewPage = binding.viewPager
        viewPage.adapter = mPagerAdapter

        // Keeping every page alive means switching tabs never recreates a child fragment; with 3
        // records the limit is 3.
        viewPage.offscreenPageLimit = fragments.size
        viewPage.currentItem = 0
        mTabNavigatorAdapter.viewPage = viewPage
        // These titles are what load reads back through navigatorTitle when the view is recreated.
        mTabNavigatorAdapter.setNavigatorTitle(titles)
        mMyCommonNavigator.adapter = mTabNavigatorAdapter
        val tabLayout = binding.tabLayout
        // A recreated view has a new tab strip; the navigator leaves the old one first.
        (mMyCommonNavigator.parent as? ViewGroup)?.removeView(mMyCommonNavigator)
        tabLayout.setNavigator(mMyCommonNavigator)
        // Marks tab 0 as selected to match the pager's currentItem of 0 set above.
        tabLayout.onPageSelected(0)
        mMyCommonNavigator.isSkimOver = true
        // From here on, pager page changes drive the tab strip; tab taps work the other way
        // through the adapter's click listener.
        ViewPagerHelper.bind(binding.tabLayout, binding.viewPager)
    }
}
