/*
 * Declares posting and cancelling of main-thread runnables. HANDLER is one instance shared by
 * every implementer, since interface fields are static.
 */
package com.dalvilia.cktree.utils.mingyangutils.http.uploadfiile;

import android.os.Handler;
import android.os.Looper;

/**
 * Posting on one shared main-thread handler; HandlerActionHelper holds the usual bodies.
 */
public interface HandlerAction {

    Handler HANDLER = new Handler(Looper.getMainLooper());

    Handler getHandler();

    boolean post(Runnable r);

    boolean postAtTime(Runnable r, long uptimeMillis);

    boolean postDelayed(Runnable r, long delayMillis);

    void removeCallbacks();

    void removeCallbacks(Runnable r);
}
