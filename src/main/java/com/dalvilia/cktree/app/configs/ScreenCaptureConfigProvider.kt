/*
 * Lets other processes of the same app read the screen-capture setting through
 * ContentProvider.call. Callers with a different uid get a SecurityException. The "read" and
 * "refresh" methods return a bundle holding the in-memory image-result flag from ConfigCenter, and
 * any other method returns null. Insert, update and delete throw, while query and getType return
 * null.
 */
package com.dalvilia.cktree.app.configs

import android.content.ContentProvider
import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.net.Uri
import android.os.Binder
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Process

internal class ScreenCaptureConfigProvider : ContentProvider() {
    companion object {
        fun uri(context: Context): Uri =
            Uri.parse("content://${context.packageName}.screen_capture/policy")
    }

    private val mainHandler = Handler(Looper.getMainLooper())

    override fun onCreate() = true

    override fun call(method: String, arg: String?, extras: Bundle?): Bundle? {
        if (Binder.getCallingUid() != Process.myUid()) {
            throw SecurityException("Screen capture configuration is private to this app")
        }
        // For "refresh", onUserAction is only posted to the main looper, so the bundle returned
        // below still carries the value from before that action runs; later changes reach callers
        // through the URI notification sent by ScreenCaptureProtection.
        if (method != "read" && method != "refresh") return null
        if (method == "refresh") {
            mainHandler.post {
                ConfigCenter.onUserAction()
            }
        }
        val data = ConfigCenter.memoryConfig()
        return Bundle().apply {
            putBoolean("image_result_allowed", data.isImageResultScreenCaptureAllowed)
        }
    }

    override fun query(
        uri: Uri,
        projection: Array<out String>?,
        selection: String?,
        selectionArgs: Array<out String>?,
        sortOrder: String?,
    ): Cursor? = null

    override fun insert(uri: Uri, values: ContentValues?): Uri? {
        throw UnsupportedOperationException("Read-only configuration")
    }

    override fun update(
        uri: Uri,
        values: ContentValues?,
        selection: String?,
        selectionArgs: Array<out String>?,
    ): Int {
        throw UnsupportedOperationException("Read-only configuration")
    }

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?): Int {
        throw UnsupportedOperationException("Read-only configuration")
    }

    override fun getType(uri: Uri): String? = null
}
