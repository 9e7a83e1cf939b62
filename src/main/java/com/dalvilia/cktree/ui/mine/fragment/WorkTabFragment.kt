/*
 * Hosts a two-page works screen: a ViewPager with a material list (WorkFragment) at index 0 and an
 * image list (WorkImageFragment) at index 1, under a header tab strip, a sort panel that applies
 * only to the material page, and an edit mode whose select-all, delete, copy and download buttons
 * act on the material adapter's selection. Tab and preview requests from outside are queued in
 * pendingMainTab and pendingWorkPreviewUrl. They are applied only once the fragment is added, has
 * a view and initPager has run, through lazyLoad, onResume, initData or the request itself. Sort
 * changes and list refreshes are posted to the ViewPager's message queue, so they run after the
 * page switch that precedes them.
 */
package com.dalvilia.cktree.ui.mine.fragment

import android.annotation.SuppressLint
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.hjq.bar.TitleBar
import com.hjq.permissions.permission.PermissionLists
import com.hwangjr.rxbus.annotation.Subscribe
import com.hwangjr.rxbus.annotation.Tag
import com.hwangjr.rxbus.thread.EventThread
import com.dalvilia.cktree.R
import com.dalvilia.cktree.base.BaseVBFragment
import com.dalvilia.cktree.base.PagerAdapter
import com.dalvilia.cktree.databinding.FragmentWorkTabBinding
import com.dalvilia.cktree.event.RefreshEvent
import com.dalvilia.cktree.ext.showToast
import com.dalvilia.cktree.ext.titleBarPaddingTopF
import com.dalvilia.cktree.http.HttpManager
import com.dalvilia.cktree.ui.mine.helper.VipDialogHelper
import com.dalvilia.cktree.ui.tool.helper.WatermarkDownloadHelper
import com.dalvilia.cktree.utils.DialogUtil
import com.dalvilia.cktree.utils.FileSaveUtil
import com.dalvilia.cktree.utils.PermissionHelper
import com.dalvilia.cktree.utils.Utils
import com.dalvilia.cktree.utils.mingyangutils.bean.UserBizInfo
import com.dalvilia.cktree.utils.mingyangutils.utils.CommonSetting

class WorkTabFragment : BaseVBFragment<FragmentWorkTabBinding>(FragmentWorkTabBinding::inflate) {

    companion object {
        /**
         * Page indices must match the order in which initPager adds the fragments; the sort values
         * bound the range that switchSortType clamps into.
         */
        private const val MATERIAL_PAGE_INDEX = 0
        private const val IMAGE_PAGE_INDEX = 1
        private const val SORT_UPDATE_TIME = 0
        private const val SORT_CREATE_TIME = 1

        /**
         * Public tab ids accepted by requestMainTab and read from RefreshEvent.tabIndex; any other
         * value is rejected or falls back to refreshing the current tab.
         */
        const val MAIN_TAB_MATERIAL = 0
        const val MAIN_TAB_IMAGE = 1

        fun getInstance(): WorkTabFragment = WorkTabFragment()
    }

    /**
     * Written only by applyMainTabUi; the edit, sort and bottom-bar handlers read it to ignore
     * taps while the image page is shown.
     */
    private var currentMainTab = MAIN_TAB_MATERIAL
    private var currentSortType = SORT_UPDATE_TIME
    /**
     * Null means no tab request is queued; applyPendingMainTabIfNeeded consumes and clears it.
     */
    private var pendingMainTab: Int? = null
    /**
     * Set right after initPager, because the pending-tab and pending-preview paths read the
     * adapter's fragment list and must not run before it is filled.
     */
    private var isPagerReady = false

    private val fragments = ArrayList<Fragment>()
    private val mPagerAdapter by lazy { PagerAdapter(childFragmentManager, 1) }
    /**
     * An empty pendingWorkPreviewUrl means no preview is queued. lastAutoOpenedPreviewUrl is never
     * cleared, so requestWorkPreview accepts each URL only once per fragment instance.
     */
    private var pendingWorkPreviewUrl: String = ""
    private var lastAutoOpenedPreviewUrl: String = ""

    /**
     * Builds the pager before raising isPagerReady, then resets sorting to update time and shows
     * the material page without loading. The posted block passes the sort type to the material
     * fragment without a refresh and then applies any tab queued before the view existed.
     */
    override fun initData() {
        initPager()
        isPagerReady = true
        currentSortType = SORT_UPDATE_TIME
        updateSortUi()
        openMaterialPage(refresh = false, smoothScroll = false)
        binding.viewPager.post {
            getMaterialFragment()?.setSortType(currentSortType, refresh = false)
            applyPendingMainTabIfNeeded()
        }
    }

    override fun initListener() {
        super.initListener()

        binding.layoutTabMaterial.setOnClickListener {
            hideSortPanel()
            openMaterialPage(refresh = false, smoothScroll = true)
        }

        binding.layoutTabImage.setOnClickListener {
            hideSortPanel()
            openImagePage(refresh = false, smoothScroll = true)
        }

        binding.layoutSort.setOnClickListener {
            // Sorting applies only to the material list, so the button does nothing while the
            // image tab is active.
            if (currentMainTab != MAIN_TAB_MATERIAL) return@setOnClickListener
            toggleSortPanel()
        }

        binding.viewSortMask.setOnClickListener {
            hideSortPanel()
        }

        binding.itemSortUpdate.setOnClickListener {
            hideSortPanel()
            switchSortType(SORT_UPDATE_TIME)
        }

        binding.itemSortCreate.setOnClickListener {
            hideSortPanel()
            switchSortType(SORT_CREATE_TIME)
        }

        binding.viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) = Unit

            // Keeps the header in step with swipes. Leaving for the image page ends edit mode,
            // which also clears the selection. Returning restores the select-all label from the
            // adapter and copies the edit button's state into the adapter when the two differ.
            override fun onPageSelected(position: Int) {
                if (position == IMAGE_PAGE_INDEX) {
                    if (binding.btnEdit.isSelected) {
                        setMaterialEditMode(false)
                    }
                    applyMainTabUi(showImagePage = true)
                    return
                }

                applyMainTabUi(showImagePage = false)
                getMaterialFragment()?.let { materialFragment ->
                    selectedAll(materialFragment.mWorkAdapter.isSelectAll)
                    if (materialFragment.mWorkAdapter.isEdit != binding.btnEdit.isSelected) {
                        materialFragment.mWorkAdapter.isEdit = binding.btnEdit.isSelected
                        materialFragment.mWorkAdapter.notifyDataSetChanged()
                    }
                }
            }

            override fun onPageScrollStateChanged(state: Int) = Unit
        })

        // Edit mode starts off, so the bottom bar and adapter state begin unselected.
        binding.btnEdit.isSelected = false
        binding.ivEditIcon.isSelected = false
        binding.btnEdit.setOnClickListener {
            if (currentMainTab != MAIN_TAB_MATERIAL) return@setOnClickListener
            // Users for whom UserBizInfo is not valid get a login prompt instead of edit mode.
            if (!UserBizInfo.instance().isValid()) {
                VipDialogHelper.showLoginTip(requireContext())
                return@setOnClickListener
            }

            val materialFragment = getCurrentMaterialFragment() ?: return@setOnClickListener
            // This check runs whether edit mode is being turned on or off, so with an empty list
            // the button cannot toggle.
            if (materialFragment.mWorkAdapter.data.isEmpty()) {
                showToast("没有相关数据")
                return@setOnClickListener
            }
            setMaterialEditMode(!binding.btnEdit.isSelected)
        }

        binding.tvSelectAll.setOnClickListener {
            if (currentMainTab != MAIN_TAB_MATERIAL) return@setOnClickListener
            val materialFragment = getCurrentMaterialFragment() ?: return@setOnClickListener
            // The adapter owns the selection; the label is read back from isSelectAll after
            // toggling rather than flipped locally.
            materialFragment.mWorkAdapter.toggleSelectAll()
            binding.tvSelectAll.isSelected = materialFragment.mWorkAdapter.isSelectAll
        }

        binding.tvDel.setOnClickListener {
            if (currentMainTab != MAIN_TAB_MATERIAL) return@setOnClickListener
            val materialFragment = getCurrentMaterialFragment() ?: return@setOnClickListener
            val selectedItems = materialFragment.mWorkAdapter.getSelectedItems()
            if (selectedItems.isEmpty()) {
                showToast("请选择要删除的作品")
                return@setOnClickListener
            }

            // Deletion runs only after confirmation. Selected items with a null id are dropped
            // from the id list handed to reqDelItem.
            DialogUtil.showTipDialog(
                requireContext(),
                "提示",
                "确定删除已选择的作品？",
                "取消",
                "确定",
                sureClick = {
                    materialFragment.reqDelItem(selectedItems.mapNotNull { it.id })
                }
            )
        }

        binding.tvCopy.setOnClickListener {
            if (currentMainTab != MAIN_TAB_MATERIAL) return@setOnClickListener
            val materialFragment = getCurrentMaterialFragment() ?: return@setOnClickListener
            val selectedItems = materialFragment.mWorkAdapter.getSelectedItems()
            if (selectedItems.isEmpty()) {
                showToast("请选择要复制的作品")
                return@setOnClickListener
            }
            // Copy accepts exactly one item; a null id is passed on as an empty string.
            if (selectedItems.size > 1) {
                showToast("暂不支持批量复制")
                return@setOnClickListener
            }
            materialFragment.reqCopyItem(selectedItems[0].id ?: "")
        }

        binding.tvDownload.setOnClickListener {
            if (currentMainTab != MAIN_TAB_MATERIAL) return@setOnClickListener
            val materialFragment = getCurrentMaterialFragment() ?: return@setOnClickListener
            val selectedItems = materialFragment.mWorkAdapter.getSelectedItems()
            if (selectedItems.isEmpty()) {
                showToast("请选择要下载的作品")
                return@setOnClickListener
            }
            if (selectedItems.size > 1) {
                showToast("暂不支持批量下载")
                return@setOnClickListener
            }

            // Download uses the single selected item's preview URL, and blank or null URLs stop
            // here with a toast.
            val imageUrl = selectedItems[0].preview
            if (imageUrl.isNullOrBlank()) {
                showToast("暂无可下载图片")
                return@setOnClickListener
            }

            // VIP users save the original image once media-read permission is granted. Everyone
            // else goes through WatermarkDownloadHelper, and its loading and error UI is routed to
            // this fragment.
            if (CommonSetting.instance().isVip) {
                PermissionHelper.requestPermissionsWithDescriptions(
                    requireContext(),
                    PermissionLists.getReadMediaImagesPermission(),
                    onGranted = {
                        HttpManager.downloadToAppDir(
                            imageUrl,
                            onSuccess = {
                                FileSaveUtil.saveFileToAlbum(
                                    requireContext(),
                                    it,
                                    FileSaveUtil.generateFileNameByUrl(imageUrl)
                                )
                            },
                            onError = {
                                showMsg(it.message ?: "下载失败")
                            }
                        )
                    },
                    onDenied = {
                        showDefaultMsg("已禁止相关权限")
                    }
                )
            } else {
                WatermarkDownloadHelper.saveToAlbum(
                    requireActivity(),
                    imageUrl,
                    object : WatermarkDownloadHelper.UiCallbacks {
                        override fun showLoading(message: String) {
                            this@WorkTabFragment.showLoading(message)
                        }

                        override fun hideLoading() {
                            this@WorkTabFragment.hideLoading()
                        }

                        override fun showError(message: String) {
                            this@WorkTabFragment.showMsg(message)
                        }
                    }
                )
            }
        }

        binding.tvGoVip.setOnClickListener {
            Utils.goVipCenter(requireContext(), 0)
        }
    }

    /**
     * Starts with the bottom bar, mode layout, image container, tab layout and sort panel hidden
     * and edit mode off. It also pads the title bar and strips its icons and titles.
     */
    override fun initView(view: View) {
        titleBarPaddingTopF(binding.titleBar)
        removeTitleBarRightIcon()
        binding.bottomGroup.visibility = View.GONE
        binding.btnEdit.isSelected = false
        binding.ivEditIcon.isSelected = false
        binding.layoutMode.visibility = View.GONE
        binding.flImageContainer.visibility = View.GONE
        binding.tabLayout.visibility = View.GONE
        hideSortPanel()
    }

    /**
     * A queued tab request wins, because applying it already reloads the target page; otherwise
     * the current tab is reloaded.
     */
    override fun lazyLoad() {
        if (applyPendingMainTabIfNeeded()) {
            return
        }
        refreshContentByCurrentTab()
    }

    /**
     * Drives edit state on the button, its icon, the bottom bar and the material adapter together.
     * Turning it off clears the select-all label and the adapter's selection before the full
     * rebind. Turning it on shows the adapter's existing select-all state; for example, a list
     * that was fully selected lights the label at once.
     */
    @SuppressLint("NotifyDataSetChanged")
    private fun setMaterialEditMode(isEdit: Boolean) {
        binding.btnEdit.isSelected = isEdit
        binding.ivEditIcon.isSelected = isEdit
        binding.bottomGroup.visibility = if (isEdit) View.VISIBLE else View.GONE
        if (!isEdit) {
            selectedAll(false)
        }
        // 直接通知业务 Fragment 的 Adapter 更新编辑态
        getMaterialFragment()?.mWorkAdapter?.also {
            it.isEdit = isEdit
            if (!isEdit) it.clearSelection()
            it.notifyDataSetChanged()
        }
        if (isEdit) {
            val currentFragment = getCurrentMaterialFragment()
            selectedAll(currentFragment?.mWorkAdapter?.isSelectAll == true)
        }
    }

    /**
     * The add order fixes the page indices. offscreenPageLimit equals the page count, here 2, so
     * the pager keeps both pages alive at once. The material fragment is created with the current
     * sort type.
     */
    private fun initPager() {
        fragments.clear()
        fragments.add(WorkFragment.newInstance(currentSortType))
        fragments.add(WorkImageFragment())
        mPagerAdapter.fragments = fragments
        binding.viewPager.adapter = mPagerAdapter
        binding.viewPager.offscreenPageLimit = fragments.size
        binding.viewPager.currentItem = MATERIAL_PAGE_INDEX
    }

    /**
     * Header state is applied first, so currentMainTab changes even when the pager is already on
     * this page and onPageSelected does not fire. When it does fire, it reapplies the same UI.
     * With refresh, the list reload is posted together with the current sort type.
     */
    private fun openMaterialPage(refresh: Boolean, smoothScroll: Boolean) {
        applyMainTabUi(showImagePage = false)
        if (binding.viewPager.currentItem != MATERIAL_PAGE_INDEX) {
            binding.viewPager.setCurrentItem(MATERIAL_PAGE_INDEX, smoothScroll)
        }
        if (refresh) {
            binding.viewPager.post {
                getMaterialFragment()?.setSortType(currentSortType, refresh = true)
            }
        }
    }

    /**
     * Mirrors openMaterialPage for the image page; a refresh calls refreshList on the image
     * fragment after the switch.
     */
    private fun openImagePage(refresh: Boolean, smoothScroll: Boolean) {
        applyMainTabUi(showImagePage = true)
        if (binding.viewPager.currentItem != IMAGE_PAGE_INDEX) {
            binding.viewPager.setCurrentItem(IMAGE_PAGE_INDEX, smoothScroll)
        }
        if (refresh) {
            binding.viewPager.post {
                getImageFragment()?.refreshList()
            }
        }
    }

    /**
     * Does nothing without an attached view. Otherwise it leaves edit mode and reopens whichever
     * tab currentMainTab names with a reload.
     */
    private fun refreshContentByCurrentTab() {
        if (!isAdded || view == null) return
        if (binding.btnEdit.isSelected) {
            setMaterialEditMode(false)
        }
        if (currentMainTab == MAIN_TAB_IMAGE) {
            openImagePage(refresh = true, smoothScroll = false)
            return
        }
        openMaterialPage(refresh = true, smoothScroll = false)
    }

    /**
     * Leaves edit mode and opens the given tab with a reload; unknown values fall through to
     * refreshContentByCurrentTab.
     */
    private fun refreshContentByTargetTab(targetTab: Int) {
        when (targetTab) {
            MAIN_TAB_MATERIAL -> {
                if (binding.btnEdit.isSelected) {
                    setMaterialEditMode(false)
                }
                openMaterialPage(refresh = true, smoothScroll = false)
            }

            MAIN_TAB_IMAGE -> {
                if (binding.btnEdit.isSelected) {
                    setMaterialEditMode(false)
                }
                openImagePage(refresh = true, smoothScroll = false)
            }

            else -> refreshContentByCurrentTab()
        }
    }

    /**
     * Edit mode is closed before switching so the bottom bar and selection never carry over.
     * refreshList controls whether the opened page reloads.
     */
    private fun refreshContentByTargetTabInternal(targetTab: Int, refreshList: Boolean) {
        if (binding.btnEdit.isSelected) {
            setMaterialEditMode(false)
        }
        when (targetTab) {
            MAIN_TAB_MATERIAL -> openMaterialPage(refresh = refreshList, smoothScroll = false)
            MAIN_TAB_IMAGE -> openImagePage(refresh = refreshList, smoothScroll = false)
            else -> refreshContentByCurrentTab()
        }
    }

    /**
     * Returns true only when a queued tab was consumed. The pending value is cleared before
     * acting, so a nested call during the switch finds nothing to apply. A queued preview is
     * attempted right after the tab switch.
     */
    private fun applyPendingMainTabIfNeeded(refreshList: Boolean = true): Boolean {
        if (!isAdded || view == null || !isPagerReady) return false
        val targetTab = pendingMainTab ?: return false
        pendingMainTab = null
        refreshContentByTargetTabInternal(targetTab, refreshList)
        applyPendingWorkPreviewIfNeeded()
        return true
    }

    /**
     * coerceIn clamps out-of-range input, for example 5 becomes SORT_CREATE_TIME. Choosing the
     * active sort only reloads the list. A new sort updates the label, forces the material header
     * and posts setSortType with a reload.
     */
    private fun switchSortType(sortType: Int) {
        val targetType = sortType.coerceIn(SORT_UPDATE_TIME, SORT_CREATE_TIME)
        if (currentSortType == targetType) {
            binding.viewPager.post {
                getMaterialFragment()?.refreshList()
            }
            return
        }

        currentSortType = targetType
        updateSortUi()
        applyMainTabUi(showImagePage = false)
        binding.viewPager.post {
            getMaterialFragment()?.setSortType(currentSortType, refresh = true)
        }
    }

    /**
     * The panel's visibility is the only state the toggle reads; there is no separate open flag.
     */
    private fun toggleSortPanel() {
        if (binding.layoutSortPanel.visibility == View.VISIBLE) {
            hideSortPanel()
        } else {
            showSortPanel()
        }
    }

    private fun showSortPanel() {
        binding.layoutSortPanel.visibility = View.VISIBLE
        binding.viewSortMask.visibility = View.VISIBLE
        // Turns the arrow to point the other way while the panel is open; hideSortPanel resets it
        // to 0.
        binding.ivSort.rotation = 180f
    }

    private fun hideSortPanel() {
        binding.layoutSortPanel.visibility = View.GONE
        binding.viewSortMask.visibility = View.GONE
        binding.ivSort.rotation = 0f
    }

    /**
     * Only the update-time item gets the selected background and check mark; the create-time item
     * shows selection through its text color alone. With SORT_CREATE_TIME, the update item loses
     * its background and check, and the create item turns darker.
     */
    private fun updateSortUi() {
        val updateSelected = currentSortType == SORT_UPDATE_TIME
        binding.tvSort.text = if (updateSelected) "按修改时间" else "按创建时间"
        binding.itemSortUpdate.background = if (updateSelected) {
            ContextCompat.getDrawable(requireContext(), R.drawable.bg_work_sort_item_selected)
        } else {
            null
        }
        binding.ivSortUpdateChecked.visibility = if (updateSelected) View.VISIBLE else View.GONE
        binding.itemSortCreate.setTextColor(
            ContextCompat.getColor(
                requireContext(),
                if (updateSelected) R.color.app_color_66 else R.color.app_color_33
            )
        )
    }

    /**
     * Sole writer of currentMainTab. The material side shows the bottom bar only when edit mode is
     * on and restores the select-all label from the adapter. The image side closes the sort panel,
     * hides editing and clears the label. setSaveTip runs last so the storage tip matches the
     * current VIP state.
     */
    private fun applyMainTabUi(showImagePage: Boolean) {
        currentMainTab = if (showImagePage) MAIN_TAB_IMAGE else MAIN_TAB_MATERIAL

        binding.tvMainMaterial.isSelected = !showImagePage
        binding.tvMainImage.isSelected = showImagePage
        binding.tvMainMaterial.setTextColor(
            ContextCompat.getColor(
                requireContext(),
                if (showImagePage) R.color.app_color_66 else R.color.app_color_33
            )
        )
        binding.tvMainImage.setTextColor(
            ContextCompat.getColor(
                requireContext(),
                if (showImagePage) R.color.app_color_33 else R.color.app_color_66
            )
        )
        binding.viewMainMaterialIndicator.visibility = if (showImagePage) View.INVISIBLE else View.VISIBLE
        binding.viewMainImageIndicator.visibility = if (showImagePage) View.VISIBLE else View.INVISIBLE

        binding.viewBg.visibility = if (showImagePage) View.GONE else View.VISIBLE
        binding.rlTip.visibility = View.VISIBLE

        if (!showImagePage) {
            binding.btnEdit.visibility = View.VISIBLE
            binding.bottomGroup.visibility = if (binding.btnEdit.isSelected) View.VISIBLE else View.GONE
            selectedAll(getCurrentMaterialFragment()?.mWorkAdapter?.isSelectAll == true)
        } else {
            hideSortPanel()
            binding.btnEdit.visibility = View.GONE
            binding.bottomGroup.visibility = View.GONE
            selectedAll(false)
        }

        setSaveTip()
    }

    /**
     * Clears both the left and right icons and titles and hides the left view; it returns quietly
     * if no TitleBar is found.
     */
    private fun removeTitleBarRightIcon() {
        val titleBarView = findTitleBar(binding.titleBar) ?: return
        titleBarView.leftView?.visibility = View.GONE
        titleBarView.setLeftIcon(null)
        titleBarView.setLeftTitle("")
        titleBarView.setRightIcon(null)
        titleBarView.setRightTitle("")
    }

    /**
     * Searches depth-first, returning the view itself if it is a TitleBar, otherwise the first
     * match among its descendants, or null.
     */
    private fun findTitleBar(view: View?): TitleBar? {
        if (view == null) return null
        if (view is TitleBar) return view
        if (view is ViewGroup) {
            for (index in 0 until view.childCount) {
                val titleBar = findTitleBar(view.getChildAt(index))
                if (titleBar != null) return titleBar
            }
        }
        return null
    }

    private fun getCurrentMaterialFragment(): WorkFragment? {
        return getMaterialFragment()
    }

    /**
     * Reads the fragment from the adapter's list; as? yields null if the index is missing or holds
     * another type.
     */
    private fun getMaterialFragment(): WorkFragment? {
        return mPagerAdapter.fragments.getOrNull(MATERIAL_PAGE_INDEX) as? WorkFragment
    }

    private fun getImageFragment(): WorkImageFragment? {
        return mPagerAdapter.fragments.getOrNull(IMAGE_PAGE_INDEX) as? WorkImageFragment
    }

    /**
     * Only sets the label's selected state; the adapter's selection is not touched.
     */
    fun selectedAll(isAll: Boolean) {
        binding.tvSelectAll.isSelected = isAll
    }

    /**
     * Receives RxBus events tagged "refresh" on the main thread. "vip" only refreshes the tip, the
     * login and user-info types reload the current tab, and REFRESH_WORK_LIST switches to a valid
     * tabIndex or else reloads. Other types are ignored.
     */
    @Subscribe(tags = [Tag("refresh")], thread = EventThread.MAIN_THREAD)
    fun onRefresh(refreshEvent: RefreshEvent) {
        when (refreshEvent.type) {
            "vip" -> {
                if (isAdded && view != null) setSaveTip()
            }

            "login", "login_complete", "userinfo" -> refreshContentByCurrentTab()

            "REFRESH_WORK_LIST" -> {
                val targetTab = refreshEvent.tabIndex
                if (targetTab == MAIN_TAB_MATERIAL || targetTab == MAIN_TAB_IMAGE) {
                    requestMainTab(targetTab)
                } else {
                    refreshContentByCurrentTab()
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Applies a tab that was queued while the fragment was detached or its view was missing.
        applyPendingMainTabIfNeeded()
    }

    /**
     * 外部请求切换到指定主tab
     */
    fun requestMainTab(tab: Int, refreshList: Boolean = true) {
        // Unknown tab ids return before anything is queued.
        val normalizedTab = when (tab) {
            MAIN_TAB_MATERIAL, MAIN_TAB_IMAGE -> tab
            else -> return
        }
        pendingMainTab = normalizedTab
        val handled = applyPendingMainTabIfNeeded(refreshList)
        // A switch made without a refresh puts the tab back in the queue, so the next lazyLoad or
        // onResume applies it again with a reload. For example, requestMainTab(1, false) opens the
        // image page at once, and the following onResume refreshes it and clears the queue.
        if (handled && !refreshList) {
            pendingMainTab = normalizedTab
        }
    }

    /**
     * 进入素材页后自动打开指定预览
     */
    fun requestWorkPreview(previewUrl: String) {
        // URLs are compared after trimming; blank input and a repeat of the last accepted or
        // currently queued URL are ignored.
        val normalizedUrl = previewUrl.trim()
        if (normalizedUrl.isBlank()) return
        if (normalizedUrl == lastAutoOpenedPreviewUrl || normalizedUrl == pendingWorkPreviewUrl) return

        // The URL counts as opened as soon as it is accepted, even if the preview is later dropped
        // or handed off only after a later lifecycle call.
        lastAutoOpenedPreviewUrl = normalizedUrl
        pendingWorkPreviewUrl = normalizedUrl
        applyPendingWorkPreviewIfNeeded()
    }

    /**
     * Switches the retention tip and shows the membership link only for users who are not VIP.
     */
    private fun setSaveTip() {
        if (CommonSetting.instance().isVip) {
            binding.tvSaveTip.text = "会员作品可保存7天，请及时下载"
            binding.tvGoVip.visibility = View.GONE
        } else {
            binding.tvSaveTip.text = "非会员作品仅保存3天，请及时下载"
            binding.tvGoVip.visibility = View.VISIBLE
        }
    }

    /**
     * Returns true only after handing the URL to the material fragment. In edit mode the queued
     * URL is discarded rather than kept. Because lastAutoOpenedPreviewUrl already holds it,
     * requestWorkPreview will not accept that URL again.
     */
    private fun applyPendingWorkPreviewIfNeeded(): Boolean {
        if (!isAdded || view == null || !isPagerReady) return false
        if (binding.btnEdit.isSelected) {
            // 编辑态下不自动弹预览
            pendingWorkPreviewUrl = ""
            return false
        }
        val previewUrl = pendingWorkPreviewUrl
        if (previewUrl.isBlank()) return false
        val materialFragment = getMaterialFragment() ?: return false
        materialFragment.requestAutoOpenPreview(previewUrl)
        pendingWorkPreviewUrl = ""
        return true
    }
}
