/*
 * Every post funnels through postAtTime onto one main-looper handler, with the implementing object
 * as the token. post is postDelayed with zero, and postDelayed turns a delay into an absolute
 * uptime.
 */
package com.fenvero.common.action;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

/**
 * Posting on one shared main-thread handler; the implementing object is the token, so
 * removeCallbacks() drops only its own runnables.
 */
public interface HandlerAction {

    Handler HANDLER = new Handler(Looper.getMainLooper());

    default Handler getHandler() {
        return HANDLER;
    }

    default boolean post(Runnable r) {
        return postDelayed(r, 0);
    }

    default boolean postDelayed(Runnable r, long delayMillis) {
        // A negative delay is clamped, so postDelayed(r, -5) runs as soon as the looper reaches
        // it.
        if (delayMillis < 0) {
            delayMillis = 0;
        }
        return postAtTime(r, SystemClock.uptimeMillis() + delayMillis);
    }

    default boolean postAtTime(Runnable r, long uptimeMillis) {
        return HANDLER.postAtTime(r, this, uptimeMillis);
    }

    default void removeCallbacks(Runnable r) {
        HANDLER.removeCallbacks(r);
    }

    default void removeCallbacks() {
        HANDLER.removeCallbacksAndMessages(this);
    }
}
