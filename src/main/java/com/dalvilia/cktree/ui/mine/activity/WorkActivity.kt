/*
 * Hosts a three-page ViewPager split into two main tabs. Pages 0 and 1 hold WorkFragment lists,
 * labelled by the two titles in initPager, and page 2 holds a WorkImageFragment. currentMainTab
 * and lastMaterialPage record which main tab is shown and which material page to return to.
 * applyMainTabUi keeps the header, sub-tab strip, edit button and bottom bar in step with them. A
 * single edit mode, held as btnEdit's selected state, is pushed to both material adapters, and the
 * action buttons act on the selected items of the material page in view. initPager must fill
 * mPagerAdapter.fragments before any page is opened, since every fragment lookup reads that list.
 */
package com.dalvilia.cktree.ui.mine.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.view.View

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager

import com.hjq.permissions.permission.PermissionLists
import com.dalvilia.cktree.R
import com.dalvilia.cktree.base.BaseVBActivity
import com.dalvilia.cktree.base.PagerAdapter
import com.dalvilia.cktree.databinding.ActivityMineWorkBinding
import com.dalvilia.cktree.ext.showToast
import com.dalvilia.cktree.ext.titleBarMarginTop
import com.dalvilia.cktree.http.HttpManager
import com.dalvilia.cktree.ui.mine.adapter.MineWorkTabNavigatorAdapter
import com.dalvilia.cktree.ui.mine.fragment.WorkFragment
import com.dalvilia.cktree.ui.mine.fragment.WorkImageFragment
import com.dalvilia.cktree.ui.tool.helper.WatermarkDownloadHelper
import com.dalvilia.cktree.utils.DialogUtil
import com.dalvilia.cktree.utils.FileSaveUtil
import com.dalvilia.cktree.utils.PermissionHelper
import com.dalvilia.cktree.utils.Utils
import com.dalvilia.cktree.utils.mingyangutils.utils.CommonSetting
import com.dalvilia.cktree.widget.MyCommonNavigator

class WorkActivity : BaseVBActivity<ActivityMineWorkBinding>() {
    companion object {
        const val EXTRA_WORK_MAIN_TAB = "extra_work_main_tab"
        const val MAIN_TAB_MATERIAL = 0
        const val MAIN_TAB_IMAGE = 1
        /**
         * Position of WorkImageFragment in the list built by initPager, after the two WorkFragment
         * pages; reordering pages there means changing this value.
         */
        private const val IMAGE_PAGE_INDEX = 2
    }

    private var currentMainTab: Int = MAIN_TAB_MATERIAL
    /**
     * Material page (0 or 1) to reopen when the user returns to the material tab; it is kept while
     * page 2 is shown and is the fallback in getCurrentMaterialFragment.
     */
    private var lastMaterialPage: Int = 0
    private val fragments = ArrayList<Fragment>()
    private val mMyCommonNavigator by lazy { MyCommonNavigator(this) }
    private val mTabNavigatorAdapter by lazy { MineWorkTabNavigatorAdapter() }
    private val mPagerAdapter by lazy { PagerAdapter(supportFragmentManager, 1) }

    override fun initData() {
        // A missing intent or extra yields MAIN_TAB_MATERIAL; the tab is only recorded here, and
        // start opens it once the pager exists.
        currentMainTab = parseMainTab(intent?.getIntExtra(EXTRA_WORK_MAIN_TAB, MAIN_TAB_MATERIAL))
        setTitleBar("")
        titleBarMarginTop(binding.titleBar, true)
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun initListener() {
        super.initListener()
        binding.layoutTabMaterial.setOnClickListener {
            openMaterialPage(page = lastMaterialPage, refresh = false, smoothScroll = true)
        }
        binding.layoutTabImage.setOnClickListener {
            openImagePage(refresh = false, smoothScroll = true)
        }
        binding.viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageSelected(position: Int) {
                // Reaching the image page leaves edit mode first, so both material adapters drop
                // their selections before the material-only controls are hidden.
                if (position == IMAGE_PAGE_INDEX) {
                    if (binding.btnEdit.isSelected) {
                        setMaterialEditMode(false)
                    }
                    applyMainTabUi(MAIN_TAB_IMAGE)
                    return
                }
                lastMaterialPage = position.coerceIn(0, 1)
                applyMainTabUi(MAIN_TAB_MATERIAL)
                binding.tabLayout.onPageSelected(lastMaterialPage)
                // The two material pages have separate adapters, so after a swipe the header
                // copies this adapter's select-all flag and the activity's edit state is pushed
                // into it, redrawing only on mismatch.
                val tempFragment = mPagerAdapter.fragments.getOrNull(lastMaterialPage)
                if (tempFragment is WorkFragment) {
                    selectedAll(tempFragment.mWorkAdapter.isSelectAll)
                    if (tempFragment.mWorkAdapter.isEdit != binding.btnEdit.isSelected) {
                        tempFragment.mWorkAdapter.isEdit = binding.btnEdit.isSelected
                        tempFragment.mWorkAdapter.notifyDataSetChanged()
                    }
                }
            }

            override fun onPageScrollStateChanged(state: Int) {
            }
        })
        binding.btnEdit.isSelected = false
        binding.btnEdit.setOnClickListener {
            if (currentMainTab != MAIN_TAB_MATERIAL) {
                return@setOnClickListener
            }
            val currentMaterialFragment = getCurrentMaterialFragment() ?: return@setOnClickListener
            // Edit mode is not entered while the current material list is empty; a toast is shown
            // instead.
            if (currentMaterialFragment.mWorkAdapter.data.isEmpty()) {
                showToast("没有相关数据")
                return@setOnClickListener
            }
            setMaterialEditMode(!binding.btnEdit.isSelected)
        }
        binding.tvSelectAll.setOnClickListener {
            if (currentMainTab != MAIN_TAB_MATERIAL) {
                return@setOnClickListener
            }
            val currentMaterialFragment = getCurrentMaterialFragment() ?: return@setOnClickListener
            currentMaterialFragment.mWorkAdapter.toggleSelectAll()
            binding.tvSelectAll.isSelected = currentMaterialFragment.mWorkAdapter.isSelectAll
        }
        binding.tvDel.setOnClickListener {
            if (currentMainTab != MAIN_TAB_MATERIAL) {
                return@setOnClickListener
            }
            val currentMaterialFragment = getCurrentMaterialFragment() ?: return@setOnClickListener
            val selectedItems = currentMaterialFragment.mWorkAdapter.getSelectedItems()
            if (selectedItems.isEmpty()) {
                showToast("请选择要删除的作品")
                return@setOnClickListener
            }
            // Deletion runs only from the dialog's confirm callback, using the fragment and
            // selection captured when the button was tapped.
            DialogUtil.showTipDialog(this, "提示", "确定删除已选择的作品？", "取消", "确定", null, { _ ->
                val ids = selectedItems.mapNotNull { it.id }
                currentMaterialFragment.reqDelItem(ids)
            })
        }
        binding.tvCopy.setOnClickListener {
            if (currentMainTab != MAIN_TAB_MATERIAL) {
                return@setOnClickListener
            }
            val currentMaterialFragment = getCurrentMaterialFragment() ?: return@setOnClickListener
            val selectedItems = currentMaterialFragment.mWorkAdapter.getSelectedItems()
            if (selectedItems.isEmpty()) {
                showToast("请选择要复制的作品")
                return@setOnClickListener
            }
            // Copy and download accept exactly one selected item; more than one shows a toast and
            // sends nothing.
            if (selectedItems.size > 1) {
                showToast("暂不支持批量复制")
                return@setOnClickListener
            }
            currentMaterialFragment.reqCopyItem(selectedItems[0].id ?: "")
        }
        binding.tvDownload.setOnClickListener {
            if (currentMainTab != MAIN_TAB_MATERIAL) {
                return@setOnClickListener
            }
            val currentMaterialFragment = getCurrentMaterialFragment() ?: return@setOnClickListener
            val selectedItems = currentMaterialFragment.mWorkAdapter.getSelectedItems()
            if (selectedItems.isEmpty()) {
                showToast("请选择要下载的作品")
                return@setOnClickListener
            }
            if (selectedItems.size > 1) {
                showToast("暂不支持批量下载")
                return@setOnClickListener
            }
            val previewUrl = selectedItems[0].preview
            if (previewUrl.isNullOrBlank()) {
                showToast("暂无可下载图片")
                return@setOnClickListener
            }
            // VIP users download directly after the read-media-images permission is granted: the
            // file goes to the app directory, then to the album under a name derived from the URL.
            // Other users go through WatermarkDownloadHelper, whose callbacks use this activity's
            // loading and message methods.
            if (CommonSetting.instance().isVip()) {
                val readPermission = PermissionLists.getReadMediaImagesPermission()
                PermissionHelper.requestPermissionsWithDescriptions(this, readPermission, {
                    // 授权通过后执行下载
                    HttpManager.downloadToAppDir(previewUrl, onSuccess = { filePath ->
                        FileSaveUtil.saveFileToAlbum(this, filePath, FileSaveUtil.generateFileNameByUrl(previewUrl))
                    }, onError = { e ->
                        showMsg(e.message ?: "下载失败")
                    })
                }, {
                    showDefaultMsg("已禁止相关权限")
                })
            } else {
                WatermarkDownloadHelper.saveToAlbum(activity = this, imageUrl = previewUrl, ui = object : WatermarkDownloadHelper.UiCallbacks {
                    override fun showLoading(msg: String) {
                        this@WorkActivity.showLoading(msg)
                    }

                    override fun hideLoading() {
                        this@WorkActivity.hideLoading()
                    }

                    override fun showError(msg: String) {
                        this@WorkActivity.showMsg(msg)
                    }
                })
            }
        }
    }

    override fun initView() {
        binding.bottomGroup.visibility = View.GONE
        binding.btnEdit.isSelected = false
        binding.flImageContainer.visibility = View.GONE
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        setIntent(intent)
        // Defaulting to currentMainTab means an intent without the extra keeps the tab already
        // shown; the chosen tab opens without animation and with its list refreshed.
        val targetTab = parseMainTab(intent?.getIntExtra(EXTRA_WORK_MAIN_TAB, currentMainTab))
        if (targetTab == MAIN_TAB_IMAGE) {
            openImagePage(refresh = true, smoothScroll = false)
        } else {
            openMaterialPage(page = lastMaterialPage, refresh = true, smoothScroll = false)
        }
    }

    override fun onResume() {
        super.onResume()
        // Re-evaluated on each resume, so the save-period text and upgrade link follow the current
        // VIP state.
        setSaveTip()
    }

    fun selectedAll(selectedAll: Boolean) {
        binding.tvSelectAll.isSelected = selectedAll
    }

    override fun start() {
        initPager()
        if (currentMainTab == MAIN_TAB_IMAGE) {
            openImagePage(refresh = false, smoothScroll = false)
        } else {
            openMaterialPage(page = lastMaterialPage, refresh = false, smoothScroll = false)
        }
    }

    private fun initPager() {
        fragments.clear()
        val titles = listOf("按修改时间", "按创建时间")
        fragments.addAll(titles.indices.map { WorkFragment.newInstance(it) })
        fragments.add(WorkImageFragment())
        mPagerAdapter.fragments = fragments
        binding.viewPager.apply {
            adapter = mPagerAdapter
            // A limit equal to the page count keeps all three pages alive, which lets edit mode
            // and refreshes reach pages that are off screen.
            offscreenPageLimit = fragments.size
            currentItem = MAIN_TAB_MATERIAL
        }
        mTabNavigatorAdapter.viewPage = binding.viewPager
        // Only the two material titles go to the navigator, so the sub-tab strip covers pages 0
        // and 1; page 2 is reached through the main tab row.
        mTabNavigatorAdapter.setNavigatorTitle(titles)
        mMyCommonNavigator.adapter = mTabNavigatorAdapter
        binding.tabLayout.navigator = mMyCommonNavigator
        binding.tabLayout.onPageSelected(0)
        mMyCommonNavigator.isSkimOver = true
    }

    private fun setSaveTip() {
        if (CommonSetting.instance().isVip()) {
            binding.tvSaveTip.text = "尊贵的会员用户,您的作品将保存7天,请及时下载"
            binding.tvGoVip.visibility = View.GONE
        } else {
            binding.tvSaveTip.text = "非会员仅保存3天"
            binding.tvGoVip.visibility = View.VISIBLE
        }
        binding.tvGoVip.setOnClickListener {
            Utils.goVipCenter(this, 0)
        }
    }

    /**
     * Null and every value other than MAIN_TAB_IMAGE map to MAIN_TAB_MATERIAL; for example, 5
     * gives the material tab.
     */
    private fun parseMainTab(tab: Int?): Int {
        return when (tab) {
            MAIN_TAB_IMAGE -> MAIN_TAB_IMAGE
            else -> MAIN_TAB_MATERIAL
        }
    }

    private fun openMaterialPage(page: Int, refresh: Boolean, smoothScroll: Boolean) {
        // Clamping turns -1 into 0 and 2 into 1, so this method can never land on the image page.
        lastMaterialPage = page.coerceIn(0, 1)
        // This runs before the page change; while the pager is still on page 2,
        // getCurrentMaterialFragment falls back to the lastMaterialPage set just above, so the
        // header reflects the target page.
        applyMainTabUi(MAIN_TAB_MATERIAL)
        binding.tabLayout.onPageSelected(lastMaterialPage)
        // When the pager is already on this page, no page change happens and onPageSelected does
        // not fire, so the UI update above is the only one.
        if (binding.viewPager.currentItem != lastMaterialPage) {
            binding.viewPager.setCurrentItem(lastMaterialPage, smoothScroll)
        }
        if (refresh) {
            refreshMaterialList()
        }
    }

    private fun openImagePage(refresh: Boolean, smoothScroll: Boolean) {
        applyMainTabUi(MAIN_TAB_IMAGE)
        if (binding.viewPager.currentItem != IMAGE_PAGE_INDEX) {
            binding.viewPager.setCurrentItem(IMAGE_PAGE_INDEX, smoothScroll)
        }
        if (refresh) {
            // Posted so the refresh runs on a later main-loop pass, after the page switch has been
            // handled; a null image fragment skips it.
            binding.viewPager.post {
                getImageFragment()?.refreshList()
            }
        }
    }

    private fun applyMainTabUi(mainTab: Int) {
        currentMainTab = mainTab
        val showMaterialMain = mainTab == MAIN_TAB_MATERIAL
        binding.tvMainMaterial.isSelected = showMaterialMain
        binding.tvMainImage.isSelected = !showMaterialMain
        binding.tvMainMaterial.setTextColor(ContextCompat.getColor(this, if (showMaterialMain) R.color.app_color_33 else R.color.app_color_66))
        binding.tvMainImage.setTextColor(ContextCompat.getColor(this, if (showMaterialMain) R.color.app_color_66 else R.color.app_color_33))
        binding.viewMainMaterialIndicator.visibility = if (showMaterialMain) View.VISIBLE else View.INVISIBLE
        binding.viewMainImageIndicator.visibility = if (showMaterialMain) View.INVISIBLE else View.VISIBLE
        binding.viewBg.visibility = if (showMaterialMain) View.VISIBLE else View.GONE
        binding.tabLayout.visibility = if (showMaterialMain) View.VISIBLE else View.GONE
        binding.btnEdit.visibility = if (showMaterialMain) View.VISIBLE else View.GONE
        if (showMaterialMain) {
            // Returning to the material tab restores the bottom bar only if edit mode is still on.
            binding.bottomGroup.visibility = if (binding.btnEdit.isSelected) View.VISIBLE else View.GONE
            val currentMaterialFragment = getCurrentMaterialFragment()
            val selectAll = currentMaterialFragment?.mWorkAdapter?.isSelectAll == true
            selectedAll(selectAll)
        } else {
            binding.bottomGroup.visibility = View.GONE
            selectedAll(false)
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun setMaterialEditMode(editMode: Boolean) {
        binding.btnEdit.isSelected = editMode
        binding.bottomGroup.visibility = if (editMode) View.VISIBLE else View.GONE
        if (!editMode) {
            selectedAll(false)
        }
        // Indices 0 and 1 are both material pages; switching them together keeps the mode
        // consistent across a swipe, and leaving edit mode also clears each page's selection.
        repeat(2) { index ->
            (mPagerAdapter.fragments.getOrNull(index) as? WorkFragment)?.let { fragment ->
                fragment.mWorkAdapter.isEdit = editMode
                if (!editMode) {
                    fragment.mWorkAdapter.clearSelection()
                }
                fragment.mWorkAdapter.notifyDataSetChanged()
            }
        }
        // On entering edit mode, the header takes the current page's select-all flag; a missing
        // fragment counts as not all selected.
        if (editMode) {
            val currentMaterialFragment = getCurrentMaterialFragment()
            selectedAll(currentMaterialFragment?.mWorkAdapter?.isSelectAll == true)
        }
    }

    private fun refreshMaterialList() {
        repeat(2) { index ->
            (mPagerAdapter.fragments.getOrNull(index) as? WorkFragment)?.reqWorkList()
        }
    }

    private fun getCurrentMaterialFragment(): WorkFragment? {
        // While page 2 is shown, the lookup uses lastMaterialPage; for example, with the pager on
        // 2 and last material page 1, it returns page 1.
        val index = when (binding.viewPager.currentItem) {
            0, 1 -> binding.viewPager.currentItem
            else -> lastMaterialPage
        }
        return mPagerAdapter.fragments.getOrNull(index) as? WorkFragment
    }

    private fun getImageFragment(): WorkImageFragment? {
        return mPagerAdapter.fragments.getOrNull(IMAGE_PAGE_INDEX) as? WorkImageFragment
    }
}
