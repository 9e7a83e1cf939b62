/*
 * Shows one template category as swipeable list pages with a tab strip, plus a filter bar of type
 * chips, a shared tag dialog, a sort dialog and a tab-jump list. initView reads the category
 * Record from the arguments and tells the type adapter how to draw each chip. lazyLoad builds the
 * pages and tabs, then loads the filter types and creates one tag adapter per key in
 * tagAdapterMap, which holds the selections. Confirming tags or picking a sort calls
 * onFilterConfirm, which sends every page back to page 1. Pages can read the choices as strings
 * through field and filterMap.
 */
package com.dalvilia.cktree.ui.template.fragment

import android.os.Build
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.kongzue.dialogx.dialogs.CustomDialog
import com.kongzue.dialogx.interfaces.DialogLifecycleCallback
import com.kongzue.dialogx.interfaces.OnBindView
import com.dalvilia.cktree.R
import com.dalvilia.cktree.base.BaseVBFragment
import com.dalvilia.cktree.base.PagerAdapter
import com.dalvilia.cktree.databinding.FragmentTemplateChildBinding
import com.dalvilia.cktree.ext.loge
import com.dalvilia.cktree.http.BizPath
import com.dalvilia.cktree.ui.home.adapter.HomeMoreFilterSortAdapter
import com.dalvilia.cktree.ui.home.adapter.HomeMoreFilterTabAdapter
import com.dalvilia.cktree.ui.home.adapter.HomeMoreFilterTagAdapter
import com.dalvilia.cktree.ui.home.adapter.HomeMoreFilterTagColorAdapter
import com.dalvilia.cktree.ui.home.adapter.HomeMoreFilterTypeAdapter
import com.dalvilia.cktree.ui.home.adapter.TabNavigatorAdapter
import com.dalvilia.cktree.ui.home.entity.Record
import com.dalvilia.cktree.ui.home.entity.TemplateFilter
import com.dalvilia.cktree.ui.home.entity.TemplateFilterRsp
import com.dalvilia.cktree.utils.mingyangutils.GsonUtils
import com.dalvilia.cktree.widget.MyCommonNavigator
import net.lucode.hackware.magicindicator.ViewPagerHelper

class TemplateChildFragment :
    BaseVBFragment<FragmentTemplateChildBinding>(FragmentTemplateChildBinding::inflate) {

    private val mMyCommonNavigator: MyCommonNavigator by lazy { MyCommonNavigator(requireContext()) }
    private val mTabNavigatorAdapter: TabNavigatorAdapter by lazy { TabNavigatorAdapter() }
    /**
     * The pages belong to this fragment's child fragment manager, so they share its lifecycle.
     */
    private val mPagerAdapter: PagerAdapter by lazy { PagerAdapter(childFragmentManager, 1) }

    //筛选
    internal val mHomeMoreFilterSortAdapter: HomeMoreFilterSortAdapter by lazy { HomeMoreFilterSortAdapter() }
    /**
     * This adapter is shared by every tab-jump dialog, so its selected row persists between
     * openings.
     */
    internal val mHomeMoreFilterTabAdapter: HomeMoreFilterTabAdapter by lazy { HomeMoreFilterTabAdapter() }
    private val mHomeMoreFilterTypeAdapter: HomeMoreFilterTypeAdapter by lazy { HomeMoreFilterTypeAdapter() }


    /**
     * rvTagsList, tvReset and tvSure come from the tag dialog's layout and are set only in its
     * onBind; until then they are null, so every use goes through a safe call.
     */
    private var rvTagsList: RecyclerView? = null

    private var tvReset: View? = null
    private var tvSure: View? = null
    /**
     * One tag dialog is reused for every filter key; only onDestroyView clears it. The sort dialog
     * is rebuilt on each opening.
     */
    private var filterDialog: CustomDialog? = null
    private var filterSortDialog: CustomDialog? = null
    // 每个筛选项对应自己的Adapter（只创建一次）
    private val tagAdapterMap = mutableMapOf<String, BaseQuickAdapter<*, *>>()

    /**
     * Key whose tags the dialog is showing, or null when it is closed; expandedProvider compares
     * each chip's key with it to draw the open arrow.
     */
    private var currentKey: String? = null



    /**
     * Builds the tag dialog on first use only, anchored below the type chips; CustomDialog.show
     * also displays it. Later calls keep the existing instance, and showFilterDialog reopens it
     * with show().
     */
    private fun ensureFilterDialog() {
        if (filterDialog != null) return
        filterDialog = CustomDialog
            .show(object : OnBindView<CustomDialog>(R.layout.pop_filter_tag_list) {
                override fun onBind(dialog: CustomDialog, v: View) {
                    // A tap on the backdrop closes the dialog.
                    v.setOnClickListener {
                        dialog.dismiss()
                    }
                    // This empty listener consumes taps on the panel so they don't reach the
                    // backdrop listener and close it.
                    v.findViewById<View>(R.id.llContent).setOnClickListener {

                    }

                    rvTagsList = v.findViewById(R.id.rvTagsList)
                    val manager = GridLayoutManager(requireContext(), 4)
                    rvTagsList?.layoutManager = manager
                    tvReset=v.findViewById<View>(R.id.tvReset)
                    tvSure=v.findViewById<View>(R.id.tvSure)
                    // Confirm refreshes the pages before closing; onDismiss then clears currentKey
                    // and redraws the chips.
                    tvSure?.setOnClickListener {
                        onFilterConfirm()
                        dialog.dismiss()
                        currentKey=null
                    }


                }
            })
            .setAlignBaseViewGravity(
                binding.rvTagType,
                Gravity.BOTTOM
            ) // 显示在基准视图的下方
            .setCancelable(true) // 点击空白区域可以取消显示
            .setBkgInterceptTouch(false)
            .setDialogLifecycleCallback(object : DialogLifecycleCallback<CustomDialog?>() { //弹窗生命周期回调
                // Runs however the dialog closes (backdrop, outside tap, confirm, toggle), so the
                // chip arrow always collapses.
                override fun onDismiss(dialog: CustomDialog?) {
                    super.onDismiss(dialog)
                    currentKey=null
                    refreshFilterTitles()

                }
            })
    }




    /**
     * The dialog is anchored to a view of the binding being destroyed, so it is closed and
     * dropped; the next ensureFilterDialog builds one for the new view.
     */
    override fun onDestroyView() {
        filterDialog?.dismiss()
        filterDialog = null
        super.onDestroyView()
    }

    /**
     * Looks the adapter up under the same key form lazyLoad stores (null becomes ""). It returns
     * false before the filter response has created adapters, and for any other adapter type.
     */
    private fun hasSelectedFilter(filter: TemplateFilter): Boolean {
        val adapter = tagAdapterMap[filter.key.orEmpty()]
        return when (adapter) {
            is HomeMoreFilterTagAdapter -> adapter.getSelectedItems().isNotEmpty()
            is HomeMoreFilterTagColorAdapter -> adapter.getSelectedItems().isNotEmpty()
            else -> false
        }
    }

    private fun initTabView(list: List<String>) {
        mPagerAdapter.setFragments(fragments)
        binding.viewPager.adapter = mPagerAdapter
        // The page limit equals the page count, so no page is destroyed while the user swipes.
        binding.viewPager.offscreenPageLimit = fragments.size
        binding.viewPager.currentItem = 0

        mTabNavigatorAdapter.setViewPage(binding.viewPager)
        mTabNavigatorAdapter.setNavigatorTitle(list)
        mMyCommonNavigator.setAdapter(mTabNavigatorAdapter)
        // A recreated view has a new tab strip; the navigator leaves the old one first.
        (mMyCommonNavigator.parent as? ViewGroup)?.removeView(mMyCommonNavigator)
        binding.tabLayout.navigator = mMyCommonNavigator
        // Moves the indicator to the first tab at once; the binding below then keeps it in step
        // with swipes.
        binding.tabLayout.onPageSelected(0)

        mMyCommonNavigator.setSkimOver(true)
        ViewPagerHelper.bind(binding.tabLayout, binding.viewPager)
    }

    var mTemplateTabValueRecord: Record? = null
    /**
     * Filled once in lazyLoad and never cleared, so the same pages are bound again when the view
     * is recreated.
     */
    private var fragments: ArrayList<Fragment> = ArrayList() // 存放Fragment的ArrayList


    companion object {
        private const val TAB_ITEM = "TAB_ITEM"
        // The Record is read back under TAB_ITEM in initView.
        fun newInstance(index: Record?, tabIdx: Int): TemplateChildFragment {
            val fragment = TemplateChildFragment()
            val bundle = Bundle()
            bundle.putParcelable(TAB_ITEM, index)
            bundle.putInt("TAB_IDNEX", tabIdx)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Redraws every chip so the providers set in initView run again for the selected and expanded
     * states.
     */
    private fun refreshFilterTitles() {
        // 刷新左侧项的右边状态（是否已选 & 展开箭头）
        mHomeMoreFilterTypeAdapter.notifyDataSetChanged()
    }

    /**
     * Example: tapping "color" opens the dialog with the color adapter; tapping "color" again
     * while it is open closes it; tapping another key while it is open swaps the adapter and
     * leaves it open.
     */
    private fun showFilterDialog(filter: TemplateFilter) {
        // 确保已创建 dialog
        ensureFilterDialog()

        val key = filter.key ?: return

        // 同一个key重复点：收起弹层
        if (filterDialog?.isShow==true && currentKey == key) {
            filterDialog?.dismiss()
            currentKey = null
            refreshFilterTitles()
            return
        }

        // 切换/首次展开：切换内容（显示/隐藏）
        currentKey = key
        refreshFilterTitles()



        // 从map里拿自己的adapter
        val adapter = tagAdapterMap[key]

        val manager = GridLayoutManager(requireContext(), 4)
        rvTagsList?.layoutManager = manager
        rvTagsList?.adapter = adapter

        // 绑定数据：这里用 filter.children 直接塞给子Adapter
        if ("color".equals(key, ignoreCase = true)) {
            (adapter as? HomeMoreFilterTagColorAdapter)?.let { tagAdp ->
                tagAdp.setList(filter.children)

                // Listeners are set again on each opening; tvReset is rebound so Reset clears only
                // the key now shown.
                tagAdp.setOnItemClickListener { _, _, position ->
                    tagAdp.toggleSelection(position)
                }

                tvReset?.setOnClickListener {
                    tagAdp.clearSelection()
                }
            }
        } else {
            (adapter as? HomeMoreFilterTagAdapter)?.let { tagAdp ->
                tagAdp.setList(filter.children)

                tagAdp.setOnItemClickListener { _, _, position ->
                    tagAdp.toggleSelection(position)
                }
                tvReset?.setOnClickListener {
                    tagAdp.clearSelection()
                }
            }
        }

        // When switching keys the dialog is already open and only its content changes.
        if (filterDialog?.isShow==true) return
        filterDialog?.show()

    }


    override fun initListener() {
        super.initListener()

        // Closes both filter dialogs first, so only one panel is open at a time. A new tab list is
        // built on each tap.
        binding.ivTypeList.setOnClickListener {

            //显示的时候 取消显示一种 显示二种
            if (filterDialog?.isShow==true) {
                filterDialog?.dismiss()
            }
            if (filterSortDialog?.isShow==true) {
                filterSortDialog?.dismiss()
            }

            CustomDialog
                .show(object : OnBindView<CustomDialog>(R.layout.pop_filter_tab_list) {
                    override fun onBind(dialog: CustomDialog, v: View) {
                        val rvTagsList = v.findViewById<RecyclerView>(R.id.rvTagsList)
                        rvTagsList.adapter=mHomeMoreFilterTabAdapter
                        // Uses the same number > 0 filter as lazyLoad, so list rows match page
                        // indexes: children with numbers [3, 0, 5] give rows [first, third], and
                        // row 1 opens page 1.
                        val filterChildTabList=mTemplateTabValueRecord?.children
                            ?.filter { (it.number ?: 0) > 0 }
                        mHomeMoreFilterTabAdapter.setList(filterChildTabList)
                        mHomeMoreFilterTabAdapter.setSelected(binding.viewPager.currentItem)

                        mHomeMoreFilterTabAdapter.setOnItemClickListener { _, _, position ->
                            dialog.dismiss()
                            mHomeMoreFilterTabAdapter.setSelected(position)
                            binding.viewPager.currentItem=position
                        }

                    }
                })
                .setAlignBaseViewGravity(
                    binding.tabLayout,
                    Gravity.BOTTOM
                ) // 显示在基准视图的下方
                .setCancelable(true) // 点击空白区域可以取消显示
        }

        // A second tap while the sort dialog is open only closes it.
        binding.tvComRank.setOnClickListener {


            if (filterDialog?.isShow == true) {
                filterDialog?.dismiss()
            }

            if (filterSortDialog?.isShow == true) {
                filterSortDialog?.dismiss()
                return@setOnClickListener
            }



            filterSortDialog = CustomDialog
                .show(object : OnBindView<CustomDialog>(R.layout.pop_filter_sort_list) {
                    override fun onBind(dialog: CustomDialog, v: View) {
                        val rvTagsList = v.findViewById<RecyclerView>(R.id.rvTagsList)
                        rvTagsList.adapter = mHomeMoreFilterSortAdapter
                        // Sets the adapter's own list again so the new dialog's list shows the
                        // current sort options.
                        mHomeMoreFilterSortAdapter.setList(mHomeMoreFilterSortAdapter.list)
                        mHomeMoreFilterSortAdapter.setOnItemClickListener { _, _, index2 ->
                            mHomeMoreFilterSortAdapter.setSelected(index2)
                            // The button shows the chosen option's value, then the pages reload
                            // with the new sort.
                            binding.tvComRank.text = mHomeMoreFilterSortAdapter.getItem(index2).value
                            onFilterConfirm()
                            dialog.dismiss()
                        }
                    }
                })
                .setAlignBaseViewGravity(
                    binding.tvComRank,
                    Gravity.BOTTOM
                ) // 显示在基准视图的下方
                .setCancelable(true) // 点击空白区域可以取消显示
                .setBkgInterceptTouch(false)


        }


        // Opening a tag list closes the sort panel first.
        mHomeMoreFilterTypeAdapter.setOnItemClickListener { _, _, position ->
            if (filterSortDialog?.isShow == true) {
                filterSortDialog?.dismiss()
            }

            showFilterDialog(mHomeMoreFilterTypeAdapter.getItem(position))

        }

    }

    /**
     * Android 13 (API 33) adds a typed getParcelable; older versions use the untyped call.
     */
    override fun initView(view: View) {

        // 兼容安卓的Api33的版本的
        if (Build.VERSION.SDK_INT >= 33) {
            mTemplateTabValueRecord =
                arguments?.getParcelable<Record>(
                    TAB_ITEM,
                    Record::class.java
                )
        } else {
            mTemplateTabValueRecord = arguments?.getParcelable<Record>(TAB_ITEM)
        }


        // These lambdas run each time a chip is bound, which refreshFilterTitles triggers.
        mHomeMoreFilterTypeAdapter.titleProvider = { it.name.orEmpty() }
        mHomeMoreFilterTypeAdapter.selectedProvider = { item -> hasSelectedFilter(item) }
        mHomeMoreFilterTypeAdapter.expandedProvider = { item -> currentKey == item.key }



        binding.rvTagType.adapter = mHomeMoreFilterTypeAdapter
    }

    override fun lazyLoad() {

        val filterChildTabList=mTemplateTabValueRecord?.children
            ?.filter { (it.number ?: 0) > 0 }
        filterChildTabList?.let { childList ->
            val flagTabTitles = ArrayList<String>(childList.size).apply {
                childList.forEach { add(it.name.orEmpty()) }
            }
            // The index is the position among tabs with number > 0, matching the page index.
            // Pages are built once; a rerun (recreated view) only binds them again.
            if (fragments.isEmpty()) childList.forEachIndexed { index, item ->
                fragments.add(
                    TemplateListFragment.newInstance(
                        item,
                        mTemplateTabValueRecord?.id.orEmpty(),
                        index
                    )
                )
            }
            // A rerun on the same view (network return) keeps the tab the user is on.
            if (binding.viewPager.adapter == null) initTabView(flagTabTitles)
        }


        //首页列表顶部 一级联的的TagType数据
        val httpUrl = BizPath.AIDES_TEMPLATE.path
        val map = LinkedHashMap<String, String>()
        // If parsing gives null or no records, the type list and tag adapters stay as they were.
        http(httpUrl, "19021", map) { s ->
            val rsp = GsonUtils.jsonToBean(s, TemplateFilterRsp::class.java)
            rsp?.value?.records?.let { records ->
                mHomeMoreFilterTypeAdapter.setList(records)
                // 为每个筛选项创建自己的Adapter，选中变化时刷新左侧状态
                for (filter in mHomeMoreFilterTypeAdapter.data) {
                    // Key match ignores case; a null key is stored under "". A key that already
                    // has an adapter keeps it, so a rerun (network return) keeps the marks in step
                    // with the filter the lists apply.
                    if (tagAdapterMap.containsKey(filter.key.orEmpty())) continue
                    if ("color".equals(filter.key, ignoreCase = true)) {
                        val adapter = HomeMoreFilterTagColorAdapter()
                        adapter.onSelectionChanged = { refreshFilterTitles() }
                        tagAdapterMap[filter.key.orEmpty()] = adapter
                    } else {
                        val adapter = HomeMoreFilterTagAdapter()
                        adapter.onSelectionChanged = { refreshFilterTitles() }
                        tagAdapterMap[filter.key.orEmpty()] = adapter
                    }
                }
            }
        }


    }

    /**
     * Every page goes back to page 1 before reloading, so results start from the first page under
     * the new filters or sort.
     */
    fun onFilterConfirm() {
        mPagerAdapter.getFragments()?.forEach { frag ->
            (frag as? TemplateListFragment)?.let {
                it.pageNum = 1
                it.onFilterChanged()
            }
        }
        refreshFilterTitles()
    }
    /**
     * The key of the selected sort option, or "" when there are no options; with options [a, b]
     * and selectedPosition 1, it returns b's key or "".
     */
    val field: String
        get() {
            val position = mHomeMoreFilterSortAdapter.selectedPosition
            val data = mHomeMoreFilterSortAdapter.data
            return if (data.isNotEmpty()) {
                data[position].key.orEmpty()
            } else {
                ""
            }
        }
    /**
     * One entry per key in tagAdapterMap, in the order the adapters were created; a key with
     * nothing selected maps to "". Example: red and blue chosen under "color" gives "color" →
     * "red,blue".
     */
    val filterMap: Map<String, String>
        get() {
            val map = linkedMapOf<String, String>()

            tagAdapterMap.forEach { (key, adapter) ->
                map[key] = when (adapter) {
                    is HomeMoreFilterTagAdapter -> adapter.getSelectedItems().joinToString(",") { it.name.orEmpty() }
                    is HomeMoreFilterTagColorAdapter -> adapter.getSelectedItems().joinToString(",") { it.name.orEmpty() }
                    else -> ""
                }
            }
            // Logs the built map on every read.
            loge(this, "getStyle:" + map)
            return map
        }

}
