/*
 * Appends timestamped entries, with optional stack traces, to one text file per day in a log
 * folder under the app's external files directory. Nothing is written until the stored
 * privacy-agreement flag is true. log builds each entry with build, finds today's file through
 * getTodayLogFile and getLogDir, and appends the entry to it.
 */
package com.dalvilia.cktree.utils.log

import android.content.Context
import com.dalvilia.cktree.app.BaseApplication
import com.dalvilia.cktree.utils.mingyangutils.utils.SPUtils
import java.io.File
import java.io.FileWriter
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object LogFileUtils {

    private const val DIR = "log"

    private val dayFormat = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
    private val timeFormat = SimpleDateFormat("HH:mm:ss.SSS", Locale.getDefault())

    private fun isPrivacyAgreed(): Boolean {
        // The stored value comes back untyped, and anything that is not a Boolean counts as not
        // agreed.
        return SPUtils.get("agree_permission", false) as? Boolean ?: false
    }

    /**
     * 获取指定上下文下的日志目录
     * @param context 应用上下文
     * @return 日志存储目录 File 对象
     * 实现思路：
     * 1. 从外部文件目录获取应用专属目录
     * 2. 拼接日志子目录，file 操作
     * 3. 若目录不存在则创建
     * 4. 返回日志目录对象
     */
    private fun getLogDir(context: Context): File {
        val base = context.getExternalFilesDir(null)
        val dir = File(base, DIR)
        // Creating the folder here lets the FileWriter in log create a new day's file inside it.
        if (!dir.exists()) dir.mkdirs()
        return dir
    }

    fun getTodayLogFile(context: Context): File {
        val day = dayFormat.format(Date())
        // The name depends only on the current day, so every entry written on the same day goes
        // into the same file.
        return File(getLogDir(context), "log_$day.txt")
    }

    fun getAllLogFiles(context: Context): List<File> {
        // Does not create the folder, and returns an empty list when listFiles gives null, for
        // example when the folder does not exist yet.
        return File(context.getExternalFilesDir(null), DIR).listFiles()?.toList() ?: emptyList()
    }

    private fun build(tag: String, msg: String, tr: Throwable?): String {
        val time = timeFormat.format(Date())
        return buildString {
            // Each entry starts on its own line as [time][tag] msg, and a throwable adds its full
            // stack trace after it.
            append("[$time][$tag] $msg\n")
            tr?.let {
                append(it.stackTraceToString())
                append("\n")
            }
        }
    }

    /**
     * 写入日志到文件
     * @param tag 日志标签
     * @param msg 日志内容
     * @param tr 可选异常对象
     * 实现思路：
     * 1. 获取当前应用上下文
     * 2. 获取当天日志文件对象
     * 3. 用 FileWriter 以追加方式写入日志
     * 4. 异常时忽略（不影响主流程）
     */
    fun log(tag: String, msg: String, tr: Throwable? = null) {
        if (!isPrivacyAgreed()) return
        // Any exception while getting the context or opening or writing the file is swallowed, so
        // logging never throws to the caller.
        runCatching {
            val context = BaseApplication.getInstance()
            val file = getTodayLogFile(context)
            // true opens the file in append mode, and use closes the writer even if append fails.
            FileWriter(file, true).use {
                it.append(build(tag, msg, tr))
            }
        }
    }
}
