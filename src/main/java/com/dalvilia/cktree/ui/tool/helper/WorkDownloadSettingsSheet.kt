/*
 * Runs a bottom-sheet flow that edits the stored work-download setting: a settings sheet holds a
 * WorkDownloadDraft seeded from WorkDownloadSettings, and its confirm button asks the draft
 * whether the agreement, a bound phone or nothing more is needed. When a phone is required, a
 * second sheet sends a verification code, checks it against WorkDownloadPhoneVerification, binds
 * the number on the server and stores it in UserBizInfo before the setting is committed. Agreement
 * sheets can be opened from links in the main sheet. Every sheet comes from bottomDialog and is
 * shown through showDialog, whose dismiss hook cancels timers, clears pending requests and closes
 * child sheets.
 */
package com.dalvilia.cktree.ui.tool.helper

import android.app.Activity
import android.app.Dialog
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.CountDownTimer
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.hjq.toast.Toaster
import com.dalvilia.cktree.R
import com.dalvilia.cktree.app.configs.ScreenCaptureProtection
import com.dalvilia.cktree.databinding.DialogWorkDownloadAgreementBinding
import com.dalvilia.cktree.databinding.DialogWorkDownloadPhoneBinding
import com.dalvilia.cktree.databinding.DialogWorkDownloadSettingsBinding
import com.dalvilia.cktree.http.BizPath
import com.dalvilia.cktree.http.HttpManager
import com.dalvilia.cktree.http.RequestHolder
import com.dalvilia.cktree.http.interfaces.HttpCallBackListener
import com.dalvilia.cktree.ui.common.activity.startWebViewActivity
import com.dalvilia.cktree.utils.mingyangutils.bean.UserBizInfo
import org.json.JSONObject

/**
 * Stateless holder; all per-sheet state lives in locals captured by the listeners of each call.
 */
object WorkDownloadSettingsSheet {

    /**
     * onConfirmed runs only after the setting was committed and the sheet dismissed; onDismiss
     * runs on every dismissal, including after a successful confirm.
     */
    fun show(
        activity: Activity,
        showRemember: Boolean,
        onConfirmed: () -> Unit,
        onDismiss: () -> Unit
    ) {
        val binding = DialogWorkDownloadSettingsBinding.inflate(activity.layoutInflater)
        val dialog = bottomDialog(activity, binding.root)
        // The draft starts from the stored value, so closing without confirming leaves the stored
        // setting unchanged.
        val draft = WorkDownloadDraft(WorkDownloadSettings.isEnabled(activity))
        // Kept so that dismissing the main sheet also closes any agreement or phone sheet it
        // opened.
        var openedAgreement: Dialog? = null
        var bindPhoneDialog: Dialog? = null

        fun finishSetting(dialog: Dialog, activity: Activity, draft: WorkDownloadDraft, onConfirmed: () -> Unit) {
            // The phone-binding callback can arrive after the sheet or activity is gone, so the
            // commit is skipped in that case.
            if (!dialog.isShowing || activity.isFinishing || activity.isDestroyed) return
            // A failed commit keeps the sheet open so the user can try again.
            if (!WorkDownloadSettings.commit(activity, draft.enabled)) {
                Toaster.show("保存设置失败，请稍后重试")
                return
            }
            dialog.dismiss()
            onConfirmed()
        }

        binding.switchMark.isChecked = draft.enabled
        // The first state set matches checked and the empty set matches every other state, so the
        // track is blue when on and grey when off.
        binding.switchMark.trackTintList = ColorStateList(
            arrayOf(intArrayOf(android.R.attr.state_checked), intArrayOf()),
            intArrayOf(Color.rgb(27, 102, 255), Color.rgb(220, 222, 226))
        )
        // showRemember also changes the confirm label between a download action and a plain
        // settings save.
        binding.tvRemember.visibility = if (showRemember) View.VISIBLE else View.GONE
        binding.tvConfirm.setText(if (showRemember) R.string.work_download_confirm_download else R.string.work_download_confirm_settings)

        binding.tvClose.setOnClickListener { dialog.dismiss() }
        linkText(
            binding.tvAgreement,
            mapOf(
                "《图片使用公约》" to { openedAgreement = showAgreement(activity, true) },
                "《AI生成合成内容标识办法》" to { openedAgreement = showAgreement(activity, false) }
            )
        )
        binding.tvConfirm.setOnClickListener {
            // Stops a second phone sheet from stacking on top of one that is still open.
            if (bindPhoneDialog?.isShowing == true) return@setOnClickListener
            // The draft is refreshed from the widgets on each tap so that confirm sees the current
            // switch and checkbox.
            draft.enabled = binding.switchMark.isChecked
            draft.agreed = binding.cbAgreement.isChecked
            // The current telephone is passed in so the draft can decide whether turning the mark
            // off first needs a bound phone.
            when (draft.confirm(UserBizInfo.instance().telephone)) {
                WorkDownloadDraft.Confirmation.AGREEMENT_REQUIRED -> {
                    Toaster.show("请先阅读并同意《图片使用公约》《AI生成合成内容标识办法》")
                }

                WorkDownloadDraft.Confirmation.READY -> {
                    finishSetting(dialog, activity, draft, onConfirmed)
                }

                WorkDownloadDraft.Confirmation.PHONE_REQUIRED -> {
                    bindPhoneDialog = showBindPhone(
                        activity = activity,
                        onBound = {
                            if (UserBizInfo.instance().telephone.isNullOrBlank()) {
                                draft.cancelBinding()
                                binding.switchMark.isChecked = true
                                Toaster.show("未获取到手机号，「AI 生成」标识保持开启")
                            }
                            finishSetting(dialog, activity, draft, onConfirmed)
                        },
                        onDismissed = {
                            draft.cancelBinding()
                            binding.switchMark.isChecked = true
                        }
                    )
                }
            }
        }
        // Child sheets are closed here, so they never outlive the sheet that opened them.
        showDialog(activity, dialog) {
            bindPhoneDialog?.dismiss()
            openedAgreement?.dismiss()
            onDismiss()
        }
    }

    /**
     * Builds a no-title, dimmed, bottom-anchored dialog with a transparent window background so
     * the layout draws its own rounded surface.
     */
    private fun bottomDialog(activity: Activity, view: View): Dialog {
        val dialog = Dialog(activity)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(view)
        // Back press and outside taps both dismiss, which goes through the same dismiss listener
        // as the close button.
        dialog.setCancelable(true)
        dialog.setCanceledOnTouchOutside(true)
        dialog.window?.apply {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            setGravity(Gravity.BOTTOM)
            addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
            setDimAmount(0.5f)
            // Resizing for the keyboard keeps the phone and code fields visible while typing.
            setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        }
        // Every sheet, including the agreement and phone sheets, gets the same screen-capture
        // handling.
        ScreenCaptureProtection.bind(dialog.window)
        return dialog
    }

    /**
     * Converts dp to pixels with truncation, e.g. 36 dp at density 3.0 gives 108 px.
     */
    private fun dp(activity: Activity, value: Int): Int =
        (value * activity.resources.displayMetrics.density).toInt()

    // Turns the first occurrence of each key in the view's text into a clickable link.
    private fun linkText(view: TextView, links: Map<String, () -> Unit>) {
        // A span copy is built so the original text stays in place and only ranges are marked.
        val text = SpannableString(view.text)
        for ((key, action) in links) {
            // A key that is not in the text is skipped without error.
            val start = text.toString().indexOf(key)
            if (start >= 0) {
                text.setSpan(object : ClickableSpan() {
                    override fun onClick(widget: View) {
                        action()
                    }

                    // Overrides the default link style: blue and not underlined.
                    override fun updateDrawState(ds: TextPaint) {
                        ds.color = Color.rgb(27, 102, 255)
                        ds.isUnderlineText = false
                    }
                }, start, start + key.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        }
        view.text = text
        // Without LinkMovementMethod the spans would draw but taps would not reach onClick.
        view.movementMethod = LinkMovementMethod.getInstance()
        // Removes the highlight shown on a tapped link.
        view.highlightColor = Color.TRANSPARENT
    }

    // Shows the dialog full-width and dismisses it when the hosting activity is destroyed.
    private fun showDialog(activity: Activity, dialog: Dialog, onDismiss: () -> Unit = {}) {
        // If the activity is not a LifecycleOwner, no auto-dismiss on destroy is set up and the
        // dialog relies on the caller.
        val owner = activity as? LifecycleOwner
        val observer = LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_DESTROY) {
                dialog.dismiss()
            }
        }
        owner?.lifecycle?.addObserver(observer)
        // The observer is removed on any dismissal so the lifecycle keeps no reference to a closed
        // dialog.
        dialog.setOnDismissListener {
            owner?.lifecycle?.removeObserver(observer)
            onDismiss()
        }
        dialog.show()
        // Width is set after show() so the full-width, wrap-height layout applies to the window as
        // shown.
        dialog.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    /**
     * Returns the dialog so the caller can close it when the parent sheet goes away.
     */
    private fun showAgreement(activity: Activity, imageAgreement: Boolean): Dialog {
        val binding = DialogWorkDownloadAgreementBinding.inflate(activity.layoutInflater)
        val dialog = bottomDialog(activity, binding.root)

        binding.tvTitle.text =
            if (imageAgreement) "《图片使用公约》" else "《AI生成合成内容标识办法》"
        binding.tvBody.text =
            if (imageAgreement) {
                "AI生成的图片具备唯一性和原创性优点，但同时AI存在一定的概率性失误。在传播网络之前，以免造成包括但不限于触犯传播不良信息违法行为，网络平台封禁账户等后果。请务必遵守如下约定"
            } else {
                "根据《人工智能生成合成内容标识办法》第九条，用户申请服务提供者提供没有添加显式标识的生成合成内容的，服务提供者可以在通过用户协议明确用户的标识义务和使用责任后，提供不含显式标识的生成合成内容，并依法留存提供对象信息等相关日志不少于六个月。您现在正在申请提供无水印生成服务，请确保在内容发布端声明该内容为人工智能生成或合成，并允许平台保留您的生成日志六个月以供后续出问题的溯源，若您同意该协议请继续操作，否则请关闭「AI生成标识」功能"
            }
        // Only the image agreement shows the bullet list; the text is set in both cases but hidden
        // for the other.
        binding.tvBullets.visibility = if (imageAgreement) View.VISIBLE else View.GONE
        binding.tvBullets.text =
            "·禁止诱导AI生成违反国家相关规定内容。\n\n" +
                "·认真检查已生成内容，确保内容符合法律法规。\n\n" +
                "·发现违规图片，请第一时间停止传播。"
        binding.tvClose.setOnClickListener { dialog.dismiss() }
        // Confirm just closes; reading the agreement does not tick the checkbox in the main sheet.
        binding.tvConfirm.setOnClickListener { dialog.dismiss() }

        // Measures the body before show so its height is known, e.g. a 1080 px wide screen at
        // density 3.0 gives 1080 - 108 = 972 px.
        val contentWidth = activity.resources.displayMetrics.widthPixels - dp(activity, 36)
        // Exact width with unspecified height yields the full natural height of the wrapped text.
        binding.scrollBody.measure(
            View.MeasureSpec.makeMeasureSpec(contentWidth, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        )
        // The scroll area gets its natural height capped at 55% of the screen, e.g. 1320 px on a
        // 2400 px screen, so long text scrolls.
        binding.scrollBody.layoutParams = binding.scrollBody.layoutParams.apply {
            height = binding.scrollBody.measuredHeight
                .coerceAtMost((activity.resources.displayMetrics.heightPixels * 0.55f).toInt())
        }

        showDialog(activity, dialog)
        return dialog
    }

    /**
     * Returns the dialog so the settings sheet can track it; onBound fires only after a successful
     * bind, onDismissed only when closed without one.
     */
    private fun showBindPhone(
        activity: Activity,
        onBound: () -> Unit,
        onDismissed: () -> Unit
    ): Dialog {
        val binding = DialogWorkDownloadPhoneBinding.inflate(activity.layoutInflater)
        val dialog = bottomDialog(activity, binding.root)
        // Tracks this sheet's requests so they can be cleared when it is dismissed.
        val requests = RequestHolder()
        val verification = WorkDownloadPhoneVerification()
        // The user id and session are captured at open time so that replies arriving after an
        // account switch are not applied to the new account.
        val ownerId = UserBizInfo.userid
        val ownerToken = UserBizInfo.sid

        // True while the account that opened this dialog is still the logged-in one.
        fun isCurrentAccount() = UserBizInfo.userid == ownerId && UserBizInfo.sid == ownerToken

        // State shared by the send and bind buttons; updateSendButton reads all of it.
        var countDownTimer: CountDownTimer? = null
        var sending = false
        var bindingInProgress = false
        var bound = false
        var remainingSeconds = 0L

        fun updateSendButton() {
            // The send button is enabled only when idle, not binding and not counting down.
            binding.tvSendCode.isEnabled = !sending && !bindingInProgress && remainingSeconds == 0L
            binding.tvSendCode.alpha = if (binding.tvSendCode.isEnabled) 1f else 0.5f
            binding.tvSendCode.text = when {
                sending -> "发送中..."
                remainingSeconds > 0 -> "（${remainingSeconds}s）"
                else -> activity.getString(R.string.work_download_send_code)
            }
        }

        // Locks the inputs during a bind request and refreshes the send button, which also depends
        // on bindingInProgress.
        fun setBusy(isBusy: Boolean) {
            bindingInProgress = isBusy
            binding.tvBind.isEnabled = !isBusy
            binding.tvBind.text = if (isBusy) "正在绑定..." else activity.getString(R.string.work_download_bind)
            binding.etPhone.isEnabled = !isBusy
            binding.etCode.isEnabled = !isBusy
            updateSendButton()
        }

        // Shows a toast and returns null when the input is not 11 digits starting with 1 and then
        // 3 to 9.
        fun commonPhone(): String? {
            val phone = binding.etPhone.text.toString().trim()
            if (!phone.matches(Regex("1[3-9][0-9]{9}"))) {
                Toaster.show(if (phone.isEmpty()) "请输入手机号" else "请输入正确的手机号")
                return null
            }
            return phone
        }

        binding.tvClose.setOnClickListener { dialog.dismiss() }
        linkText(
            binding.tvAgreement,
            mapOf(
                "《用户协议》" to {
                    activity.startWebViewActivity(
                        "用户协议",
                        "https://agreements.example/newapp/default/#/userAgreement/sj?app=示例应用&abb=示例信息&c=示例信息技术有限公司&type=sj&appid=YOUR_APP_ID"
                    )
                },
                "《隐私政策》" to {
                    activity.startWebViewActivity(
                        "隐私政策",
                        "https://agreements.example/newapp/default/#/pages/privacy/sj/privacy?app=示例应用&abb=示例信息&c=示例信息技术有限公司&type=sj&appid=YOUR_APP_ID"
                    )
                }
            )
        )

        binding.tvSendCode.setOnClickListener {
            // Repeated taps are ignored while a send, a bind or the countdown is active.
            if (sending || bindingInProgress || remainingSeconds > 0L) return@setOnClickListener
            val phone = commonPhone() ?: return@setOnClickListener
            if (!isCurrentAccount()) {
                Toaster.show("账号已变更，请重新操作")
                dialog.dismiss()
                return@setOnClickListener
            }
            // Any earlier code is dropped before a new send, so only the latest reply can match.
            verification.clear()
            sending = true
            updateSendButton()
            HttpManager.http(
                BizPath.BASE.path,
                "10001",
                mapOf("telephone" to phone, "signname" to "示例信息"),
                requests,
                object : HttpCallBackListener {
                    override fun onSuccess(str: String?) {
                        // A reply arriving after dismissal is ignored; the dismiss hook has
                        // already reset state.
                        if (!dialog.isShowing) return
                        sending = false
                        // Malformed or missing JSON becomes an empty code, which fails the check
                        // below.
                        val code = runCatching {
                            JSONObject(str.orEmpty()).optJSONObject("data")?.optString("authcode").orEmpty()
                        }.getOrElse { "" }
                        // Only a 1 to 6 digit code for the same account is stored against the
                        // number it was sent to, so changing the number later will not match.
                        if (code.matches(Regex("[0-9]{1,6}")) && isCurrentAccount()) {
                            verification.codeSent(phone, code)
                            // Cancels any earlier timer so two countdowns never update the button
                            // at once.
                            countDownTimer?.cancel()
                            remainingSeconds = 60L
                            updateSendButton()
                            countDownTimer = object : CountDownTimer(60_000L, 1_000L) {
                                override fun onTick(millisUntilFinished: Long) {
                                    // Rounds up to whole seconds, e.g. 59001 ms shows 60 and 58999
                                    // ms shows 59, so the label never reads 0 while the timer is
                                    // still running.
                                    remainingSeconds = (millisUntilFinished + 999L) / 1_000L
                                    updateSendButton()
                                }

                                override fun onFinish() {
                                    remainingSeconds = 0L
                                    updateSendButton()
                                }
                            }.start()
                            Toaster.show("验证码已发送")
                        } else {
                            updateSendButton()
                            Toaster.show("获取验证码失败，请稍后重试")
                        }
                    }

                    override fun onFailed(errCode: String?, errMsg: String?) {
                        if (!dialog.isShowing) return
                        sending = false
                        updateSendButton()
                        Toaster.show(errMsg?.takeIf { it.isNotBlank() } ?: "获取验证码失败，请稍后重试")
                    }
                })
        }

        // Sending and binding exclude each other, so a code reply cannot change state during a
        // bind.
        binding.tvBind.setOnClickListener {
            if (bindingInProgress || sending) return@setOnClickListener
            if (!binding.cbAgreement.isChecked) {
                Toaster.show("请先阅读并同意《用户协议》和《隐私政策》")
                return@setOnClickListener
            }
            val phone = commonPhone() ?: return@setOnClickListener
            val code = binding.etCode.text.toString().trim()
            if (code.isBlank()) {
                Toaster.show("请输入验证码")
                return@setOnClickListener
            }
            // The code is checked locally against the stored phone and code pair before any bind
            // request.
            if (!verification.matches(phone, code)) {
                Toaster.show("验证码错误，请重新获取或输入")
                return@setOnClickListener
            }
            // The account is checked again right before binding, because the code may have been
            // fetched under another session.
            if (!isCurrentAccount()) {
                Toaster.show("账号已变更，请重新操作")
                dialog.dismiss()
                return@setOnClickListener
            }
            setBusy(true)
            HttpManager.http(
                BizPath.BASE.path,
                "10003",
                mapOf("type" to "2", "telephone" to phone),
                requests,
                object : HttpCallBackListener {
                    override fun onSuccess(str: String?) {
                        // setBusy(false) comes before the account check so the inputs are unlocked
                        // on every path.
                        if (!dialog.isShowing) return
                        setBusy(false)
                        if (!isCurrentAccount()) {
                            Toaster.show("账号已变更，请重新操作")
                            dialog.dismiss()
                            return
                        }
                        // Falls back to the typed number when the reply has no telephone or the
                        // literal text null.
                        val bindPhone = runCatching {
                            JSONObject(str.orEmpty()).optJSONObject("data")?.optString("telephone").orEmpty()
                        }.getOrElse { "" }
                        UserBizInfo.instance().apply {
                            telephone = bindPhone.takeIf { it.isNotBlank() && it != "null" } ?: phone
                            saveToFile()
                        }
                        // Set before dismiss so the dismiss hook sees it and skips onDismissed.
                        bound = true
                        Toaster.show("绑定成功")
                        dialog.dismiss()
                        // Runs after dismiss, so the settings sheet no longer sees this dialog as
                        // showing when it commits.
                        onBound()
                    }

                    override fun onFailed(errCode: String?, errMsg: String?) {
                        if (!dialog.isShowing) return
                        setBusy(false)
                        Toaster.show(errMsg?.takeIf { it.isNotBlank() } ?: "绑定失败，请稍后重试")
                    }
                })
        }

        showDialog(activity, dialog) {
            countDownTimer?.cancel()
            // Clearing requests and the verification ensures that late replies and old codes do
            // not carry over into a later sheet.
            requests.clear()
            verification.clear()
            // Any close without a bind, by back press, outside tap, close button or account
            // change, reports to the caller as cancelled.
            if (!bound) onDismissed()
        }
        return dialog
    }
}
