/*
 * Posts runnables to the main thread from any thread, either now or after a delay in milliseconds;
 * a null runnable throws at the !!.
 */
package com.dalvilia.cktree.utils

import android.os.Handler
import android.os.Looper

object HandlerUtils {
    private val MAIN_HANDLER = Handler(Looper.getMainLooper())
    fun post(r: Runnable?) {
        MAIN_HANDLER.post(r!!)
    }
    fun postDelayed(r: Runnable?, delay: Long) {
        MAIN_HANDLER.postDelayed(r!!, delay)
    }
}
