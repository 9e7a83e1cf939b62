/*
 * Small static helpers with no state: finding a process name, dropping the views
 * InputMethodManager keeps for an activity, and converting dp to px with the system density. Each
 * is @JvmStatic so Java can call it without the object's instance.
 */
package com.dalvilia.cktree.utils

import android.app.Activity
import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.content.res.Resources
import android.os.Build
import android.os.Process
import android.view.inputmethod.InputMethodManager
import com.dalvilia.cktree.app.AppHolder
import java.io.File

object CommonUtil {

    /**
     * Name of the process with [pid], or "" when it cannot be read.
     */
    @JvmStatic
    fun getProcessName(pid: Int): String {
        // On API 28 and later, the app's own process name comes straight from
        // Application.getProcessName.
        if (pid == Process.myPid() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            Application.getProcessName()?.let { if (it.isNotEmpty()) return it }
        }
        try {
            // cmdline holds NUL-separated arguments. The text before the first NUL is the process
            // name, and a read error moves on to the next source.
            val name = File("/proc/$pid/cmdline").readText().substringBefore('\u0000').trim()
            if (name.isNotEmpty()) return name
        } catch (e: Exception) {
        }
        return try {
            // Last resort. It returns an empty string when no running process has this pid or the
            // lookup throws.
            val am = AppHolder.context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            am.runningAppProcesses?.firstOrNull { it.pid == pid }?.processName.orEmpty()
        } catch (e: Exception) {
            ""
        }
    }

    /**
     * Clears the views InputMethodManager still holds for a destroyed activity.
     */
    @JvmStatic
    fun fixInputMethodManagerLeak(activity: Activity?) {
        if (activity == null) return
        val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager ?: return
        // Each hidden field is read by reflection and cleared only when its view belongs to this
        // activity, so views of other activities stay. A field that is missing or blocked throws,
        // and that field is skipped.
        for (name in arrayOf("mCurRootView", "mServedView", "mNextServedView")) {
            try {
                val field = InputMethodManager::class.java.getDeclaredField(name)
                field.isAccessible = true
                val view = field.get(imm) as? android.view.View ?: continue
                if (view.context === activity) {
                    field.set(imm, null)
                }
            } catch (e: Throwable) {
            }
        }
    }

    @JvmStatic
    fun dp2px(dp: Float): Int = (dp * Resources.getSystem().displayMetrics.density + 0.5f).toInt()
}
