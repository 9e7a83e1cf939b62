/*
 * On Android 15 (SDK 35) and later, pads the activity's content view so its content is not covered
 * by the system bars; older versions are left unchanged. The view's original padding is captured
 * once, and the insets listener adds the bar sizes to that base on each dispatch, so repeated
 * dispatches don't stack padding.
 */
package com.dalvilia.cktree.utils

import android.app.Activity
import android.os.Build
import android.view.View
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat

object NavigationBarUtil {
    /**
     * 在 SDK 35 及以上为内容视图应用系统栏填充
     * @param activity 目标 Activity
     */
    fun applyNavigationBarPadding(activity: Activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) { // SDK 35
            val rootView = activity.window.decorView.findViewById<View>(android.R.id.content)
            rootView?.let {
                applyNavigationBarInsets(it)
                return
            }
        }
    }

    private fun applyNavigationBarInsets(view: View) {
        val initialLeft = view.paddingLeft
        val initialTop = view.paddingTop
        val initialRight = view.paddingRight
        val initialBottom = view.paddingBottom

        ViewCompat.setOnApplyWindowInsetsListener(view) { v, insets ->
            val navInsets = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            // Top padding stays at its original value; only the left, right and bottom edges get
            // system-bar insets.
            v.setPadding(
                initialLeft + navInsets.left,
                initialTop,
                initialRight + navInsets.right,
                initialBottom + navInsets.bottom
            )
            insets
        }
        // Triggers a dispatch now so the padding applies without waiting for the next insets
        // change.
        ViewCompat.requestApplyInsets(view)
    }
}
