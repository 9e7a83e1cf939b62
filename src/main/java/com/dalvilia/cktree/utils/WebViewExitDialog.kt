/*
 * Shows a centered custom dialog built from the exit-edit layout, with a masked background and two
 * buttons. Cancel dismisses the dialog and then runs the optional onCancel callback; confirm only
 * dismisses. Both clicks are reported to the tracking helper.
 */
package com.dalvilia.cktree.utils

import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import cn.gravity.android.aop.GravityEngineAutoTrackHelper
import com.kongzue.dialogx.dialogs.CustomDialog
import com.kongzue.dialogx.interfaces.OnBindView
import com.dalvilia.cktree.R

/**
 * 网页数据编辑退出弹窗
 */
fun showWebViewExitEditDialog(context: Context, onCancel: (() -> Unit)? = null) {
    CustomDialog.show(object : OnBindView<CustomDialog?>(R.layout.dialog_webview_exit_edit) {
        override fun onBind(dialog: CustomDialog?, v: View?) {
            // If the bound view is null, no listeners are attached and the buttons do nothing.
            v?.let {
                val tvCancel = it.findViewById<TextView>(R.id.tvCancel)
                tvCancel.setOnClickListener { v ->
                    dialog?.dismiss()
                    onCancel?.invoke()
                    GravityEngineAutoTrackHelper.trackViewOnClick(v)
                }
                val tvSure = it.findViewById<TextView>(R.id.tvSure)
                tvSure.setOnClickListener { v ->
                    dialog?.dismiss()
                    GravityEngineAutoTrackHelper.trackViewOnClick(v)
                }
            }
        }
    }).setMaskColor(ContextCompat.getColor(context, R.color.dialog_color))
        .setAlign(CustomDialog.ALIGN.CENTER)
}
