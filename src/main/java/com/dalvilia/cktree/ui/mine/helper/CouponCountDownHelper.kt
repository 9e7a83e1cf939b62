/*
 * Binds a coupon's expiry to a CountdownView. It turns the coupon's millisecond endtime into whole
 * seconds remaining, falling back to two hours from now. If the coupon is already expired, it
 * stops the view and calls onEnd with null right away. Otherwise it picks which units to show from
 * the remaining time, then restarts the timer and passes the view to onEnd when the timer
 * finishes.
 */
package com.dalvilia.cktree.ui.mine.helper

import android.view.View
import cn.iwgang.countdownview.CountdownView
import cn.iwgang.countdownview.DynamicConfig
import com.dalvilia.cktree.ui.mine.entity.Coupon

/**
 * 优惠券倒计时 UI 封装（基于 cn.iwgang CountdownView）。
 */
object CouponCountDownHelper {

    private const val DEFAULT_DURATION_MILLIS = 7200000L // 2 小时（endtime 缺失或无法解析时兜底）

    /**
     * 绑定优惠券倒计时。
     * @param countdownView CountdownView（cn.iwgang）
     * @param coupon 优惠券（endtime 为毫秒时间戳字符串）
     * @param onEnd 倒计时结束回调；已过期时立即以 null 调用，计时结束时传入该 CountdownView
     */
    fun bind(
        countdownView: CountdownView,
        coupon: Coupon?,
        onEnd: ((View?) -> Unit)? = null
    ) {
        if (coupon == null) {
            // 无优惠券时停止可能已在运行的计时
            countdownView.stop()
            return
        }

        val nowMillis = System.currentTimeMillis()
        val nowSeconds = nowMillis / 1000
        // A null or non-numeric endtime falls back to now plus two hours, giving about 7200
        // seconds left.
        val endtimeMillis = coupon.endtime?.toLongOrNull() ?: (nowMillis + DEFAULT_DURATION_MILLIS)
        // Both values are cut to whole seconds before subtracting, e.g. end 10_000_999 ms and now
        // 9_000_500 ms give 10000 − 9000 = 1000 s.
        val leftSeconds = endtimeMillis / 1000 - nowSeconds

        if (leftSeconds <= 0) {
            countdownView.stop()
            onEnd?.invoke(null)
            return
        }

        // 按剩余时长动态显示天/时位
        val config = DynamicConfig.Builder().apply {
            when {
                // Example: 5400 s shows hours but no days, and 90000 s shows days too.
                leftSeconds < 3600 -> {
                    setShowDay(false); setShowHour(false)
                }
                leftSeconds < 86400 -> {
                    setShowDay(false); setShowHour(true)
                }
                else -> {
                    setShowDay(true); setShowHour(true)
                }
            }
            setShowMinute(true)
            setShowSecond(true)
            setShowMillisecond(true)
        }.build()

        countdownView.dynamicShow(config)
        // 先停止再重新开始计时
        countdownView.stop()
        // Converting back from whole seconds drops any sub-second remainder.
        countdownView.start(leftSeconds * 1000)
        countdownView.setOnCountdownEndListener { cv -> onEnd?.invoke(cv) }
    }
}
