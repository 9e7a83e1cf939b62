/*
 * Shows template lists in a ViewPager, with one HomeMoreTemplateFragment per tab. The tabs come
 * either from a Record passed in the intent (cached tab JSON or request "19018") or from a
 * TopPicksListValue. start() loads the filter categories with request "19021" and gives each
 * category key its own tag or color adapter in tagAdapterMap. One lazily built popup is reused for
 * every category by swapping the adapter on its list, and currentKey marks which category is open.
 * Confirming filters or picking a sort sends each template fragment back to page 1 to reload;
 * getField and getFilterMap expose the current sort key and selections as strings. initView
 * depends on mRecord, mTopPicksListValue and mFromTag, which initData reads from the intent.
 */
package com.dalvilia.cktree.ui.home.activity

import android.os.Build
import android.os.Parcelable
import android.view.Gravity
import android.view.View
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.kongzue.dialogx.dialogs.CustomDialog
import com.kongzue.dialogx.interfaces.DialogLifecycleCallback
import com.kongzue.dialogx.interfaces.OnBindView
import com.dalvilia.cktree.R
import com.dalvilia.cktree.base.BaseVBActivity
import com.dalvilia.cktree.base.PagerAdapter
import com.dalvilia.cktree.databinding.ActivityHomeMoreBinding
import com.dalvilia.cktree.ext.loge
import com.dalvilia.cktree.ext.titleBarMarginTop
import com.dalvilia.cktree.http.BizPath
import com.dalvilia.cktree.ui.home.adapter.HomeMoreFilterSortAdapter
import com.dalvilia.cktree.ui.home.adapter.HomeMoreFilterTabAdapter
import com.dalvilia.cktree.ui.home.adapter.HomeMoreFilterTagAdapter
import com.dalvilia.cktree.ui.home.adapter.HomeMoreFilterTagColorAdapter
import com.dalvilia.cktree.ui.home.adapter.HomeMoreFilterTypeAdapter
import com.dalvilia.cktree.ui.home.entity.Children
import com.dalvilia.cktree.ui.home.entity.Record
import com.dalvilia.cktree.ui.home.entity.TemplateFilter
import com.dalvilia.cktree.ui.home.entity.TemplateFilterRsp
import com.dalvilia.cktree.ui.home.entity.TopPicksListValue
import com.dalvilia.cktree.ui.home.fragment.HomeMoreTemplateFragment
import com.dalvilia.cktree.ui.template.TemplatePageCacheManager
import com.dalvilia.cktree.ui.template.adapter.TemplateTabNavigatorAdapter
import com.dalvilia.cktree.ui.template.entity.TemplateTabRsp
import com.dalvilia.cktree.utils.mingyangutils.GsonUtils
import com.dalvilia.cktree.widget.MyCommonNavigator
import net.lucode.hackware.magicindicator.ViewPagerHelper

class HomeMoreActivity : BaseVBActivity<ActivityHomeMoreBinding>() {
    companion object {
        /**
         * Intent extra keys: ITEM_KEY carries a Record, ITEM_KEY_2 a TopPicksListValue and
         * TAB_POSITION the starting page index.
         */
        const val ITEM_KEY = "ITEM_KEY"
        const val ITEM_KEY_2 = "ITEM_KEY_2"
        const val TAB_POSITION = "TAB_POSITION"

        /**
         * Its value is compared with "HomeOtherActivity" in initData and initView to pick a
         * single-page layout titled by the record's first child.
         */
        const val FROM_TAG = "From_tag"
    }

    /**
     * filterDialog is built once by ensureFilterDialog and reused for every category;
     * filterSortDialog is replaced by a new dialog each time the sort button opens one.
     */
    private var filterDialog: CustomDialog? = null
    private var filterSortDialog: CustomDialog? = null
    internal var mTopPicksListValue: TopPicksListValue? = null
    /**
     * Page index applied to both the pager and the indicator in initTabView; defaults to 0 when
     * the extra is absent.
     */
    private var tabPosition = 0
    /**
     * These three views live inside filterDialog's layout and stay null until its onBind runs.
     */
    private var rvTagsList: RecyclerView? = null
    private var tvReset: View? = null
    private var tvSure: View? = null

    private var mFromTag = ""

    /**
     * Replaced by the fuller record from the tab response when a record with the same id is found
     * there.
     */
    internal var mRecord: Record? = null

    /**
     * Its selectedPosition is read by getField; the sort popup reuses this single instance.
     */
    internal val mHomeMoreFilterSortAdapter by lazy {
        HomeMoreFilterSortAdapter()
    }
    internal val mHomeMoreFilterTabAdapter by lazy {
        HomeMoreFilterTabAdapter()
    }
    /**
     * Lists the filter categories; its item click opens or toggles the shared filter popup.
     */
    private val mHomeMoreFilterTypeAdapter by lazy {
        HomeMoreFilterTypeAdapter()
    }
    private val mMyCommonNavigator: MyCommonNavigator by lazy {
        MyCommonNavigator(this@HomeMoreActivity)
    }
    private val mTabNavigatorAdapter: TemplateTabNavigatorAdapter by lazy {
        TemplateTabNavigatorAdapter()
    }
    private val mPagerAdapter: PagerAdapter by lazy {
        PagerAdapter(supportFragmentManager, 1)
    }
    /**
     * One fragment per tab, appended by initView, bindRecordTabs or onTabsLoaded, then handed to
     * mPagerAdapter by initTabView.
     */
    private var fragments: ArrayList<Fragment> = ArrayList()

    /**
     * 缓存每个 tag 的 Adapter 实例，避免重复创建与错乱
     * key: 与 TemplateFilter.key 对应的唯一标识（如 "color"）
     */
    private val tagAdapterMap = mutableMapOf<String, BaseQuickAdapter<*, *>>()
    /**
     * Key of the category whose options are currently shown, or null when the popup is closed;
     * expandedProvider compares each category against it.
     */
    private var currentKey: String? = null

    /**
     * 懒加载并绑定弹窗布局视图，仅初始化一次。
     */
    private fun ensureFilterDialog() {
        // Returning early keeps a single dialog instance, so rvTagsList, tvReset and tvSure always
        // belong to the visible popup.
        if (filterDialog != null) return
        val dialog = CustomDialog.show(object : OnBindView<CustomDialog>(R.layout.pop_filter_tag_list) {
            override fun onBind(dialog: CustomDialog, v: View) {
                // The root view covers the area around the content, so a tap outside llContent
                // closes the popup.
                v.setOnClickListener {
                    dialog.dismiss()
                }
                v.findViewById<View>(R.id.llContent).setOnClickListener {
                    // 拦截内容区域的点击，避免触发外层的关闭
                }
                // Kept in a field because showFilterDialog swaps this list's adapter for each
                // category.
                rvTagsList = v.findViewById(R.id.rvTagsList)
                val gridLayoutManager = GridLayoutManager(this@HomeMoreActivity, 4)
                rvTagsList?.layoutManager = gridLayoutManager

                // 绑定按钮
                tvReset = v.findViewById(R.id.tvReset)
                tvSure = v.findViewById(R.id.tvSure)
                // onFilterConfirm runs before the dismiss, so the pages reload with the selections
                // as they stand when Sure is tapped.
                tvSure?.setOnClickListener {
                    onFilterConfirm()
                    dialog.dismiss()
                    currentKey = null
                }
            }
        })
        // Anchored below the category strip; background touches are not intercepted, so the strip
        // stays tappable while the popup is open, which showFilterDialog's toggle relies on.
        dialog.setAlignBaseViewGravity(binding.rvTagType, Gravity.BOTTOM)
        dialog.setCancelable(true)
        dialog.setBkgInterceptTouch(false)
        // On every dismiss, however it happens, currentKey is cleared and the strip is redrawn, so
        // no category stays marked as expanded.
        filterDialog = dialog.setDialogLifecycleCallback(object : DialogLifecycleCallback<CustomDialog>() {
            override fun onDismiss(dialog: CustomDialog?) {
                super.onDismiss(dialog)
                // 重置当前展开的筛选key，确保再次点击正常弹出
                currentKey = null
                refreshFilterTitles()
            }
        })
    }

    /**
     * A full refresh makes titleProvider, selectedProvider and expandedProvider be re-evaluated
     * for every category.
     */
    private fun refreshFilterTitles() {
        mHomeMoreFilterTypeAdapter.notifyDataSetChanged()
    }

    /**
     * A null key is looked up as "", matching how onFilterLoaded stores it; categories with no
     * adapter, or of another adapter type, count as unselected.
     */
    private fun hasSelectedFilter(filter: TemplateFilter): Boolean {
        val key = filter.key
        val adapter = tagAdapterMap[key ?: ""]
        return when (adapter) {
            is HomeMoreFilterTagAdapter -> adapter.getSelectedItems().isNotEmpty()
            is HomeMoreFilterTagColorAdapter -> adapter.getSelectedItems().isNotEmpty()
            else -> false
        }
    }

    /**
     * 根据 TemplateFilter，展示对应的数据
     */
    private fun showFilterDialog(filter: TemplateFilter) {
        // Called first so rvTagsList and tvReset exist before they are used below.
        ensureFilterDialog()

        // A category without a key opens nothing.
        val key = filter.key ?: return
        // Tapping the open category again closes it. Tapping a different category while the popup
        // is open falls through and swaps the content in place.
        if (filterDialog?.isShow == true && currentKey == key) {
            filterDialog?.dismiss()
            currentKey = null
            refreshFilterTitles()
            return
        }
        currentKey = key
        refreshFilterTitles()
        // This is null until the "19021" response has filled tagAdapterMap; the list then gets no
        // adapter and neither branch below binds anything.
        val adapter = tagAdapterMap[key]
        // 切换到当前 adapter
        val layoutManager = GridLayoutManager(this@HomeMoreActivity, 4)
        rvTagsList?.layoutManager = layoutManager
        rvTagsList?.adapter = adapter

        // 设置数据与点击事件
        if ("color".equals(key, true)) {
            (adapter as? HomeMoreFilterTagColorAdapter)?.let { colorAdapter ->
                colorAdapter.setList(filter.children)
                colorAdapter.setOnItemClickListener { _, _, position ->
                    colorAdapter.toggleSelection(position)
                }
                // Reset is rebound on every open, so it clears only the category currently shown.
                tvReset?.setOnClickListener {
                    colorAdapter.clearSelection()
                }
            }
        } else {
            (adapter as? HomeMoreFilterTagAdapter)?.let { tagAdapter ->
                tagAdapter.setList(filter.children)
                tagAdapter.setOnItemClickListener { _, _, position ->
                    tagAdapter.toggleSelection(position)
                }
                tvReset?.setOnClickListener {
                    tagAdapter.clearSelection()
                }
            }
        }
        // 显示弹窗（已显示则复用）
        val isShowing = filterDialog?.isShow == true
        if (isShowing) return
        filterDialog?.show()
    }

    /**
     * 筛选确认：各模板页重置到第 1 页并按新的筛选条件刷新
     */
    fun onFilterConfirm() {
        // Only HomeMoreTemplateFragment pages are refreshed; a null fragment list does nothing.
        val fragments = mPagerAdapter.fragments
        fragments?.forEach {
            if (it is HomeMoreTemplateFragment) {
                // pageNum is reset before onFilterChanged so the reload starts from the first page
                // instead of appending.
                it.pageNum = 1
                it.onFilterChanged()
            }
        }
        refreshFilterTitles()
    }

    /**
     * 当前选中排序项的 key，无数据时返回空串
     */
    fun getField(): String {
        // Assumes selectedPosition indexes into data. For example, with three sort items and
        // selectedPosition 1 it returns data[1].key, or "" if that key is null.
        val position = mHomeMoreFilterSortAdapter.selectedPosition
        return if (mHomeMoreFilterSortAdapter.data.isNotEmpty()) {
            mHomeMoreFilterSortAdapter.data[position].key.orEmpty()
        } else {
            ""
        }
    }

    /**
     * Builds one entry per category in tagAdapterMap, with the selected names joined by commas.
     * For example, Red and Blue selected under "color" give "color" -> "Red,Blue"; a category with
     * nothing selected maps to "".
     */
    fun getFilterMap(): Map<String, String> {
        val params = mutableMapOf<String, String>()
        tagAdapterMap.forEach { (key, adapter) ->
            val value = when (adapter) {
                is HomeMoreFilterTagAdapter -> adapter.getSelectedItems().joinToString(",") { it.name.orEmpty() }
                is HomeMoreFilterTagColorAdapter -> adapter.getSelectedItems().joinToString(",") { it.name.orEmpty() }
                else -> ""
            }
            params[key] = value
        }
        loge(this@HomeMoreActivity, "getStyle:$params")
        return params
    }

    override fun initData() {
        tabPosition = intent.getIntExtra(TAB_POSITION, 0)
        // On API 33 and above the typed overload is used; older versions cast the deprecated
        // result, so an extra of another type yields null.
        mRecord = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.getParcelableExtra(ITEM_KEY, Record::class.java)
        } else {
            @Suppress("DEPRECATION")
            intent.getParcelableExtra<Parcelable>(ITEM_KEY) as? Record
        }
        mTopPicksListValue = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.getParcelableExtra(ITEM_KEY_2, TopPicksListValue::class.java)
        } else {
            @Suppress("DEPRECATION")
            intent.getParcelableExtra<Parcelable>(ITEM_KEY_2) as? TopPicksListValue
        }

        mFromTag = intent.getStringExtra(FROM_TAG).orEmpty()

        // A Record's name wins. Otherwise the TopPicksListValue type picks the field:
        // "hotCalendar" uses firstLevel, "category" uses firstLevelName, "tag" uses secondLevel,
        // and any other or missing type falls back to "模板".
        val title = mRecord?.let {
            it.name.orEmpty()
        } ?: run {
            when(mTopPicksListValue?.type.orEmpty()){
                "hotCalendar" -> mTopPicksListValue?.firstLevel.orEmpty()
                "category" -> mTopPicksListValue?.firstLevelName.orEmpty()
                "tag" -> mTopPicksListValue?.secondLevel.orEmpty()
                else -> "模板"
            }
        }
        // When opened from HomeOtherActivity, the title is the first child's name instead.
        val _title = if (mFromTag == "HomeOtherActivity"){
            mRecord?.children?.get(0)?.name.orEmpty()
        } else {
            title
        }
        setTitleBar(_title)

        titleBarMarginTop(binding.titleBar,true)
    }

    override fun initListener() {
        super.initListener()
        binding.tvSearch.setOnClickListener {
            startHomeSearchActivity()
        }
        // Opens the tab-list popup after closing the other two popups. Its items are the tab
        // names, with the current page highlighted, and picking one switches the pager.
        binding.ivTypeList.setOnClickListener {
            if (filterDialog?.isShow == true) filterDialog?.dismiss()
            if (filterSortDialog?.isShow == true) filterSortDialog?.dismiss()
            CustomDialog.show(object : OnBindView<CustomDialog>(R.layout.pop_filter_tab_list) {
                override fun onBind(dialog: CustomDialog, v: View) {
                    val rvTagsList = v.findViewById<RecyclerView>(R.id.rvTagsList)
                    rvTagsList.adapter = mHomeMoreFilterTabAdapter
                    // Without a Record, names come from mTopPicksListValue.data after initView's
                    // filtering, so the positions match the pager pages.
                    val list = if (mRecord == null) {
                        val l = mutableListOf<Children>()
                        mTopPicksListValue?.data?.forEach { _item ->
                            l.add(Children(name = _item.name.orEmpty()))
                        }
                        l
                    } else {
                        mRecord?.children
                    }
                    mHomeMoreFilterTabAdapter.setList(list)
                    mHomeMoreFilterTabAdapter.setSelected(binding.viewPager.currentItem)
                    mHomeMoreFilterTabAdapter.setOnItemClickListener { _, _, position ->
                        dialog.dismiss()
                        mHomeMoreFilterTabAdapter.setSelected(position)
                        binding.viewPager.currentItem = position
                    }
                }
            }).apply {
                setAlignBaseViewGravity(binding.tabLayout, Gravity.BOTTOM)
                setCancelable(true)
            }
        }
        // The sort button toggles: if the sort popup is open, closing it is the whole action;
        // otherwise a new popup is built.
        binding.tvComRank.setOnClickListener {
            if (filterDialog?.isShow == true) filterDialog?.dismiss()
            if (filterSortDialog?.isShow == true) {
                filterSortDialog?.dismiss()
                return@setOnClickListener
            }
            filterSortDialog = CustomDialog.show(object : OnBindView<CustomDialog>(R.layout.pop_filter_sort_list) {
                override fun onBind(dialog: CustomDialog, v: View) {
                    val rvTagsList = v.findViewById<RecyclerView>(R.id.rvTagsList)
                    rvTagsList.adapter = mHomeMoreFilterSortAdapter
                    // Re-setting the adapter's own list refreshes its binding inside the new
                    // dialog.
                    val list = mHomeMoreFilterSortAdapter.list
                    mHomeMoreFilterSortAdapter.setList(list)
                    mHomeMoreFilterSortAdapter.setOnItemClickListener { _, _, position ->
                        mHomeMoreFilterSortAdapter.setSelected(position)
                        // The button shows the chosen sort's value, then onFilterConfirm reloads
                        // every page with that sort.
                        binding.tvComRank.text = mHomeMoreFilterSortAdapter.getItem(position).value
                        onFilterConfirm()
                        dialog.dismiss()
                    }
                }
            }).apply {
                setAlignBaseViewGravity(binding.tvComRank, Gravity.BOTTOM)
                setCancelable(true)
                setBkgInterceptTouch(false)
            }
        }
        // Closes the sort popup first, so only one popup is open at a time.
        mHomeMoreFilterTypeAdapter.setOnItemClickListener { adapter, view, position ->
            if (filterSortDialog?.isShow == true) filterSortDialog?.dismiss()
            val data = mHomeMoreFilterTypeAdapter.getItem(position)
            showFilterDialog(data)
        }
    }

    override fun initView() {
        acquireTitleBar()?.setLineVisible(false)
        // The tab strip stays hidden unless a real list of tabs is built below.
        binding.tabGroup.visibility = View.GONE
        if (mRecord != null) {
            // This path uses a single fragment at index 0 with a blank title and no visible tab
            // strip.
            if (mFromTag == "HomeOtherActivity"){
                binding.tabGroup.visibility = View.GONE
                val mTitles = mutableListOf("")
                fragments.add(HomeMoreTemplateFragment.newInstance(mRecord, null, 0))
                initTabView(mTitles)
            } else {
                // The cached tab JSON is tried first. The request is sent only when the cache
                // gives null or bindRecordTabs returns false, and its response goes to
                // onTabsLoaded.
                val cachedTabsJson = TemplatePageCacheManager.readFreshJson("template_page_home_more_tabs_v1")
                val appliedCached = cachedTabsJson?.let { bindRecordTabs(it) } == true
                if (!appliedCached) {
                    http(
                        BizPath.AIDES_TEMPLATE.path,
                        "19018",
                        mutableMapOf(),
                        isShowLoading = false
                    ) { onTabsLoaded(this@HomeMoreActivity, it) }
                }
            }
        }
        if (mTopPicksListValue != null) {
            // 过滤掉没有模板以及名称含“母亲节”的分类
            mTopPicksListValue?.data = mTopPicksListValue?.data?.filter {
                it.templates.isNullOrEmpty().not()
            }?.filter {
                // Both full-width and ASCII spaces are stripped before the name check, so spaced
                // variants are excluded too.
                val name = it.name.orEmpty().replace("　", "").replace(" ", "")
                !name.contains("母亲节")
            }
            // Titles and fragments are built from the same filtered list, so title i and fragment
            // index i refer to the same category.
            val mTitles = mTopPicksListValue?.data?.map {
                it.name
            } ?: mutableListOf()
            mTopPicksListValue?.data?.forEachIndexed { index, item ->
                fragments.add(HomeMoreTemplateFragment.newInstance(null, mTopPicksListValue, index))
            }
            var tabTitles: List<String?> = listOf("")
            // If filtering leaves nothing, a single page at index 0 is shown with a blank title
            // and the tab strip hidden.
            if (mTitles.isEmpty() && mTopPicksListValue?.data.isNullOrEmpty()) {
                binding.tabGroup.visibility = View.GONE
                fragments.add(HomeMoreTemplateFragment.newInstance(null, mTopPicksListValue, 0))
            } else {
                tabTitles = mTitles
                binding.tabGroup.visibility = View.VISIBLE
            }
            //任何标签分类数据已通过 fragments.add 单独注册到各 Fragment
            initTabView(tabTitles)
        }
        // These providers let the category adapter render each title, its has-selection state and
        // its expanded state; refreshFilterTitles makes them be read again.
        mHomeMoreFilterTypeAdapter.titleProvider = { it.name.orEmpty() }
        mHomeMoreFilterTypeAdapter.selectedProvider = { hasSelectedFilter(it) }
        mHomeMoreFilterTypeAdapter.expandedProvider = { currentKey == it.key }
        binding.rvTagType.adapter = mHomeMoreFilterTypeAdapter
    }

    private fun initTabView(mTitles: List<String?>) {
        mPagerAdapter.fragments = fragments
        binding.viewPager.adapter = mPagerAdapter
        // The offscreen limit equals the page count, so every page stays created and
        // onFilterConfirm can refresh them all.
        binding.viewPager.offscreenPageLimit = fragments.size
        // The starting page is applied to both the pager and the indicator; ViewPagerHelper then
        // keeps them in step on later swipes.
        binding.viewPager.currentItem = tabPosition
        mTabNavigatorAdapter.setViewPage(binding.viewPager)
        mTabNavigatorAdapter.setNavigatorTitle(mTitles)
        mMyCommonNavigator.adapter = mTabNavigatorAdapter

        binding.tabLayout.navigator = mMyCommonNavigator
        binding.tabLayout.onPageSelected(tabPosition)
        mMyCommonNavigator.isSkimOver = true
        ViewPagerHelper.bind(binding.tabLayout, binding.viewPager)
    }

    override fun start() {
        // Loads the filter categories with the loading indicator shown.
        http(BizPath.AIDES_TEMPLATE.path, "19021", mutableMapOf(), isShowLoading = true) { onFilterLoaded(this@HomeMoreActivity, it) }
    }

    private fun onFilterLoaded(activity: HomeMoreActivity, jsonRsp: String) {
        // Parse failure, a missing value or missing records leave the category strip and
        // tagAdapterMap empty.
        val rsp = GsonUtils.jsonToBean(jsonRsp, TemplateFilterRsp::class.java) ?: return
        rsp.value ?: return
        val list = rsp.value?.records ?: return
        // Drops the category whose key equals TopPicksListValue.firstLevel, ignoring case. For
        // example, with firstLevel "color" the color category is removed. Without a
        // TopPicksListValue only keys equal to "" are dropped.
        val listFilter = list.filterNot {
            val key = it.key
            key != null && key.equals(activity.mTopPicksListValue?.firstLevel.orEmpty(), ignoreCase = true)
        }
        activity.mHomeMoreFilterTypeAdapter.setList(listFilter)
        // Each category gets a fresh adapter stored under its key, with null keys stored as "".
        // Duplicate keys overwrite the earlier adapter.
        activity.mHomeMoreFilterTypeAdapter.data.forEach { filter ->
            val key = filter.key.orEmpty()
            if ("color".equals(key, true)) {
                activity.tagAdapterMap[key] = HomeMoreFilterTagColorAdapter()
            } else {
                activity.tagAdapterMap[key] = HomeMoreFilterTagAdapter()
            }
        }
    }

    /**
     * 用缓存的分类数据绑定 tab，成功返回 true；缓存里没有该分类时返回 false，改走网络请求
     */
    private fun bindRecordTabs(json: String?): Boolean {
        // A blank string, a parse failure, missing records or no record with mRecord's id all
        // return false, so initView falls back to the network request.
        if (json.isNullOrBlank()) return false
        val rsp = GsonUtils.jsonToBean(json, TemplateTabRsp::class.java) ?: return false
        val list = rsp.value?.records ?: return false
        val record = list.firstOrNull {
            it?.id == mRecord?.id
        } ?: return false
        if (record != null) {
            // On success mRecord becomes the cached record, and one fragment per child is added
            // with its child index.
            mRecord = record
        }
        var mTitles = record?.children?.map {
            it.name
        } ?: mutableListOf()
        record?.children?.forEachIndexed { index, _ ->
            fragments.add(HomeMoreTemplateFragment.newInstance(mRecord, null, index))
        }
        if (record == null) {
            binding.tabGroup.visibility = View.GONE
            mTitles = mutableListOf("")
            fragments.add(HomeMoreTemplateFragment.newInstance(mRecord, null, 0))
        } else {
            binding.tabGroup.visibility = View.VISIBLE
        }
        initTabView(mTitles)
        return true
    }

    private fun onTabsLoaded(activity: HomeMoreActivity, jsonRsp: String) {
        // The raw response is saved first, so a later open can build its tabs through
        // bindRecordTabs.
        TemplatePageCacheManager.save("template_page_home_more_tabs_v1", jsonRsp)
        val rsp = GsonUtils.jsonToBean(jsonRsp, TemplateTabRsp::class.java)
        val list = rsp.value?.records ?: return
        // Unlike bindRecordTabs, a missing match is not a failure here: the passed mRecord gets a
        // single page with a blank title and the tab strip hidden.
        val record = list.firstOrNull {
            it?.id == activity.mRecord?.id
        }
        if (record != null) {
            activity.mRecord = record
        }
        var mTitles = record?.children?.map {
            it.name
        } ?: mutableListOf()
        record?.children?.forEachIndexed { index, _ ->
            activity.fragments.add(HomeMoreTemplateFragment.newInstance(activity.mRecord, null, index))
        }
        if (record == null) {
            activity.binding.tabGroup.visibility = View.GONE
            mTitles = mutableListOf("")
            activity.fragments.add(HomeMoreTemplateFragment.newInstance(activity.mRecord, null, 0))
        } else {
            activity.binding.tabGroup.visibility = View.VISIBLE
        }
        activity.initTabView(mTitles)
    }

}
