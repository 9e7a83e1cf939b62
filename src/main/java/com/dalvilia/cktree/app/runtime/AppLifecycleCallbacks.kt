/*
 * Watches activity resumes and, when AppRecoveryChecker reports lost process state, sends the user
 * to RestartActivity and finishes the resumed screen. Below API Q, onActivityResumed calls the
 * post-resume hook by hand, because onActivityPostResumed is only invoked from Q onward.
 */
package com.dalvilia.cktree.app.runtime

import android.app.Activity
import android.app.Application
import android.os.Build
import android.os.Bundle

class AppLifecycleCallbacks : Application.ActivityLifecycleCallbacks {

    override fun onActivityPostResumed(activity: Activity) {

        if (activity is RestartActivity) return

        if (AppRecoveryChecker.shouldRestartApp(activity)) {

            // Posting queues the redirect on the main thread, so it runs after the current resume
            // callback has returned.
            activity.window.decorView.post {

                RestartActivity.start(activity)

                activity.finish()
            }
        }
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}

    override fun onActivityStarted(activity: Activity) {}

    override fun onActivityResumed(activity: Activity) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) onActivityPostResumed(activity)
    }

    override fun onActivityPaused(activity: Activity) {}

    override fun onActivityStopped(activity: Activity) {}

    override fun onActivitySaveInstanceState(
        activity: Activity,
        outState: Bundle
    ) {}

    override fun onActivityDestroyed(activity: Activity) {}
}
