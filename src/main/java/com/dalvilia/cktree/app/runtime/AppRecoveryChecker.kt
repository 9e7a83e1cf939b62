package com.dalvilia.cktree.app.runtime

import android.app.Activity
import com.dalvilia.cktree.ui.SplashActivity

object AppRecoveryChecker {

    /**
     * True whenever AppRuntimeState reports the process not alive, for any activity, Splash
     * included; otherwise false.
     */
    fun shouldRestartApp(
        activity: Activity
    ): Boolean {

        /*
         * process not alive → always restart
         */

        if (!AppRuntimeState.isProcessAlive()) {
            return true
        }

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
