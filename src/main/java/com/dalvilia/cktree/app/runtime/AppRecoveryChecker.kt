package com.dalvilia.cktree.app.runtime

import android.app.Activity
import com.dalvilia.cktree.ui.SplashActivity

object AppRecoveryChecker {

    /**
     * True when AppRuntimeState reports the process not alive, except for Splash and
     * RestartActivity; otherwise false.
     */
    fun shouldRestartApp(
        activity: Activity
    ): Boolean {

        /*
         * process lost runtime state
         */

        if (!AppRuntimeState.isProcessAlive()) {

            return when (activity) {

                is SplashActivity -> false

                is RestartActivity -> false

                else -> true
            }
        }

        return false
    }
}
