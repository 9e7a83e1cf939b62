/*
 * Hosts the app's main screen: a ViewPager with four fragment pages (home, template, work, mine),
 * driven by a bottom navigation list and by intent extras. The companion's start helpers put a
 * page index or fragment class, a work sub-tab, a preview URL and an editor-refresh flag into an
 * intent. onNewIntent reads them back and routes them through switchFragment; initData also calls
 * it for the launch intent. Work-list refreshes go out as RxBus "refresh" events, and onRefresh
 * handles login events on the same tag. onCreate sends the one-time activation and next-day
 * retention requests, and the current page is saved and restored when the activity is recreated.
 */
package com.dalvilia.cktree.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.viewpager.widget.ViewPager
import com.flyingpigeon.library.ServiceManager
import com.flyingpigeon.library.annotations.thread.MainThread
import com.hwangjr.rxbus.RxBus
import com.hwangjr.rxbus.annotation.Subscribe
import com.hwangjr.rxbus.annotation.Tag
import com.hwangjr.rxbus.thread.EventThread
import com.fenvero.common.utils.StringUtil
import com.dalvilia.cktree.R
import com.dalvilia.cktree.app.AppConfig
import com.dalvilia.cktree.app.configs.ConfigCenter
import com.dalvilia.cktree.app.configs.ScreenCaptureProtection
import com.dalvilia.cktree.base.BaseActivity
import com.dalvilia.cktree.base.BaseFragment
import com.dalvilia.cktree.base.BasePagerAdapter
import com.dalvilia.cktree.databinding.ActivityMainBinding
import com.dalvilia.cktree.event.RefreshEvent
import com.dalvilia.cktree.ext.immersionBarInitA
import com.dalvilia.cktree.ext.isExactlyNextDay
import com.dalvilia.cktree.ext.logD
import com.dalvilia.cktree.ext.saveTime
import com.dalvilia.cktree.ext.showToast
import com.dalvilia.cktree.ui.common.adapter.NavigationAdapter
import com.dalvilia.cktree.ui.common.api.Api
import com.dalvilia.cktree.ui.home.fragment.HomeFragment
import com.dalvilia.cktree.ui.mine.fragment.MineFragment
import com.dalvilia.cktree.ui.mine.fragment.WorkTabFragment
import com.dalvilia.cktree.ui.template.fragment.TemplateFragment
import com.dalvilia.cktree.utils.Utils
import com.dalvilia.cktree.utils.createIntent
import com.dalvilia.cktree.utils.log.LogManager
import com.dalvilia.cktree.utils.mingyangutils.RetainManager
import com.dalvilia.cktree.utils.mingyangutils.bean.UserBizInfo
import com.dalvilia.cktree.utils.mingyangutils.utils.SPUtils
import org.json.JSONException

class MainActivity : BaseActivity() {

    private lateinit var bindMainActivity: ActivityMainBinding

    private var pagerAdapter: BasePagerAdapter<BaseFragment>? = null
    private val mNavigationAdapter: NavigationAdapter by lazy {
        NavigationAdapter()
    }
    /**
     * Time of the back press that showed the exit toast; 0 means no press is pending.
     */
    private var mExitTime: Long = 0

    private var hasTriggeredForceVisitorBind = false
    private var hasRequestedVipSync = false


    override fun useEventBus() = true
    /**
     * Published to ServiceManager in initData and unpublished in onDestroy; onReady only logs.
     */
    private val mApi: Api = object : Api {
        @MainThread
        override fun onReady() {
            logD(
                "MainActivity__web process onReady, i am runing on main process , received web procecss onready signal."
            )
        }
    }

    /**
     * Index 2 matches the order in which initData adds the fragments. Yields null before the
     * adapter is set, or if that page is not a WorkTabFragment.
     */
    private fun getWorkTabFragment(): WorkTabFragment? = (pagerAdapter?.getItem(2) as? WorkTabFragment)

    companion object {
        private const val TAG = "MainActivity"
        // Key read and written through SPUtils in onCreate to mark that activation has already
        // been requested.
        const val ACTIVE = "active"

        // Extra keys shared by the start helpers and onNewIntent. The index key is also used for
        // the page saved in onSaveInstanceState.
        private const val INTENT_KEY_IN_FRAGMENT_CLASS = "fragmentClass"
        private const val INTENT_KEY_IN_FRAGMENT_INDEX = "fragmentIndex"
        private const val INTENT_KEY_IN_WORK_MAIN_TAB = "workMainTab"
        private const val INTENT_KEY_IN_WORK_PREVIEW_URL = "workPreviewUrl"
        /** 从编辑器返回后刷新作品列表 */
        private const val INTENT_KEY_EDITOR_REFRESH = "editorRefreshWorks"


        // Puts the class in as a Serializable extra with no index, so onNewIntent reads -1 and
        // takes the class-lookup branch.
        @JvmOverloads
        fun start(context: Context, clazz: Class<out BaseFragment>? = HomeFragment::class.java) {
            val intent = context.createIntent(MainActivity::class.java)
            intent.putExtra(INTENT_KEY_IN_FRAGMENT_CLASS, clazz)
            context.startActivity(intent)
        }

        // Only 0 to 3 select a page directly; any other value makes onNewIntent fall back to the
        // class extra.
        fun start(context: Context, index: Int) {
            val intent = context.createIntent(MainActivity::class.java)
            intent.putExtra(INTENT_KEY_IN_FRAGMENT_INDEX, index)
            context.startActivity(intent)
        }

        /**
         * 从编辑页返回主界面，并刷新作品列表。
         * @param isTemplateSource true 时切到作品页，否则切到首页。
         * @param mainTab 作品页子页：0 或 1。
         * @param workPreviewUrl 非空时，切到作品页后打开该作品预览。
         */
        fun startFromEditor(
            context: Context,
            isTemplateSource: Boolean,
            mainTab: Int = 0,
            workPreviewUrl: String = ""
        ) {
            val intent = context.createIntent(MainActivity::class.java)
            intent.putExtra(
                INTENT_KEY_IN_FRAGMENT_INDEX,
                if (isTemplateSource) 2 else 0
            )
            intent.putExtra(INTENT_KEY_IN_WORK_MAIN_TAB, mainTab)
            intent.putExtra(INTENT_KEY_IN_WORK_PREVIEW_URL, workPreviewUrl)
            // Only this helper sets the refresh flag, so startWork switches pages without the
            // delayed refresh burst.
            intent.putExtra(INTENT_KEY_EDITOR_REFRESH, true)
            context.startActivity(intent)
        }

        // Example: startWork(ctx, 1, url) leads to switchFragment(2, 1, url), which selects work
        // sub-tab 1, posts a refresh with tabIndex 1 and opens the preview.
        fun startWork(context: Context, mainTab: Int, workPreviewUrl: String = "") {
            val intent = context.createIntent(MainActivity::class.java)
            intent.putExtra(INTENT_KEY_IN_FRAGMENT_INDEX, 2)
            intent.putExtra(INTENT_KEY_IN_WORK_MAIN_TAB, mainTab)
            intent.putExtra(INTENT_KEY_IN_WORK_PREVIEW_URL, workPreviewUrl)
            context.startActivity(intent)
        }
    }

    override fun start() {
    }

    private fun handleExitBackPressed() {
        val curTime = System.currentTimeMillis()
        // Example: a press at 10000 ms stores the time and shows the toast. A second press at
        // 11500 ms (gap 1500, within 2000) finishes. A press at 12500 ms instead (gap 2500)
        // restarts the window.
        if (mExitTime != 0L && curTime - mExitTime <= 2000) {
            finish()
        } else {
            mExitTime = curTime
            showToast(getString(R.string.exit_tip))
        }
    }

    private fun maybeForceBindVisitor() {
        Utils.goLoginNoReturn(this)
    }

    /**
     * Posts the same work-list refresh several times through the pager's message queue. If
     * isTemplateSource is true, it fires at 0, 800 and 2000 ms; otherwise only at 800 and 2000 ms.
     */
    private fun refreshWorksAfterEditor(mainTab: Int, isTemplateSource: Boolean) {
        val delays = if (isTemplateSource) {
            longArrayOf(0L, 800L, 2000L)
        } else {
            longArrayOf(800L, 2000L)
        }
        delays.forEach { delay ->
            bindMainActivity.viewPager.postDelayed({
                // Delayed runnables can outlive the screen, so they are dropped once the activity
                // is finishing or destroyed.
                if (isFinishing || isDestroyed) return@postDelayed
                RxBus.get().post(
                    "refresh",
                    RefreshEvent("REFRESH_WORK_LIST").apply {
                        // Only 1 is kept; 0, -1 or any other value becomes 0.
                        tabIndex = if (mainTab == 1) mainTab else 0
                    }
                )
            }, delay)
        }
    }

    /** @param workMainTab 仅 index 指向作品页时有效，只接受 0 或 1；其他值不切换主 Tab */
    private fun switchFragment(index: Int, workMainTab: Int = -1, workPreviewUrl: String = "") {
        // Indices outside 0..3 match no branch, so the call does nothing.
        when (index) {
            0, 1, 2, 3 -> {
                if (index == 2) {
                    // Runs before the page switch, and only for the work page.
                    ScreenCaptureProtection.bindImageResult(window)
                }
                bindMainActivity.viewPager.setCurrentItem(index)
                mNavigationAdapter.selectedPosition = index
                if (index == 2) {
                    // Example: 1 stays 1, while -1 or 5 become null, which skips the sub-tab
                    // requests and sends a refresh without tabIndex.
                    val normalizedTab = workMainTab.takeIf { it == 0 || it == 1 }
                    normalizedTab?.let {
                        // Selects the sub-tab at once with false, then again with true inside the
                        // posted block below.
                        getWorkTabFragment()?.requestMainTab(it, false)
                    }
                    // Posted so the refresh event and the preview request run after the pager has
                    // handled setCurrentItem.
                    bindMainActivity.viewPager.post {
                        if (normalizedTab != null) {
                            getWorkTabFragment()?.requestMainTab(normalizedTab, true)
                            RxBus.get().post(
                                "refresh",
                                RefreshEvent("REFRESH_WORK_LIST").apply {
                                    tabIndex = normalizedTab
                                }
                            )
                            // A blank URL opens no preview.
                            if (workPreviewUrl.isNotBlank()) {
                                getWorkTabFragment()?.requestWorkPreview(workPreviewUrl)
                            }
                        } else {
                            RxBus.get().post("refresh", RefreshEvent("REFRESH_WORK_LIST"))
                            if (workPreviewUrl.isNotBlank()) {
                                getWorkTabFragment()?.requestWorkPreview(workPreviewUrl)
                            }
                        }
                    }
                }
            }
        }
    }

    override fun initData() {
        ServiceManager.getInstance().publish(mApi)
        bindMainActivity.viewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                // Example: position 2 gives true, position 1 with offset 0.3 (moving toward page
                // 2) gives true, position 1 with offset 0 gives false, and position 3 gives false.
                val shouldProtect = position == 2 || (position == 1 && positionOffset > 0f)
                ScreenCaptureProtection.setImageResult(window, shouldProtect)
            }
        })
        val adapter = BasePagerAdapter<BaseFragment>(this)
        adapter.addFragment(HomeFragment.getInstance())
        adapter.addFragment(TemplateFragment.getInstance())
        adapter.addFragment(WorkTabFragment.getInstance())
        adapter.addFragment(MineFragment.getInstance())
        bindMainActivity.viewPager.adapter = adapter
        // The four tab pages keep their views, and so their state, while the user moves between
        // tabs; each still loads lazily when first shown.
        bindMainActivity.viewPager.offscreenPageLimit = adapter.count - 1
        // Kept only after the adapter is installed; getWorkTabFragment and the class lookup in
        // onNewIntent read this field.
        pagerAdapter = adapter

        // Applies the launch intent's extras through the same path as later intents. It has to
        // come after the adapter setup, because switchFragment and getWorkTabFragment use the
        // pager and pagerAdapter.
        onNewIntent(intent)
    }

    override fun initView() {
        bindMainActivity.rvHomeNavigation.adapter = mNavigationAdapter
        mNavigationAdapter.setList(mNavigationAdapter.list)
        mNavigationAdapter.setOnItemClickListener { _, _, position ->
            if (mNavigationAdapter.selectedPosition == position) return@setOnItemClickListener
            mNavigationAdapter.selectedPosition = position
            // Tapping the already selected item returns above. Taps switch pages with no sub-tab
            // and no preview.
            switchFragment(position, -1, "")
        }
    }

    override fun createContentView(): View {
        bindMainActivity = ActivityMainBinding.inflate(layoutInflater)
        return bindMainActivity.root
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        immersionBarInitA()


        // Enabled from the start, so every back press goes through the double-press exit check
        // instead of the default handling.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                handleExitBackPressed()
            }
        })
        ConfigCenter.init()

        //激活接口
        val active = SPUtils.get(ACTIVE, false) as Boolean
        // The flag is written before the request is sent, so activation is requested at most once,
        // whatever the request's outcome.
        if (!active) {
            //没有激活
            SPUtils.put(ACTIVE, true)
            RetainManager.getInstance().requestActive(this)
            saveTime()
        }

        //留存逻辑
        if (isExactlyNextDay()) {
            //第二天启动  发送启动活动
            if (StringUtil.isEmpty(AppConfig.appChannel)) {
                AppConfig.appChannel = Utils.getAppChannel()
            }
            RetainManager.getInstance().requestKeep(this)
        }

        // Also called on every onResume.
        maybeForceBindVisitor()
    }


    override fun onDestroy() {

        super.onDestroy()
        // Balances the publish in initData.
        ServiceManager.getInstance().unpublish(mApi)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Stores the new intent, so the activity's intent and the removeExtra below refer to the
        // same object.
        setIntent(intent)
        // Missing extras read as -1, and a missing URL reads as an empty string.
        val index = intent?.getIntExtra(INTENT_KEY_IN_FRAGMENT_INDEX, -1) ?: -1
        val mainTab = intent?.getIntExtra(INTENT_KEY_IN_WORK_MAIN_TAB, -1) ?: -1
        val workPreviewUrl = intent?.getStringExtra(INTENT_KEY_IN_WORK_PREVIEW_URL).orEmpty()
        if (intent?.getBooleanExtra(INTENT_KEY_EDITOR_REFRESH, false) == true) {
            // isTemplateSource is true whenever the index is not 2. Example: index 2 gives
            // refreshes at 800 and 2000 ms, while index 0 gives refreshes at 0, 800 and 2000 ms.
            // Any mainTab other than 1 refreshes tab 0.
            refreshWorksAfterEditor(mainTab, isTemplateSource = index != 2)
            // Clearing the flag on the stored intent means a later pass over the same intent does
            // not schedule the refreshes again.
            intent.removeExtra(INTENT_KEY_EDITOR_REFRESH)
        }
        when {
            // A valid index wins. Otherwise the page is looked up from the fragment-class extra,
            // and nothing happens while pagerAdapter is null.
            index >= 0 && index < 4 -> switchFragment(index, mainTab, workPreviewUrl)
            else -> pagerAdapter?.run { switchFragment(getFragmentIndex(getSerializable(INTENT_KEY_IN_FRAGMENT_CLASS) as Class<*>?), -1, "") }
        }
    }

    @Throws(JSONException::class)
    @Subscribe(thread = EventThread.MAIN_THREAD, tags = [Tag("refresh")])
    fun onRefresh(refresh: RefreshEvent) {
        val type = refresh.type

        when (type) {
            "login" -> {
                LogManager.d(TAG, "登录成功 isFirstLogin : " + UserBizInfo.instance().isFirstLogin)

                // The register request is sent only on a first login, after filling an empty
                // channel the same way onCreate does.
                if (UserBizInfo.instance().isFirstLogin) {
                    // 注册接口
                    if (StringUtil.isEmpty(AppConfig.appChannel)) {
                        AppConfig.appChannel = Utils.getAppChannel()
                    }
                    RetainManager.getInstance().requestRegister(this)
                }

            }

        }


    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        // Reads the page saved in onSaveInstanceState. getInt returns 0 when the key is absent,
        // which selects the home page.
        switchFragment(savedInstanceState.getInt(INTENT_KEY_IN_FRAGMENT_INDEX), -1, "")
    }

    override fun onResume() {
        super.onResume()
        maybeForceBindVisitor()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Saved under the same key that onRestoreInstanceState reads.
        bindMainActivity.viewPager?.run { outState.putInt(INTENT_KEY_IN_FRAGMENT_INDEX, currentItem) }
    }

    override fun onStop() {
        super.onStop()
    }
}
