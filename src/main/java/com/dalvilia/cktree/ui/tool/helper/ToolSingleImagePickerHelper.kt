/*
 * Picks one image from the gallery once read-media permission is granted, then turns it into a
 * local file path off the main thread. pick asks for the permission and opens the selector limited
 * to one item. When a result arrives it queues beforeGallery on the UI thread, resolves the path
 * on a background thread and posts onPicked or onError back to the UI thread. resolveLocalPath
 * tries each non-blank path that the media carries.
 */
package com.dalvilia.cktree.ui.tool.helper

import android.app.Activity
import android.net.Uri
import com.hjq.permissions.permission.PermissionLists
import com.luck.picture.lib.entity.LocalMedia
import com.dalvilia.cktree.utils.FileSelectUtils
import com.dalvilia.cktree.utils.PermissionHelper
import com.dalvilia.cktree.utils.PictureSelectorUtils
import java.io.File
import kotlin.concurrent.thread

object ToolSingleImagePickerHelper {

    fun pick(
        activity: Activity,
        selectData: List<LocalMedia>,
        beforeGallery: (() -> Unit)? = null,
        onPicked: (LocalMedia, String) -> Unit,
        onError: (String) -> Unit,
        onPermissionDenied: (() -> Unit)? = null,
        onGalleryCancel: (() -> Unit)? = null
    ) {
        PermissionHelper.requestPermissionsWithDescriptions(
            context = activity,
            permissions = PermissionLists.getReadMediaImagesPermission(),
            onGranted = {
                PictureSelectorUtils.openGallery(
                    activity = activity,
                    maxSelectNum = 1,
                    selectData = selectData,
                    allVideo = false,
                    onResult = { medias ->
                        val media = medias.firstOrNull()
                        if (media == null) {
                            // An empty selection result is reported as an error, not as a cancel.
                            activity.runOnUiThread { onError("图片读取失败") }
                            return@openGallery
                        }

                        postWhenReady(activity) { beforeGallery?.invoke() }

                        thread(start = true) {
                            // Any exception during resolution becomes null, which the callback
                            // below reports as an error.
                            val localPath = runCatching { resolveLocalPath(activity, media) }.getOrNull()
                            postWhenReady(activity) {
                                if (!localPath.isNullOrBlank()) {
                                    onPicked(media, localPath)
                                } else {
                                    onError("图片读取失败")
                                }
                            }
                        }
                    },
                    onCancel = { onGalleryCancel?.invoke() }
                )
            },
            onDenied = { onPermissionDenied?.invoke() }
        )
    }

    /**
     * Posting through the decor view queues the block on the UI thread behind pending view work;
     * without a window it falls back to runOnUiThread, which runs the block at once when already
     * on the UI thread.
     */
    private fun postWhenReady(activity: Activity, block: () -> Unit) {
        val decorView = activity.window?.decorView
        if (decorView != null) {
            decorView.post(block)
        } else {
            activity.runOnUiThread(block)
        }
    }

    /**
     * Tries availablePath, then realPath, then path. For each one it parses the string as a Uri,
     * then rebuilds it as a file Uri when it lacks a content or file scheme, then checks it as an
     * absolute file path. The first existing file wins, and null means none matched.
     */
    private fun resolveLocalPath(activity: Activity, media: LocalMedia): String? {
        val candidates = listOf(media.availablePath, media.realPath, media.path)
            .filterNotNull()
            .filter { it.isNotBlank() }

        for (candidate in candidates) {
            val uri = Uri.parse(candidate)
            val file = FileSelectUtils.getFileFromUri(activity, uri)
            if (file != null && file.exists()) {
                return file.absolutePath
            }

            val contentUri = if (candidate.startsWith("content://") || candidate.startsWith("file://")) {
                Uri.parse(candidate)
            } else {
                Uri.fromFile(File(candidate))
            }

            val converted = FileSelectUtils.getFileFromUri(activity, contentUri)
            if (converted != null && converted.exists()) {
                return converted.absolutePath
            }

            if (candidate.startsWith("/") && File(candidate).exists()) {
                return candidate
            }
        }

        return null
    }
}
