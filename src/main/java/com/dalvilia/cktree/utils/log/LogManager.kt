/*
 * Entry point for file logging. Each method checks the enable switch before handing work to
 * LogFileUtils, and the share and upload paths first append a SYSTEM entry with device details.
 */
package com.dalvilia.cktree.utils.log

import android.content.Context
import com.dalvilia.cktree.utils.Utils
import java.io.File

object LogManager {
    /**
     * 控制日志写入的开关（默认仅dev和umeng渠道下开启）
     */
    var enable = Utils.getAppChannel() == "dev" || Utils.getAppChannel() == "umeng"

    fun d(tag: String, msg: String) {
        if (!enable) return
        LogFileUtils.log(tag, msg)
    }

    fun e(tag: String, msg: String, tr: Throwable? = null) {
        if (!enable) return
        LogFileUtils.log(tag, msg, tr)
    }

    fun system(context: Context) {
        if (!enable) return
        LogFileUtils.log("SYSTEM", SystemAnalyzeUtils.analyze(context))
    }

    fun todayLog(context: Context): File = LogFileUtils.getTodayLogFile(context)
    fun allLogs(context: Context): List<File> = LogFileUtils.getAllLogFiles(context)

    /**
     * Unlike the other methods, this one does not check enable, so uploader receives the current
     * log files even when logging is off.
     */
    fun upload(context: Context, uploader: (List<File>) -> Unit) {
        system(context)
        uploader(allLogs(context))
    }

    fun shareToday(context: Context) {
        if (!enable) return
        // The system snapshot is written first, so it ends up at the end of today's file before
        // sharing.
        system(context)
        LogShareUtils.shareLogFile(context, todayLog(context))
    }

    fun shareAll(context: Context) {
        if (!enable) return
        system(context)
        LogShareUtils.shareAllLogs(context)
    }
}
