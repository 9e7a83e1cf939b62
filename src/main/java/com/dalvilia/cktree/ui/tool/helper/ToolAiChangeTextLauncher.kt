/*
 * Gates the AI text-editing tool behind a login check, then shows a one-time reminder dialog
 * before picking an image. The picked image is validated and, if accepted, opened in the editor
 * activity with its local path. Both dialogs are posted to the activity's decor view and are
 * skipped if the activity is finishing or destroyed by the time they run. Whether the reminder was
 * shown is kept in private SharedPreferences, so later uploads go straight to the picker.
 * openGuide is a separate entry that only opens the explanation page.
 */
package com.dalvilia.cktree.ui.tool.helper

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import androidx.core.content.ContextCompat
import com.hjq.toast.Toaster
import com.kongzue.dialogx.dialogs.CustomDialog
import com.kongzue.dialogx.interfaces.OnBindView
import com.dalvilia.cktree.R
import com.dalvilia.cktree.databinding.DialogToolChangeTextReminderBinding
import com.dalvilia.cktree.ui.tool.activity.ToolAiChangeTextActivity
import com.dalvilia.cktree.ui.tool.activity.ToolAiChangeTextGuideActivity
import com.dalvilia.cktree.utils.DialogUtil
import com.dalvilia.cktree.utils.Utils
import com.dalvilia.cktree.utils.mingyangutils.bean.UserBizInfo

object ToolAiChangeTextLauncher {

    /**
     * 启动上传流程（处理登录校验、提示弹窗等逻辑）
     */
    fun startUploadFlow(activity: Activity) {
        if (!isLoggedIn()) {
            showLoginDialog(activity)
            return
        }
        // The picker lambda runs at once when the reminder was already shown, or only after the
        // dialog's confirm button is tapped.
        showImageSelectReminder(activity) { pickImageAndOpenEditor(activity) }
    }

    /**
     * 启动图片选择和编辑流程
     */
    private fun pickImageAndOpenEditor(activity: Activity) {
        // The loading dialog is shown before the gallery opens, and every outcome callback hides
        // it again; onPicked hides it only after validation has finished.
        ToolSingleImagePickerHelper.pick(
            activity = activity,
            selectData = emptyList(),
            beforeGallery = { DialogUtil.showLoading("正在处理图片...") },
            onPicked = { _, localPath ->
                val validateError = ToolAiChangeTextImageValidator.validate(localPath)
                DialogUtil.hideLoading()
                if (validateError != null) {
                    // The validator returns null for an acceptable image, or otherwise a message
                    // that is shown instead of opening the editor.
                    Toaster.show(validateError)
                } else {
                    activity.startActivity(Intent(activity, ToolAiChangeTextActivity::class.java).apply {
                        putExtra("extra_image_path", localPath)
                    })
                }
            },
            onError = { DialogUtil.hideLoading(); Toaster.show(it) },
            onPermissionDenied = { DialogUtil.hideLoading(); Toaster.show("已禁止相关权限") }
        )
    }

    /**
     * 跳转到 AI 修改文字说明页面。
     *
     * @param context 上下文
     */
    fun openGuide(context: Context) {
        val intent = Intent(context, ToolAiChangeTextGuideActivity::class.java).apply {
            // Starting an activity from a non-Activity context such as the application needs
            // FLAG_ACTIVITY_NEW_TASK, or Android rejects the launch.
            if (context !is Activity) addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        context.startActivity(intent)
    }

    private fun isLoggedIn(): Boolean = UserBizInfo.instance().isValid()

    private fun showImageSelectReminder(activity: Activity, function: () -> Unit) {
        // If the activity has no window, nothing is posted, and the callback never runs.
        activity.window?.decorView?.post {
            // The activity may have finished between posting and running, and showing a dialog on
            // it then would fail.
            if (activity.isFinishing || activity.isDestroyed) return@post

            val prefs = activity.getSharedPreferences(REMINDER_PREFS_NAME, Activity.MODE_PRIVATE)
            val alreadyShown = prefs.getBoolean(KEY_REMINDER_SHOWN, false)
            if (alreadyShown) {
                function()
                return@post
            }

            // The flag is written before the dialog appears, so closing or cancelling it also
            // counts as shown, and the reminder appears once per preferences store.
            prefs.edit().putBoolean(KEY_REMINDER_SHOWN, true).apply()

            CustomDialog.show(object : OnBindView<CustomDialog>(R.layout.dialog_tool_change_text_reminder) {
                override fun onBind(dialog: CustomDialog?, v: View?) {
                    // A null view leaves the dialog with no listeners bound.
                    val itemBinding = DialogToolChangeTextReminderBinding.bind(v ?: return)
                    itemBinding.ivClose.setOnClickListener {
                        dialog?.dismiss()
                    }

                    // Close and cancel only dismiss the dialog and never start the picker.
                    itemBinding.tvCancel.setOnClickListener {
                        dialog?.dismiss()
                    }

                    itemBinding.tvConfirm.setOnClickListener { view ->
                        // 防止重复点击
                        if (!view.isEnabled) return@setOnClickListener
                        // Disabling the button on the first tap stops a second quick tap from
                        // opening the picker twice.
                        view.isEnabled = false
                        dialog?.dismiss()
                        if (activity.isFinishing || activity.isDestroyed) return@setOnClickListener
                        function()
                    }
                }
            }).setMaskColor(ContextCompat.getColor(activity, R.color.dialog_color))
                .setAlign(CustomDialog.ALIGN.CENTER)
        }
    }

    private fun showLoginDialog(activity: Activity) {
        activity.window?.decorView?.post {
            if (activity.isFinishing || activity.isDestroyed) return@post

            // Both buttons hide the loading dialog, and only the login button goes on to the login
            // screen.
            DialogUtil.showTipDialog(
                activity,
                "提示", "您尚未登录，请先登录！", "取消", "登录",
                { DialogUtil.hideLoading() },
                {
                    DialogUtil.hideLoading()
                    Utils.goLogin(activity)
                }
            )
        }
    }

    private const val REMINDER_PREFS_NAME = "tool_change_text_image_select_reminder"
    private const val KEY_REMINDER_SHOWN = "shown"
}
