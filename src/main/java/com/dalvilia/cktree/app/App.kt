/*
 * Sets a per-process suffix for web data directories when the base context is attached, then in
 * onCreate skips all setup inside the ProcessPhoenix restart process. Otherwise it publishes
 * itself to AppHolder and initializes DialogX in every process. Only in the main process does it
 * queue an idle-time task that starts WebService, and only if the stored consent flag is true.
 */
package com.dalvilia.cktree.app

import android.content.Context
import android.content.Intent
import com.jakewharton.processphoenix.ProcessPhoenix
import com.just.agentweb.AgentWebCompat
import com.kongzue.dialogx.DialogX
import com.dalvilia.cktree.ui.common.service.WebService
import com.dalvilia.cktree.utils.CommonUtil
import com.dalvilia.cktree.utils.mingyangutils.utils.SPUtils
import com.queue.library.GlobalQueue

class App: BaseApplication() {
    private val TAG = "App"

    private fun isMainProcess(): Boolean {
        val processName = CommonUtil.getProcessName(android.os.Process.myPid())
        // A null or blank process name counts as the main process.
        return processName.isNullOrBlank() || processName == packageName
    }
    override fun attachBaseContext(base: Context?) {
        super.attachBaseContext(base)
        AgentWebCompat.setDataDirectorySuffix(base)
    }
    override fun onCreate() {
        super.onCreate()
        if (ProcessPhoenix.isPhoenixProcess(this)) {
            return
        }
        AppHolder.context = this
        // The web screens run in the :web process and show DialogX menus and dialogs there too.
        DialogX.init(this)
        if (isMainProcess()) {

            // 空闲时启动 Web 服务（仅在已同意隐私协议后）
            GlobalQueue.getMainQueue().postRunnableInIdleRunning {
                try {
                    val isAgree = SPUtils["agree_permission", false] as Boolean
                    if (isAgree) {
                        startService(Intent(this@App, WebService::class.java))
                    }
                } catch (e: Throwable) {
                }
            }
        }
    }
}
