/*
 * Turns a button into a countdown. Starting it disables the button and shows whole seconds left.
 * When time runs out it runs a callback, restores the text saved at construction and enables the
 * button again. Stopping it early restores the button without running the callback.
 */
package com.dalvilia.cktree.widget

import android.content.Context
import android.os.CountDownTimer
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatButton

class CountDownTextView @JvmOverloads constructor(context: Context, set: AttributeSet? = null, i: Int = 0) :
        AppCompatButton(context, set, i) {

    private val interval: Long = 1000
    private var totalTime: Long = 10000 // 默认总时间
    private var countDownTimer: CountDownTimer? = null
    internal var originalText: String = ""
        private var nowText:String=""

    /**
     * Captured once from the XML text; both the end of the countdown and stopCountdown show this
     * text again.
     */
    init {
        // 保存原始文字
        originalText = text.toString()
    }
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        countDownTimer?.cancel()
    }
    /**
     * A String argument picks this overload over TextView.setText(CharSequence); it only stores
     * nowText and leaves the shown text unchanged.
     */
    fun setText(nowttext:String) {
        this.nowText =nowttext

    }
    /**
     * onClick runs only when the timer finishes on its own, before the text is restored.
     */
    fun startCountdown(totalTime: Long,onClick:()->Unit={}) {
        this.totalTime = totalTime
        // 设置按钮不可点击
        isEnabled = false
        // 开始计时
        countDownTimer = object : CountDownTimer(totalTime, interval) {
            override fun onTick(millisUntilFinished: Long) {
                // 更新按钮文字
                text = (millisUntilFinished / 1000).toString() + " 秒"
            }

            override fun onFinish() {
                // 计时结束，恢复按钮状态
                onClick()
                text = originalText
                isEnabled = true
            }
        }.start()
    }

    // 添加停止计时方法，以便在需要时可以提前停止计时器
    fun stopCountdown() {
        countDownTimer?.cancel()
        isEnabled = true
        // 恢复原始文字
        text = originalText
    }
}
