/*
 * Maps a ToolQuickAction to a flow that runs straight from the tool page. AI_CHANGE_TEXT opens a
 * guide. Four image actions first show a consent dialog, then pick one image, upload it, and open
 * either an H5 editor through ToolImageEditNavigator or the staged smart-cutout flow. A
 * WeakHashMap keyed by Activity acts as a per-activity busy flag: it is set before the dialog and
 * cleared on cancel, error or navigation. Each asynchronous callback rechecks that the activity is
 * neither finishing nor destroyed before touching the UI.
 */
package com.dalvilia.cktree.ui.tool.helper

import android.app.Activity
import android.content.Context
import com.hjq.toast.Toaster
import com.dalvilia.cktree.ui.tool.entity.ToolQuickAction
import com.dalvilia.cktree.utils.DialogUtil
import com.dalvilia.cktree.utils.mingyangutils.bean.UserBizInfo
import java.util.WeakHashMap

/**
 * 工具页快捷入口直连执行器。
 */
object ToolQuickActionDirectExecutor {

    /**
     * Only true is ever stored, so a missing entry means idle. Weak keys let a destroyed Activity
     * be collected even if its entry is never removed.
     */
    private val inProgress = WeakHashMap<Activity, Boolean>()

    /**
     * 执行快捷动作；若该动作不支持直连则返回 false。
     */
    // 调用入口：把 ToolQuickAction 枚举路由到具体执行函数。
    fun executeIfSupported(context: Context, action: ToolQuickAction): Boolean {
        // A non-Activity context is reported as unsupported, since every flow below takes an
        // Activity.
        val activity = context as? Activity ?: return false
        return when (action) {
            // Reported as not directly supported, the same as every action that falls into the
            // else branch.
            ToolQuickAction.AI_RETOUCH_HOME -> false
            ToolQuickAction.AI_CHANGE_TEXT -> {
                ToolAiChangeTextLauncher.openGuide(activity)
                true
            }
            ToolQuickAction.IMAGE_ERASE -> {
                // A repeat tap while this activity already has a flow running returns true, so it
                // counts as handled without opening a second dialog.
                if (isInProgress(activity)) return true
                // Set before the dialog is posted so the flag also covers the time until the user
                // answers; onCancel, wired to the dialog's cancel and dismiss, removes it.
                markInProgress(activity)
                showImageSelectReminder(activity, "图片橡皮擦", onCancel = { clearInProgress(activity) }) {
                    // The type string is forwarded as the navigator's source and the title as its
                    // title; the same helper serves erase, clarify and expansion.
                    pickUploadAndOpenH5(
                        activity,
                        "imgAIerace",
                        "图片橡皮擦"
                    )
                }
                true
            }
            ToolQuickAction.IMAGE_CLEAR -> {
                if (isInProgress(activity)) return true
                markInProgress(activity)
                showImageSelectReminder(activity, "图片清晰化", onCancel = { clearInProgress(activity) }) {
                    pickUploadAndOpenH5(
                        activity,
                        "imgToClear",
                        "图片清晰化"
                    )
                }
                true
            }
            ToolQuickAction.AI_EXPANSION -> {
                if (isInProgress(activity)) return true
                markInProgress(activity)
                showImageSelectReminder(activity, "AI扩图", onCancel = { clearInProgress(activity) }) {
                    pickUploadAndOpenH5(
                        activity,
                        "imgToExpansion",
                        "AI扩图"
                    )
                }
                true
            }
            ToolQuickAction.SMART_CUTOUT -> {
                if (isInProgress(activity)) return true
                markInProgress(activity)
                showImageSelectReminder(activity, "智能抠图", onCancel = { clearInProgress(activity) }) {
                    // Smart cutout uses its own staged flow instead of the H5 page.
                    pickUploadAndCutout(activity)
                }
                true
            }
            else -> false
        }
    }

    /**
     * 上传后进入 H5 页（AI 擦除/清晰化/AI 扩图）。
     */
    private fun pickUploadAndOpenH5(activity: Activity, type: String, title: String) {
        // The picker's error, permission-denied and gallery-cancel callbacks all clear the busy
        // flag, as do the upload error, the dead-activity checks, the navigator's beforeOpen and a
        // failed start, so the action can be tapped again afterwards.
        ToolSingleImagePickerHelper.pick(
            activity = activity,
            selectData = listOf(),
            beforeGallery = { DialogUtil.showLoading("正在处理图片...") },
            onPicked = { _, localPath ->
                if (!isActivityAlive(activity)) {
                    DialogUtil.hideLoading()
                    clearInProgress(activity)
                    return@pick
                }
                DialogUtil.showLoading("图片上传中...")
                ToolImageUploadHelper.uploadLocalImageByOssShangHai(
                    activity = activity,
                    localPath = localPath,
                    onSuccess = { uploadedUrl ->
                        if (!isActivityAlive(activity)) {
                            DialogUtil.hideLoading()
                            clearInProgress(activity)
                            return@uploadLocalImageByOssShangHai
                        }
                        DialogUtil.hideLoading()
                        DialogUtil.showLoading("页面跳转中...")
                        val started = ToolImageEditNavigator.openFromUploadedImage(
                            context = activity,
                            source = type,
                            uploadUrl = uploadedUrl,
                            title = title,
                            beforeOpen = {
                                DialogUtil.hideLoading()
                                clearInProgress(activity)
                            }
                        )
                        if (!started) {
                            // openFromUploadedImage returned false, so the loading dialog and flag
                            // are cleared here; the failure toast appears only when UserBizInfo
                            // reports a valid login.
                            DialogUtil.hideLoading()
                            clearInProgress(activity)
                            if (isLoggedIn()) {
                                Toaster.show("页面跳转失败")
                            }
                        }
                    },
                    onError = {
                        DialogUtil.hideLoading()
                        clearInProgress(activity)
                        Toaster.show(it)
                    }
                )
            },
            onError = {
                DialogUtil.hideLoading()
                clearInProgress(activity)
                Toaster.show(it)
            },
            onPermissionDenied = {
                clearInProgress(activity)
                Toaster.show("已禁止相关权限")
            },
            onGalleryCancel = {
                clearInProgress(activity)
                DialogUtil.hideLoading()
            }
        )
    }

    /**
     * 选图、处理并上传后打开智能抠图。
     */
    private fun pickUploadAndCutout(activity: Activity) {
        // ToolSmartCutoutFlow receives each stage as a callback: picking, preparing and uploading,
        // then opening the result. In this function only its onFinished clears the busy flag. The
        // upload Disposable is handed to bindDisposableUntilDestroyed with this activity.
        ToolSmartCutoutFlow(
            isActive = { isActivityAlive(activity) },
            pickImage = { onPicked, onCancel, onError ->
                ToolSingleImagePickerHelper.pick(
                    activity = activity,
                    selectData = listOf(),
                    beforeGallery = { DialogUtil.showLoading("正在处理图片...") },
                    onPicked = { _, localPath -> onPicked(localPath) },
                    onError = { onError(it) },
                    onPermissionDenied = {
                        onError("已禁止相关权限")
                    },
                    onGalleryCancel = onCancel
                )
            },
            uploadImage = { localPath, ossUrlConsumer, onError ->
                DialogUtil.showLoading("图片处理中并上传...")
                val disposable = ToolSmartCutoutImagePreparer.prepareLocalAndUpload(
                    activity = activity,
                    localPath = localPath,
                    onSuccess = ossUrlConsumer,
                    onError = onError
                )
                ToolResultImageEditHelper.bindDisposableUntilDestroyed(activity, disposable)
            },
            processImage = { ossImageUrl, onFinished ->
                DialogUtil.hideLoading()
                ToolResultImageEditHelper.openPreparedSmartCutout(activity, ossImageUrl, onFinished)
            },
            onError = { Toaster.show(it) },
            onFinished = {
                DialogUtil.hideLoading()
                clearInProgress(activity)
            }
        ).start()
    }

    /**
     * 直连流程前提示：根据目标图片用途做授权与合规提醒。
     */
    private fun showImageSelectReminder(
        activity: Activity,
        featureName: String,
        onCancel: () -> Unit = {},
        onProceed: () -> Unit
    ) {
        // Posting runs the dialog on a later pass of the view's message queue, so the activity is
        // checked again inside the block; if it has finished by then, onCancel releases the flag.
        activity.window?.decorView?.post {
            if (!isActivityAlive(activity)) {
                onCancel()
                return@post
            }
            // Both the cancel button and dismissal route to onCancel; only the confirm button runs
            // onProceed.
            DialogUtil.showTipDialog(
                activity,
                "温馨提示",
                "若需上传图片用于$featureName，请确保图片已获得授权同意，避免误传他人隐私图片或不适合内容，确认后将进入图片选择！",
                "取消",
                "继续选择",
                cancelClick = { onCancel() },
                sureClick = {
                    onProceed()
                },
                dismissListener = { onCancel() }
            )
        }
    }

    private fun markInProgress(activity: Activity) {
        inProgress[activity] = true
    }

    private fun clearInProgress(activity: Activity) {
        inProgress.remove(activity)
    }

    private fun isInProgress(activity: Activity): Boolean {
        // Compared with == true because the map returns null for an activity that was never marked
        // or was already cleared.
        return inProgress[activity] == true
    }

    private fun isActivityAlive(activity: Activity): Boolean {
        // Called before UI work in the asynchronous callbacks, because those callbacks can fire
        // after the activity has gone.
        return !activity.isFinishing && !activity.isDestroyed
    }

    private fun isLoggedIn(): Boolean {
        return UserBizInfo.instance().isValid
    }
}
