/*
 * Runs a suspend block on the IO dispatcher, passes its result to the callback on Main, and keeps
 * the latest job for cancellation.
 */
package com.dalvilia.cktree.utils

import com.dalvilia.cktree.ext.loge
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object TaskManager {
    private var currentJob: Job? = null

    // 取消当前任务
    fun cancelCurrentTask() {
        currentJob?.cancel()
        currentJob = null
    }

    /**
     * 开启协程任务
     */
    fun <T> startTask(
        block: suspend () -> T, callback: (T?) -> Unit
    ): Job {
        val job = CoroutineScope(Dispatchers.Main + Job()).launch {
            // Errors, cancellation included, are logged and swallowed, so the callback is then
            // skipped.
            try {
                // 在IO线程执行阻塞操作
                val result = withContext(Dispatchers.IO) {
                    loge("TaskManager 开始")
                    block()
                }
                loge("TaskManager callback")
                callback(result)
            } catch (e: Exception) {
                loge("TaskManager ${e.message}")
                e.printStackTrace()
            }
        }
        // Only the newest job is tracked; starting another replaces the reference without
        // cancelling the previous one.
        currentJob = job
        return job
    }
}
