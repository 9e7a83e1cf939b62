/*
 * Drops clicks that arrive within one second of the last accepted click, but passes every click,
 * accepted or not, to the tracking helper.
 */
package com.dalvilia.cktree.ext

import android.view.View
import cn.gravity.android.aop.GravityEngineAutoTrackHelper

/**
 * @Description  防抖点击事件
 */
class DebouncedClickListener(
    private val onClick: (View) -> Unit
) : View.OnClickListener {

    /**
     * Zero lets the first click through.
     */
    private var lastClickTime: Long = 0

    override fun onClick(v: View) {
        val now = System.currentTimeMillis()
        if (now - lastClickTime > 1000) {   // 1s 内只触发一次
            lastClickTime = now
            onClick.invoke(v)
        }
        GravityEngineAutoTrackHelper.trackViewOnClick(v, "")
    }
}
