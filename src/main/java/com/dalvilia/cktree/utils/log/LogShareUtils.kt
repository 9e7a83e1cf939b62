/*
 * Shares log files through a chooser. Files are turned into content Uris with the authority
 * packageName + ".fileprovider", and the intent grants the receiver read access. Both entry points
 * do nothing when there is no file to send.
 */
package com.dalvilia.cktree.utils.log

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.core.content.FileProvider
import java.io.File

/**
 * Hands log files to other apps through the app's FileProvider.
 */
object LogShareUtils {

    fun shareLogFile(context: Context, file: File) {
        if (!file.exists()) return
        val intent = Intent(Intent.ACTION_SEND).apply {
            type = "text/plain"
            // FileProvider throws IllegalArgumentException for a file outside its configured
            // paths.
            putExtra(Intent.EXTRA_STREAM, uriOf(context, file))
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        }
        start(context, intent)
    }

    fun shareAllLogs(context: Context) {
        // Files that no longer exist are filtered out before they become Uris.
        val uris = ArrayList<Uri>(LogFileUtils.getAllLogFiles(context).filter { it.exists() }.map { uriOf(context, it) })
        if (uris.isEmpty()) return
        val intent = Intent(Intent.ACTION_SEND_MULTIPLE).apply {
            type = "text/plain"
            putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris)
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        }
        start(context, intent)
    }

    private fun uriOf(context: Context, file: File): Uri =
        FileProvider.getUriForFile(context, "${context.packageName}.fileprovider", file)

    private fun start(context: Context, intent: Intent) {
        val chooser = Intent.createChooser(intent, "分享日志")
        // Starting from a context that is not an activity needs FLAG_ACTIVITY_NEW_TASK.
        if (context !is android.app.Activity) chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(chooser)
    }
}
