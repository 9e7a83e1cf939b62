/*
 * Shows the signed-in user's saved works in a two-column staggered grid, loaded page by page and
 * sorted by update time or create time, with pull-to-refresh and load-more both driving
 * reqWorkList. Tapping an item outside edit mode opens a bottom-sheet preview with edit, delete,
 * rename and download actions, and each action clears any pending auto-open request before it
 * runs. Every list request bumps requestToken, and a response is dropped if a newer request or a
 * logged-out check happened in the meantime. A caller can ask requestAutoOpenPreview to open the
 * preview of the item whose preview or url matches a given URL, and that request waits until a
 * loaded page contains the item.
 */
package com.dalvilia.cktree.ui.mine.fragment

import android.app.AlertDialog
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.dalvilia.cktree.R
import com.dalvilia.cktree.app.configs.ScreenCaptureProtection
import com.dalvilia.cktree.base.BaseVBFragment
import com.dalvilia.cktree.databinding.FragmentWorkBinding
import com.dalvilia.cktree.http.BizPath
import com.dalvilia.cktree.http.interfaces.HttpCallBackListener
import com.dalvilia.cktree.ui.common.activity.WebViewActivity
import com.dalvilia.cktree.ui.common.web.H5UrlHelper
import com.dalvilia.cktree.ui.mine.activity.WorkActivity
import com.dalvilia.cktree.ui.mine.adapter.WorkAdapter
import com.dalvilia.cktree.ui.mine.entity.WorkListRsp
import com.dalvilia.cktree.ui.mine.entity.WorkRecord
import com.dalvilia.cktree.ui.mine.helper.VipDialogHelper
import com.dalvilia.cktree.ui.mine.helper.goVipCenterWithToast
import com.dalvilia.cktree.ui.tool.helper.WatermarkDownloadHelper
import com.dalvilia.cktree.utils.DialogUtil
import com.dalvilia.cktree.utils.GlideUtils
import com.dalvilia.cktree.utils.mingyangutils.GsonUtils
import com.dalvilia.cktree.utils.mingyangutils.bean.UserBizInfo

/**
 * The adapter is public so hosts can drive selection and edit mode, while paging, sorting and
 * dialog state stay private to this fragment.
 */
class WorkFragment : BaseVBFragment<FragmentWorkBinding>(FragmentWorkBinding::inflate) {
    companion object {
        /**
         * Argument key for the initial sort type, which initView clamps into the
         * SORT_UPDATE_TIME..SORT_CREATE_TIME range.
         */
        private const val TAB_IDNEX = "TAB_IDNEX"
        /**
         * The sort type values are also written to the adapter's tabIndex, and reqWorkList sends
         * createTime for 1 and updateTime for anything else.
         */
        private const val SORT_UPDATE_TIME = 0
        private const val SORT_CREATE_TIME = 1

        fun newInstance(tabIndex: Int): WorkFragment {
            val fragment = WorkFragment()
            val bundle = Bundle()
            bundle.putInt(TAB_IDNEX, tabIndex)
            fragment.arguments = bundle
            return fragment
        }
    }

    val mWorkAdapter by lazy { WorkAdapter() }
    private var currentSortType = SORT_UPDATE_TIME
    /**
     * pageNum is 1-based: refreshing resets it to 1 and load-more increments it, and page 1
     * replaces the list while later pages append to it.
     */
    private var pageSize = 25
    private var pageNum = 1
    /**
     * Bumped on every list request and on the logged-out path, so a callback compares its captured
     * copy to detect that it is stale.
     */
    private var requestToken = 0L
    /**
     * Trimmed URL of a preview waiting to be auto-opened, where an empty string means nothing is
     * pending.
     */
    private var pendingAutoOpenPreviewUrl: String = ""
    /**
     * Kept so a second preview is not stacked on a showing one and so onDestroyView can dismiss
     * it.
     */
    private var previewDialog: com.google.android.material.bottomsheet.BottomSheetDialog? = null

    /**
     * Converts dp to pixels by truncating, so at density 2.75 dp(80) is 220.
     */
    private fun dp(value: Int): Int {
        val density = resources.displayMetrics.density
        return (value * density).toInt()
    }

    /**
     * The sort type is clamped, so 5 becomes 1 and -1 becomes 0, and the list is only cleared when
     * a view exists; refresh=true goes through refreshList, which resets pageNum even without a
     * view.
     */
    fun setSortType(sortType: Int, refresh: Boolean) {
        val newSortType = sortType.coerceIn(SORT_UPDATE_TIME, SORT_CREATE_TIME)
        currentSortType = newSortType
        mWorkAdapter.tabIndex = currentSortType
        if (view != null) {
            mWorkAdapter.setList(emptyList())
        }
        if (refresh) {
            refreshList(true)
        } else if (view != null) {
            mWorkAdapter.notifyDataSetChanged()
        }
    }

    /**
     * Returns true only when a matching item is already loaded and the dialog has been posted;
     * otherwise the URL stays pending for the next successful reqWorkList, unless edit mode
     * discards it.
     */
    fun requestAutoOpenPreview(previewUrl: String): Boolean {
        pendingAutoOpenPreviewUrl = previewUrl.trim()
        return tryOpenPendingPreviewDialog()
    }

    override fun initView(view: View) {
        // A missing argument or missing bundle falls back to SORT_UPDATE_TIME, and out-of-range
        // values are clamped.
        currentSortType = arguments?.getInt(TAB_IDNEX, SORT_UPDATE_TIME)
            ?.coerceIn(SORT_UPDATE_TIME, SORT_CREATE_TIME)
            ?: SORT_UPDATE_TIME
        val emptyView = LayoutInflater.from(requireActivity()).inflate(R.layout.item_empty_data, null)
        mWorkAdapter.setEmptyView(emptyView)
        binding.rvTemList.layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        // With no item animator, the notifyItemChanged call after a rename redraws the cell
        // without a change animation.
        binding.rvTemList.itemAnimator = null
        binding.rvTemList.adapter = mWorkAdapter
        mWorkAdapter.tabIndex = currentSortType
    }

    override fun initListener() {
        super.initListener()
        // Item taps are ignored in edit mode so selection is not mixed with opening the preview.
        mWorkAdapter.setOnItemClickListener { adapter, view, position ->
            val item = mWorkAdapter.getItem(position)
            if (mWorkAdapter.isEdit) return@setOnItemClickListener
            showPreviewEditDialog(item)
        }
        mWorkAdapter.setOnItemChildClickListener { adapter, view, position ->
            if (view.id == R.id.ivSelect) {
                val item = mWorkAdapter.getItem(position)
                mWorkAdapter.toggleSelection(item)
                // After each toggle, the host activity and the parent tab fragment, whichever
                // applies, are told whether everything is now selected.
                if (requireActivity() is WorkActivity) {
                    ((requireActivity()) as WorkActivity).selectedAll(mWorkAdapter.isSelectAll)
                }
                val parent = parentFragment
                if (parent is WorkTabFragment) {
                    parent.selectedAll(mWorkAdapter.isSelectAll)
                }
            } else if (view.id == R.id.ivMore) {
                val item = mWorkAdapter.getItem(position)
                if (!mWorkAdapter.isEdit) {
                    showPreviewEditDialog(item)
                }
            }
        }
        // Pull-to-refresh always restarts at page 1, so reqWorkList replaces the list instead of
        // appending.
        binding.srlRefresh.setOnRefreshListener {
            pageNum = 1
            reqWorkList()
        }

        // If reqWorkList finds the user logged out, handleNotLoginState steps this increment back.
        binding.srlRefresh.setOnLoadMoreListener {
            pageNum++
            reqWorkList()
        }
    }

    /**
     * Returns early when detached or when a preview is already showing; a previous dialog that is
     * no longer showing is dismissed before a new one replaces it.
     */
    private fun showPreviewEditDialog(item: WorkRecord) {
        if (!isAdded) {
            return
        }
        val existingDialog = previewDialog
        if (existingDialog?.isShowing == true) {
            return
        }
        previewDialog?.dismiss()

        val dialog = com.google.android.material.bottomsheet.BottomSheetDialog(requireContext())
        ScreenCaptureProtection.bind(dialog.window)

        val contentView = LayoutInflater.from(requireContext())
            .inflate(R.layout.dialog_work_preview_edit, null, false)

        val ivPreview = contentView.findViewById<ImageView>(R.id.ivPreview)
        val tvTitle = contentView.findViewById<TextView>(R.id.tvTitle)
        val tvSize = contentView.findViewById<TextView>(R.id.tvSize)
        val viewMask = contentView.findViewById<View>(R.id.viewMask)
        val layoutPanel = contentView.findViewById<View>(R.id.layoutPanel)

        // A null or blank name falls back to a fixed placeholder title.
        val title = item.name?.trim().orEmpty().ifBlank { "未命名作品" }
        tvTitle.text = title
        val width = item.width ?: 0
        val height = item.height ?: 0
        // Both sides must be positive, so 1080 by 1920 gives "1080px * 1920px", while a null or
        // zero side hides the size row.
        val sizeText = if (width > 0 && height > 0) {
            "${width}px * ${height}px"
        } else {
            ""
        }
        tvSize.text = sizeText
        tvSize.visibility = if (sizeText.isBlank()) View.GONE else View.VISIBLE

        GlideUtils.loadImage(ivPreview, item.preview)

        viewMask.setOnClickListener { dialog.dismiss() }
        // Consume clicks on the panel so they don't reach the mask behind it
        layoutPanel.setOnClickListener { }
        contentView.findViewById<View>(R.id.ivClose).setOnClickListener { dialog.dismiss() }

        // Each action dismisses the sheet first, so the next screen or dialog does not open over
        // it.
        contentView.findViewById<View>(R.id.layoutActionEdit).setOnClickListener {
            dialog.dismiss()
            openWorkEditor(item)
        }
        contentView.findViewById<View>(R.id.layoutActionDelete).setOnClickListener {
            dialog.dismiss()
            deleteWorkItem(item)
        }
        contentView.findViewById<View>(R.id.layoutActionRename).setOnClickListener {
            dialog.dismiss()
            showRenameDialog(item)
        }
        contentView.findViewById<View>(R.id.layoutActionDownload).setOnClickListener {
            dialog.dismiss()
            downloadWorkItem(item)
        }

        // The container is configured in the show listener because setupBottomSheet looks it up
        // from the shown dialog and returns quietly if it is absent.
        dialog.setOnShowListener { setupBottomSheet(dialog) }
        dialog.setContentView(contentView)
        dialog.show()
        previewDialog = dialog
    }

    /**
     * Makes the sheet container transparent and full height, then expands it while skipping the
     * collapsed state, so the layout's own mask and panel fill the screen.
     */
    private fun setupBottomSheet(dialog: com.google.android.material.bottomsheet.BottomSheetDialog) {
        val bottomSheet = dialog.findViewById<FrameLayout>(
            com.google.android.material.R.id.design_bottom_sheet
        ) ?: return
        bottomSheet.setBackgroundResource(android.R.color.transparent)
        val layoutParams = bottomSheet.layoutParams
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
        bottomSheet.layoutParams = layoutParams
        val behavior = com.google.android.material.bottomsheet.BottomSheetBehavior.from(bottomSheet)
        behavior.isFitToContents = false
        behavior.skipCollapsed = true
        behavior.state = com.google.android.material.bottomsheet.BottomSheetBehavior.STATE_EXPANDED
    }

    /**
     * Builds a route URL for the work with tempType userWork, and a blank URL shows an error
     * instead. For URLs on one particular H5 host, an invalid user session gets a login tip
     * instead of the WebView.
     */
    private fun openWorkEditor(item: WorkRecord) {
        cancelPendingPreview()
        val first = item.templateId.orEmpty()
        val second = item.parentCategory.orEmpty()
        val third = item.category.orEmpty()
        val id = item.id.orEmpty()
        val routeUrl = H5UrlHelper.generateH5Url(
            templateId = first,
            parentCategory = second,
            category = third,
            tempType = "userWork",
            id = id
        ).orEmpty()
        if (routeUrl.isBlank()) {
            showMsg("链接生成失败")
            return
        }

        if (routeUrl.contains("https://h5.example")
            && !UserBizInfo.instance().isValid) {
            VipDialogHelper.showLoginTip(requireContext())
            return
        }

        val intent = Intent(requireContext(), WebViewActivity::class.java)
        intent.putExtra("TITLE", "")
        intent.putExtra("WEB_URL", routeUrl)
        intent.putExtra("FROM_AI_TOOL", false)
        startActivity(intent)
    }

    private fun cancelPendingPreview() {
        pendingAutoOpenPreviewUrl = ""
    }

    /**
     * The rename dialog needs a non-blank work id; on submit the name is trimmed, and a blank name
     * shows a message and leaves the dialog open.
     */
    private fun showRenameDialog(item: WorkRecord) {
        cancelPendingPreview()
        val id = item.id.orEmpty()
        if (id.isBlank()) {
            showMsg("未找到作品ID")
            return
        }
        val dialogView = LayoutInflater.from(requireContext())
            .inflate(R.layout.dialog_work_rename, null, false)
        val etName = dialogView.findViewById<EditText>(R.id.etName)
        val tvCancel = dialogView.findViewById<TextView>(R.id.tvCancel)
        val tvSubmit = dialogView.findViewById<TextView>(R.id.tvSubmit)

        etName.setText(item.name ?: "")
        // Puts the cursor after the prefilled name.
        etName.setSelection(etName.text.length)
        etName.setSingleLine()
        val dialog = AlertDialog.Builder(requireContext())
            .setView(dialogView)
            .create()
        ScreenCaptureProtection.bind(dialog.window)

        tvCancel.setOnClickListener { dialog.dismiss() }
        tvSubmit.setOnClickListener {
            val newName = etName.text?.toString()?.trim().orEmpty()
            if (newName.isBlank()) {
                showMsg("请输入名称")
                return@setOnClickListener
            }
            dialog.dismiss()
            reqRenameItem(id = id, name = newName)
        }

        // The window background and size are set after show(); the width is the screen width minus
        // 80dp, so on a 1080px screen at density 3 it is 840px.
        dialog.show()
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.window?.setLayout(resources.displayMetrics.widthPixels - dp(80), ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    /**
     * Saves the item's trimmed preview image, not its url, and routes the helper's loading and
     * error callbacks to this fragment's UI.
     */
    private fun downloadWorkItem(item: WorkRecord) {
        cancelPendingPreview()
        val url = item.preview?.trim().orEmpty()
        if (url.isBlank()) {
            showMsg("暂无可下载图片")
            return
        }
        WatermarkDownloadHelper.saveToAlbum(
            activity = requireActivity(),
            imageUrl = url,
            ui = object : WatermarkDownloadHelper.UiCallbacks {
                override fun showLoading(msg: String) {
                    this@WorkFragment.showLoading(msg)
                }

                override fun hideLoading() {
                    this@WorkFragment.hideLoading()
                }

                override fun showError(msg: String) {
                    this@WorkFragment.showMsg(msg)
                }
            }
        )
    }

    /**
     * Deletion needs a non-blank id and happens only after the confirm button in the tip dialog is
     * pressed.
     */
    private fun deleteWorkItem(item: WorkRecord) {
        cancelPendingPreview()
        val id = item.id.orEmpty()
        if (id.isBlank()) {
            showMsg("未找到作品ID")
            return
        }
        DialogUtil.showTipDialog(
            requireContext(),
            title = "提示",
            message = "确定删除该作品？",
            cancelText = "取消",
            sureText = "确定",
            sureClick = { reqDelItem(listOf(id)) }
        )
    }

    /**
     * On success, only the loaded copy with the same id is renamed in place and redrawn, so no
     * reload is needed; if the item is no longer loaded, only the message shows.
     */
    private fun reqRenameItem(id: String, name: String) {
        showLoading("命名中...")
        val path = BizPath.AIDES_TEMPLATE.path
        val map = mutableMapOf("id" to id, "name" to name)
        http(path, "19035", map, false, false, object : HttpCallBackListener {
            override fun onSuccess(data: String) {
                hideLoading()
                val index = mWorkAdapter.data.indexOfFirst {
                    it.id == id
                }
                if (index >= 0) {
                    mWorkAdapter.data[index].name = name
                    mWorkAdapter.notifyItemChanged(index)
                }
                showMsg("命名成功")
            }

            override fun onFailed(code: String?, msg: String?) {
                hideLoading()
                showMsg(msg ?: "命名失败")
            }
        })
    }

    /**
     * A logged-out user gets an empty, finished list instead of a request.
     */
    override fun lazyLoad() {
        if (!UserBizInfo.instance().isValid) {
            handleNotLoginState()
            return
        }
        reqWorkList()
    }

    /**
     * pageNum is reset even when there is no view, so the next load after the view is created
     * starts from page 1.
     */
    fun refreshList(clearList: Boolean = false) {
        pageNum = 1
        if (view == null) {
            return
        }
        if (clearList) {
            mWorkAdapter.setList(emptyList())
        }
        binding.srlRefresh.resetNoMoreData()
        reqWorkList()
    }

    /**
     * Bumping the token makes any in-flight list response stale, and pageNum steps back once, so a
     * load-more that moved it to 3 returns to 2 while page 1 stays 1.
     */
    private fun handleNotLoginState() {
        requestToken++
        if (pageNum > 1) {
            pageNum -= 1
        } else {
            pageNum = 1
        }
        if (view == null) {
            return
        }
        binding.srlRefresh.finishRefresh()
        binding.srlRefresh.finishLoadMore()
        // Marks no more data so load-more cannot fire again while logged out; refreshList calls
        // resetNoMoreData to undo this.
        binding.srlRefresh.finishLoadMoreWithNoMoreData()
        mWorkAdapter.clearSelection()
        mWorkAdapter.isEdit = false
        mWorkAdapter.setList(emptyList())
    }

    /**
     * On success the selection is cleared and autoRefresh reloads the list from page 1 through the
     * refresh listener.
     */
    fun reqCopyItem(id: String) {
        showLoading("复制中...")
        val path = BizPath.AIDES_TEMPLATE.path
        val map = mutableMapOf("id" to id)
        http(path, "19025", map, false, false, object : HttpCallBackListener {
            override fun onSuccess(data: String) {
                mWorkAdapter.clearSelection()
                binding.srlRefresh.autoRefresh()
                showMsg("复制成功")

            }

            override fun onFailed(code: String?, msg: String?) {
                // Running out of points sends the user to the VIP center with a toast, and other
                // failures just show the server message.
                if (isPointPackInsufficient(code, msg)) {
                    goVipCenterWithToast(requireContext())
                } else {
                    showMsg(msg ?: "")
                }
            }
        })
    }

    /**
     * On success the removed ids are dropped from the adapter locally instead of reloading the
     * page.
     */
    fun reqDelItem(ids: List<String>) {
        showLoading("删除中...")
        val path = BizPath.AIDES_TEMPLATE.path
        val map = mutableMapOf<String, Any>("ids" to ids)
        http(path, "19024", map, false, false) {
            showMsg("删除成功")
            mWorkAdapter.removeByIds(ids)
        }
    }

    /**
     * Dismissing the preview and clearing the pending URL stops a posted open or a late response
     * from showing a dialog for a destroyed view.
     */
    override fun onDestroyView() {
        previewDialog?.dismiss()
        previewDialog = null
        pendingAutoOpenPreviewUrl = ""
        super.onDestroyView()
    }

    /**
     * The token is captured before the request so the callback can tell whether a newer request or
     * a logged-out check replaced it.
     */
    fun reqWorkList() {
        if (!UserBizInfo.instance().isValid) {
            handleNotLoginState()
            return
        }
        requestToken++
        val currentToken = requestToken
        var sortField = "updateTime"
        if (currentSortType == 1) {
            sortField = "createTime"
        }
        val rank = mutableMapOf<String, Any>("field" to sortField, "order" to "desc")
        val map = mutableMapOf<String, Any>()
        map["userId"] = UserBizInfo.instance().userid
        map["pageNum"] = pageNum
        map["pageSize"] = pageSize
        map["rank"] = rank
        val path = BizPath.AIDES_TEMPLATE.path
        http(path, "19017", map, false, false) { data ->
            // Ignore responses that belong to an outdated request
            if (currentToken != requestToken) return@http
            binding.srlRefresh.finishRefresh()
            binding.srlRefresh.finishLoadMore()
            val rsp = GsonUtils.jsonToBean<WorkListRsp>(data, WorkListRsp::class.java)
            // Page 1 replaces the list, and null records leave it as it was; later pages append,
            // and an empty page marks no more data.
            if (pageNum == 1) {
                rsp.value?.records?.let { mWorkAdapter.setList(it) }
            } else {
                rsp.value?.records?.let { mWorkAdapter.addData(it) }
                rsp.value?.records?.let {
                    if (it.isEmpty()) {
                        binding.srlRefresh.finishLoadMoreWithNoMoreData()
                    }
                }
            }
            // Each fresh response gives a pending auto-open request another chance to find its
            // item.
            tryOpenPendingPreviewDialog()
        }
    }

    /**
     * Returns false when nothing is pending, the view is gone, or no loaded item matches; edit
     * mode also returns false and discards the request.
     */
    private fun tryOpenPendingPreviewDialog(): Boolean {
        val pending = pendingAutoOpenPreviewUrl
        if (pending.isBlank() || !isAdded || view == null) {
            return false
        }
        if (mWorkAdapter.isEdit) {
            pendingAutoOpenPreviewUrl = ""
            return false
        }
        val item = mWorkAdapter.data.firstOrNull {
            samePreviewUrl(it.preview, pending) || samePreviewUrl(it.url, pending)
        } ?: return false
        // The request is cleared before posting, so a later response cannot open the same preview
        // a second time.
        pendingAutoOpenPreviewUrl = ""
        // Opening is posted to the list so it runs after the current data update, and attachment
        // and any showing dialog are checked again at that point.
        binding.rvTemList.post {
            if (!isAdded || view == null) {
                return@post
            }
            val existingDialog = previewDialog
            if (existingDialog?.isShowing == true) {
                return@post
            }
            showPreviewEditDialog(item)
        }
        return true
    }

    /**
     * Only the item side is trimmed here because requestAutoOpenPreview already trimmed the
     * target, and a blank value on either side never matches.
     */
    private fun samePreviewUrl(itemUrl: String?, targetUrl: String): Boolean {
        val normalizedItemUrl = itemUrl?.trim().orEmpty()
        if (normalizedItemUrl.isBlank() || targetUrl.isBlank()) {
            return false
        }
        return normalizedItemUrl == targetUrl
    }

    /**
     * Matches two specific failure codes, or a message that says points ran out or that mentions
     * both points and a top-up pack.
     */
    private fun isPointPackInsufficient(code: String?, msg: String?): Boolean {
        if (code == "-38" || code == "200302") {
            return true
        }
        val message = msg.orEmpty()
        return message.contains("积分已用完") ||
            message.contains("积分已用尽") ||
            (message.contains("积分") && message.contains("加油包"))
    }
}
