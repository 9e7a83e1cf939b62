/*
 * Manages the app's modal dialogs with the DialogX CustomDialog library: confirmation and tip
 * dialogs that bind text and click handlers into layouts, and a single shared loading dialog. The
 * loading dialog's state lives in the object's fields: the current dialog, its mode and type, and
 * the animation resources it started. showLoading either reuses a matching visible dialog or
 * dismisses the old one and builds a new one. hideLoading and the dialog's own onDismiss callback
 * both go through clearLoadingState, which stops those animations and resets every field.
 */
package com.dalvilia.cktree.utils

import android.animation.ObjectAnimator
import android.content.Context
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.bumptech.glide.Glide
import com.kongzue.dialogx.dialogs.CustomDialog
import com.kongzue.dialogx.interfaces.DialogLifecycleCallback
import com.kongzue.dialogx.interfaces.OnBindView
import com.dalvilia.cktree.R
import com.dalvilia.cktree.app.BaseApplication
import com.dalvilia.cktree.databinding.DialogCenteredTipBinding
import com.dalvilia.cktree.databinding.DialogImageGenerationLoadingBinding
import com.dalvilia.cktree.databinding.DialogLoadingBinding
import com.dalvilia.cktree.ext.setOnContinuousClickListener
import com.scwang.smart.drawable.ProgressDrawable

import cn.gravity.android.aop.GravityEngineAutoTrackHelper

object DialogUtil {
    private const val IMAGE_GENERATION_LOADING_TYPE = 2

    /**
     * Holds only the loading dialog; tip dialogs are never stored here, so hideLoading never
     * closes them.
     */
    private var mCustomDialog: CustomDialog? = null
    private var progressDrawable: ProgressDrawable? = null
    private var imageLoadingAnimator: ObjectAnimator? = null
    private var gifLoadingView: ImageView? = null
    private var mLoadingTipView: TextView? = null
    /**
     * Time in milliseconds of the last back press that did not dismiss; it is read and written
     * only by the back-press listener.
     */
    private var mExitTime: Long = 0
    /**
     * Together with the type below, this records which loading variant is showing, so a repeat
     * request for the same variant reuses the dialog; plain loading uses false and 0.
     */
    private var imageGenerationLoading: Boolean = false
    private var currentImageGenerationLoadingType: Int = 0

    /**
     * Resets all shared loading state. It stops the progress drawable, cancels the rotation
     * animator and clears any Glide request on the GIF view through the application context, so
     * that animation work stops once the dialog is gone.
     */
    private fun clearLoadingState() {
        mCustomDialog = null

        progressDrawable?.stop()
        imageLoadingAnimator?.cancel()

        gifLoadingView?.let {
            Glide.with(BaseApplication.getInstance()).clear(it)
        }

        progressDrawable = null
        imageLoadingAnimator = null
        gifLoadingView = null
        mLoadingTipView = null
        imageGenerationLoading = false
        currentImageGenerationLoadingType = 0
    }

    @JvmOverloads
    fun showTipDialog(
        context: Context = BaseApplication.getInstance(),
        title: CharSequence = "提示",
        message: CharSequence,
        cancelText: CharSequence = "取消",
        sureText: CharSequence = "确定",
        cancelClick: ((View) -> Unit)? = null,
        sureClick: ((View) -> Unit)? = null,
        dismissListener: (() -> Unit)? = null
    ) {
        // One handler instance per dialog; both buttons and the lifecycle onDismiss below report
        // to it.
        val dismissHandler = TipDialogDismissHandler(dismissListener)

        CustomDialog.show(object : OnBindView<CustomDialog?>(R.layout.dialog_message_tip) {
            override fun onBind(dialog: CustomDialog?, v: View?) {
                if (v == null) return

                val tvTitle = v.findViewById<TextView>(R.id.tvTitle)
                tvTitle.text = title
                // An empty string hides the view. Callers such as showTipMsg pass "" to drop the
                // title or the cancel button.
                tvTitle.visibility = if (title.isEmpty()) View.GONE else View.VISIBLE
                val tvMessage = v.findViewById<TextView>(R.id.tvMessage)
                tvMessage.text = message
                tvMessage.visibility = if (message.isEmpty()) View.GONE else View.VISIBLE
                val tvCancel = v.findViewById<TextView>(R.id.tvCancel)
                tvCancel.text = cancelText
                tvCancel.visibility = if (cancelText.isEmpty()) View.GONE else View.VISIBLE
                val tvSure = v.findViewById<TextView>(R.id.tvSure)
                tvSure.text = sureText
                tvSure.visibility = if (sureText.isEmpty()) View.GONE else View.VISIBLE

                tvCancel.setOnClickListener {
                    // Each click notifies the handler, dismisses the dialog, runs the caller's
                    // callback and then records the click, in that order.
                    dismissHandler.onAction()
                    dialog?.dismiss()
                    cancelClick?.invoke(it)
                    GravityEngineAutoTrackHelper.trackViewOnClick(it)
                }

                tvSure.setOnClickListener {
                    dismissHandler.onAction()
                    dialog?.dismiss()
                    sureClick?.invoke(it)
                    GravityEngineAutoTrackHelper.trackViewOnClick(it)
                }
            }
        }).setDialogLifecycleCallback(object : DialogLifecycleCallback<CustomDialog?>() {
            override fun onDismiss(dialog: CustomDialog?) {
                super.onDismiss(dialog)
                dismissHandler.onDismiss()
            }
        }).setMaskColor(ContextCompat.getColor(context, R.color.dialog_color))
            .align = CustomDialog.ALIGN.CENTER
    }

    fun showTipMsg(
        context: Context,
        message: CharSequence,
        sureText: CharSequence = "我知道了",
        sureClick: ((View) -> Unit)? = null
    ) {
        // Empty title and cancel text leave only the message and the single confirm button
        // visible.
        showTipDialog(
            context = context,
            title = "",
            message = message,
            cancelText = "",
            sureText = sureText,
            sureClick = sureClick
        )
    }

    fun showCenteredTipMsg(context: Context, message: CharSequence) {
        CustomDialog.show(object : OnBindView<CustomDialog?>(R.layout.dialog_centered_tip) {
            override fun onBind(dialog: CustomDialog?, v: View?) {
                // If the bound view is null, binding is skipped and the dialog shows the layout
                // unchanged.
                val binding = v?.let { DialogCenteredTipBinding.bind(it) } ?: return

                binding.tvMessage.text = message
                binding.tvSure.setOnClickListener {
                    dialog?.dismiss()
                    GravityEngineAutoTrackHelper.trackViewOnClick(it)
                }
            }
        }).setMaskColor(ContextCompat.getColor(context, R.color.dialog_color))
            .align = CustomDialog.ALIGN.CENTER
    }

    fun hideLoading() {
        // The dialog is read before clearLoadingState nulls the field. Because the field is
        // already null when dismiss runs, the onDismiss identity check fails and cleanup does not
        // run twice.
        val dialog = mCustomDialog
        clearLoadingState()
        dialog?.dismiss()
    }

    fun showLoading(tip: String) {
        showLoading(
            tip = tip,
            isImageGeneration = false,
            loadingType = 0
        )
    }

    @JvmOverloads
    fun showImageGenerationLoading(type: Int = IMAGE_GENERATION_LOADING_TYPE) {
        showLoading(
            tip = "",
            isImageGeneration = true,
            loadingType = if (type == 1) 1 else IMAGE_GENERATION_LOADING_TYPE
        )
    }

    private fun showLoading(
        tip: String,
        isImageGeneration: Boolean,
        loadingType: Int
    ) {
        val currentDialog = mCustomDialog
        // A visible dialog of the same variant is reused. For plain loading only the tip text
        // changes; image-generation dialogs are left as they are.
        if (currentDialog != null && currentDialog.isShow) {
            val sameLoadingType =
                imageGenerationLoading == isImageGeneration &&
                    currentImageGenerationLoadingType == loadingType
            if (sameLoadingType) {
                if (!isImageGeneration) {
                    mLoadingTipView?.text = tip
                }
                return
            }
        }

        // A different variant replaces the dialog. The old dialog's onDismiss later sees that
        // mCustomDialog points to the new dialog and skips cleanup, so the new state survives.
        hideLoading()
        imageGenerationLoading = isImageGeneration
        currentImageGenerationLoadingType = loadingType

        val layoutResId = if (isImageGeneration) {
            R.layout.dialog_image_generation_loading
        } else {
            R.layout.dialog_loading
        }

        val dialog = CustomDialog.show(object : OnBindView<CustomDialog?>(layoutResId) {
            override fun onBind(dialog: CustomDialog?, v: View?) {
                if (v == null) return

                // Continuous clicks on the content (extHit = 4) dismiss the dialog, which then runs
                // the onDismiss cleanup.
                v.setOnContinuousClickListener(extHit = 4) {
                    dialog?.dismiss()
                }

                val loadView: ImageView
                val loadTipView: TextView
                if (isImageGeneration) {
                    val binding = DialogImageGenerationLoadingBinding.bind(v)
                    loadView = binding.loadView
                    loadTipView = binding.tvLoadTip
                } else {
                    val binding = DialogLoadingBinding.bind(v)
                    loadView = binding.loadView
                    loadTipView = binding.tvLoadTip
                }

                // Type 2 plays an animated GIF through Glide. Type 1 spins a static icon one full
                // turn per 1000 ms without stopping. Plain loading uses a ProgressDrawable and is
                // the only variant that sets the tip text.
                if (isImageGeneration && loadingType == IMAGE_GENERATION_LOADING_TYPE) {
                    gifLoadingView = loadView
                    Glide.with(loadView)
                        .asGif()
                        .load(R.mipmap.icon_image_loading_new)
                        .into(loadView)
                } else if (isImageGeneration) {
                    loadView.setImageResource(R.mipmap.icon_image_loading)
                    imageLoadingAnimator = ObjectAnimator.ofFloat(
                        loadView,
                        View.ROTATION,
                        0f,
                        360f
                    ).apply {
                        duration = 1000
                        repeatCount = ObjectAnimator.INFINITE
                        interpolator = LinearInterpolator()
                        start()
                    }
                } else {
                    progressDrawable = ProgressDrawable().also {
                        loadView.setImageDrawable(it)
                        it.start()
                    }
                    loadTipView.text = tip
                }

                // Stored so that a repeat showLoading call can update the text without rebuilding
                // the dialog.
                mLoadingTipView = loadTipView
            }
        }).setDialogLifecycleCallback(object : DialogLifecycleCallback<CustomDialog?>() {
            override fun onDismiss(dialog: CustomDialog?) {
                super.onDismiss(dialog)
                // Cleanup runs only if this dialog is still the current one; otherwise it would
                // wipe the state of a newer dialog that replaced it.
                if (mCustomDialog === dialog) {
                    clearLoadingState()
                }
            }
        })

        if (isImageGeneration) {
            // The mask colour is changed only for image-generation dialogs; plain loading keeps
            // the library default.
            dialog.setMaskColor(-0x34000000)
        }

        // A second back press within 5 seconds dismisses the loading dialog
        mCustomDialog = dialog.setOnBackPressedListener {
            val currentTimeMillis = System.currentTimeMillis()
            // For example, a press at 10000 ms stores that time, and a press at 13000 ms (3000 ≤
            // 5000) dismisses the dialog. A press at 16000 ms instead would only store the new
            // time. The listener always returns false, so any dismissal comes from the explicit
            // dismiss call.
            if (currentTimeMillis - mExitTime <= 5000) {
                it?.dismiss()
            } else {
                mExitTime = currentTimeMillis
            }
            false
        }
    }
}
