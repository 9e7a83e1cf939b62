/*
 * Runs a one-image flow: the user picks an image, then it opens either in the native editor or,
 * after an upload, in a web editor. The native path is taken when the memory-config flag is on.
 * Even then, a user without valid info gets a login tip instead. The inProgress map marks an
 * activity from the first tap until its flow ends. Every terminal path clears that marker and
 * hides the loading dialog, so a later tap can start again.
 */
package com.dalvilia.cktree.ui.tool.helper

import android.app.Activity
import android.content.Intent
import com.hjq.toast.Toaster
import com.dalvilia.cktree.app.configs.ConfigCenter
import com.dalvilia.cktree.ui.mine.helper.VipDialogHelper
import com.dalvilia.cktree.ui.tool.activity.ToolAiChangeImageActivity
import com.dalvilia.cktree.utils.DialogUtil
import com.dalvilia.cktree.utils.mingyangutils.bean.UserBizInfo
import java.util.WeakHashMap

object ToolAiChangeImageLauncher {
    // Activities with a pick/upload flow currently running, to ignore repeated taps
    private val inProgress = WeakHashMap<Activity, Boolean>()

    fun startUploadFlow(activity: Activity) {
        // A repeated tap is ignored while a flow is running. The map holds its keys weakly, so a
        // destroyed activity does not keep its entry alive.
        if (inProgress[activity] == true) return
        inProgress[activity] = true

        ToolSingleImagePickerHelper.pick(
            activity,
            emptyList(),
            { DialogUtil.showLoading("正在处理图片...") },
            { _, localPath ->
                if (activity.isFinishing || activity.isDestroyed) {
                    // If the activity is closing, the flow stops here without navigating.
                    inProgress.remove(activity)
                    DialogUtil.hideLoading()
                    return@pick
                }
                // On the native path the flow finishes at once: the marker is cleared before
                // starting the activity or showing the login tip.
                if (ConfigCenter.memoryConfig().isNativeChangeImageEnabled) {
                    DialogUtil.hideLoading()
                    inProgress.remove(activity)
                    if (UserBizInfo.instance().isValid) {
                        val intent = Intent(activity, ToolAiChangeImageActivity::class.java)
                        intent.putExtra("extra_image_path", localPath)
                        activity.startActivity(intent)
                    } else {
                        VipDialogHelper.showLoginTip(activity)
                    }
                } else {
                    // The marker stays set and the loading dialog stays up until the upload
                    // reports back.
                    uploadAndOpenEditor(activity, localPath)
                }
            },
            { msg ->
                inProgress.remove(activity)
                DialogUtil.hideLoading()
                Toaster.show(msg)
            },
            {
                inProgress.remove(activity)
                DialogUtil.hideLoading()
                Toaster.show("已禁止相关权限")
            },
            {
                inProgress.remove(activity)
                DialogUtil.hideLoading()
            }
        )
    }

    /**
     * Replaces the loading text for the upload stage. Both upload callbacks post to the UI thread
     * before touching dialogs or the activity. On failure, a blank message falls back to a default
     * toast.
     */
    private fun uploadAndOpenEditor(activity: Activity, localPath: String) {
        DialogUtil.hideLoading()
        DialogUtil.showLoading("正在上传图片...")
        ToolImageUploadHelper.uploadLocalImage(
            activity,
            localPath,
            { url ->
                activity.runOnUiThread {
                    if (activity.isFinishing || activity.isDestroyed) {
                        inProgress.remove(activity)
                        DialogUtil.hideLoading()
                        return@runOnUiThread
                    }
                    openH5Editor(activity, url)
                }
            },
            { msg ->
                activity.runOnUiThread {
                    inProgress.remove(activity)
                    DialogUtil.hideLoading()
                    Toaster.show(msg.ifBlank { "图片上传失败" })
                }
            }
        )
    }

    /**
     * Clears the marker whether or not the editor opened. A false return shows a fallback toast
     * instead.
     */
    private fun openH5Editor(activity: Activity, imageUrl: String) {
        DialogUtil.hideLoading()
        val opened = ToolImageEditNavigator.openFromUploadedImage(
            activity,
            "imgToChangeImage",
            imageUrl,
            "无痕改图"
        )
        inProgress.remove(activity)
        if (!opened) {
            Toaster.show("功能升级中，敬请期待")
        }
    }
}
