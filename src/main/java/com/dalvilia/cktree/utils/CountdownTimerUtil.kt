/*
 * Wraps Android's CountDownTimer. Each tick's remaining time is formatted as mm:ss and passed to
 * onTick together with the raw milliseconds, and onFinishs runs at the end. Every call to start
 * creates a new timer, and cancel reaches only the most recent one.
 */
package com.dalvilia.cktree.utils

import android.os.CountDownTimer

class CountdownTimerUtil(
    private val totalMillis: Long,
    private val intervalMillis: Long = 1000,
    private val onTick: (String, Long) -> Unit,
    private val onFinishs: () -> Unit
) {
    private var countDownTimer: CountDownTimer? = null

    fun start() {
        countDownTimer = object : CountDownTimer(totalMillis, intervalMillis) {
            override fun onTick(millisUntilFinished: Long) {
                val timeString = formatMillisToTime(millisUntilFinished)
                onTick(timeString, millisUntilFinished)
            }

            override fun onFinish() {
                onFinishs()
            }
        }.start()
    }

    fun cancel() {
        countDownTimer?.cancel()
    }

    private fun formatMillisToTime(millisUntilFinished: Long): String {
        // Minutes are not wrapped at 60 and sub-second remainders are dropped, for example
        // 3,725,400 ms gives 3725 s and "62:05".
        val totalSeconds = millisUntilFinished / 1000
        val seconds = totalSeconds % 60
        val minutes = totalSeconds / 60
        return String.format("%02d:%02d", minutes, seconds)
    }
}
