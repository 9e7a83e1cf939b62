/*
 * Countdown button: starting it disables the button and shows whole seconds left, once per second.
 * It restores the text saved at construction and enables itself when time runs out or when stopped
 * early.
 */
package com.dalvilia.cktree.widget

import android.content.Context
import android.os.CountDownTimer
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatButton

class CountdownButton @JvmOverloads constructor(context: Context, set: AttributeSet? = null, i: Int = 0) :
        AppCompatButton(context, set, i) {

    private val interval: Long = 1000
    private var totalTime: Long = 10000 // 默认总时间
    private var countDownTimer: CountDownTimer? = null
    internal var originalText: String = ""

    init {
        // 保存原始文字
        originalText = text.toString()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Cancelling stops ticks from changing the text of a view that has left the window.
        countDownTimer?.cancel()
    }


    fun startCountdown(totalTime: Long) {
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
                text = originalText
                isEnabled = true
            }
        }.start()
    }

    // 添加停止计时方法，以便在需要时可以提前停止计时器
    fun stopCountdown() {
        // Cancel comes first so a pending tick cannot overwrite the restored text.
        countDownTimer?.cancel()
        isEnabled = true
        // 恢复原始文字
        text = originalText
    }
}
