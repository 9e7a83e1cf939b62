/*
 * Holds the default bodies that a HandlerAction implementer forwards to, all sharing the one
 * static HandlerAction.HANDLER. post goes through self.postDelayed and then self.postAtTime, which
 * tags each runnable with self as its token. removeAllCallbacks relies on that token to clear only
 * this owner's posts.
 */
package com.dalvilia.cktree.utils.mingyangutils.http.uploadfiile;

import android.os.Handler;
import android.os.SystemClock;

/**
 * HandlerAction 接口的默认方法实现
 */
public final class HandlerActionHelper {

    public static Handler getHandler(HandlerAction self) {
        return HandlerAction.HANDLER;
    }

    public static boolean post(HandlerAction self, Runnable r) {
        return self.postDelayed(r, 0);
    }

    public static boolean postAtTime(HandlerAction self, Runnable r, long uptimeMillis) {
        return HandlerAction.HANDLER.postAtTime(r, self, uptimeMillis);
    }

    public static boolean postDelayed(HandlerAction self, Runnable r, long delayMillis) {
        // A negative delay is clamped to zero so the target time is never in the past. For
        // example, a delay of -50 at uptime 1000 posts at 1000.
        if (delayMillis < 0) {
            delayMillis = 0;
        }
        return self.postAtTime(r, SystemClock.uptimeMillis() + delayMillis);
    }

    public static void removeAllCallbacks(HandlerAction self) {
        HandlerAction.HANDLER.removeCallbacksAndMessages(self);
    }

    /**
     * Handler.removeCallbacks(r) drops every pending post of r, whatever token it was posted with.
     */
    public static void removeCallback(HandlerAction self, Runnable r) {
        HandlerAction.HANDLER.removeCallbacks(r);
    }
}
