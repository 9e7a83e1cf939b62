/*
 * Turns a Uri from a picker into a File. File and schemeless Uris map straight to their path, and
 * content Uris are copied into the app cache. Other schemes and all failures give null.
 */
package com.dalvilia.cktree.utils

import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import android.provider.OpenableColumns
import java.io.File

object FileSelectUtils {

    /**
     * A File for [uri]: a file path is used as it is, a content uri is copied into the cache
     * dir. Null when the uri cannot be read.
     */
    @JvmStatic
    fun getFileFromUri(context: Context, uri: Uri?): File? {
        if (uri == null) return null
        return when (uri.scheme) {
            // A Uri with no scheme is treated as a plain path.
            null, ContentResolver.SCHEME_FILE -> uri.path?.let { File(it) }
            ContentResolver.SCHEME_CONTENT -> copyToCache(context, uri)
            else -> null
        }
    }

    private fun copyToCache(context: Context, uri: Uri): File? {
        return try {
            var name: String? = null
            context.contentResolver.query(uri, arrayOf(OpenableColumns.DISPLAY_NAME), null, null, null)?.use {
                // The display name is cut to its last path segment and dropped if it is empty, "."
                // or "..", so the copy stays directly in cacheDir. A later copy with the same name
                // overwrites the earlier one.
                if (it.moveToFirst()) name = it.getString(0)?.let { n -> File(n).name }?.takeIf { n -> n.isNotEmpty() && n != "." && n != ".." }
            }
            val file = File(context.cacheDir, name ?: "select_${System.currentTimeMillis()}")
            context.contentResolver.openInputStream(uri)?.use { input ->
                file.outputStream().use { input.copyTo(it) }
            } ?: return null
            file
        } catch (e: Exception) {
            null
        }
    }
}
