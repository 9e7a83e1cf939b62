/*
 * Resets AppRuntimeState, then relaunches SplashActivity in a fresh task and finishes itself;
 * AppLifecycleCallbacks enters through start().
 */
package com.dalvilia.cktree.app.runtime

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.dalvilia.cktree.ui.SplashActivity

class RestartActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)

        AppRuntimeState.reset()

        window.decorView.post {

            val restartIntent =
                Intent(this, SplashActivity::class.java)

            // CLEAR_TASK with NEW_TASK drops every activity left in the old task, so Back cannot
            // return to screens built on the lost state.
            restartIntent.addFlags(
                Intent.FLAG_ACTIVITY_NEW_TASK or
                        Intent.FLAG_ACTIVITY_CLEAR_TASK
            )

            startActivity(restartIntent)

            finish()
        }
    }

    companion object {

        fun start(activity: Activity) {

            activity.startActivity(
                Intent(activity, RestartActivity::class.java)
            )
        }
    }
}
