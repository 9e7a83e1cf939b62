/*
 * Saves bitmaps to the app cache and uploads local image files, handing back an https URL through
 * callbacks. Both upload methods first check that the file exists. Both take its extension in
 * lowercase, with png as the fallback. Each wraps the service listener so that every listener call
 * ends in one of onSuccess or onError, and a blank normalized URL counts as a failure.
 * uploadLocalImage goes through UploadFileManager, while uploadLocalImageByOssShangHai names the
 * object itself and stores it under a fixed folder. Progress reports are ignored.
 */
package com.dalvilia.cktree.ui.tool.helper

import android.app.Activity
import android.graphics.Bitmap
import com.dalvilia.cktree.utils.mingyangutils.http.uploadfiile.BizCallBackListener
import com.dalvilia.cktree.utils.mingyangutils.http.uploadfiile.OSSServiceListener
import com.dalvilia.cktree.utils.mingyangutils.http.uploadfiile.OSSShangHaiService
import com.dalvilia.cktree.utils.mingyangutils.http.uploadfiile.UploadFileManager
import java.io.File
import java.io.FileOutputStream
import java.util.UUID
import kotlin.io.use

object ToolImageUploadHelper {

    fun saveBitmapToCache(activity: Activity, bitmap: Bitmap, prefix: String): File {
        // The name is the prefix, an underscore, the current millisecond timestamp and .png, for
        // example prefix_<millis>.png.
        val file = File(activity.cacheDir, "${prefix}_${System.currentTimeMillis()}.png")
        // use closes the stream even if compress throws; the quality value of 100 has no effect
        // for lossless PNG.
        FileOutputStream(file).use { fos ->
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos)
            fos.flush()
        }
        return file
    }

    fun uploadLocalImage(
        activity: Activity,
        localPath: String,
        onSuccess: (String) -> Unit,
        onError: (String) -> Unit
    ) {
        val file = File(localPath)
        if (!file.exists()) {
            onError("Image file does not exist")
            return
        }
        // For photo.JPG the suffix is jpg; a file with no extension is uploaded as png.
        val suffix = file.extension.ifBlank { "png" }.lowercase()
        UploadFileManager.getInstance(activity).uploadFeedBackToOSS(
            activity,
            localPath,
            suffix,
            object : BizCallBackListener {
                override fun onSuccess(result: String) {
                    val normalizedUrl = normalizeUploadUrl(result)
                    if (normalizedUrl.isBlank()) {
                        onError("Image upload failed")
                        return
                    }
                    // The outer callback, not this listener's own onSuccess
                    onSuccess.invoke(normalizedUrl)
                }

                override fun onFailed(result: String) {
                    // A blank failure message is replaced by the generic text, so onError never
                    // receives an empty string.
                    onError(result.ifBlank { "Image upload failed" })
                }

                override fun onProgress(progress: Float) {}
            }
        )
    }

    fun uploadLocalImageByOssShangHai(
    activity: Activity,
    localPath: String,
    onSuccess: (String) -> Unit,
    onError: (String) -> Unit
) {
    val file = File(localPath)
    if (!file.exists()) {
        onError("Image file does not exist")
        return
    }

    val suffix = file.extension.ifBlank { "png" }.lowercase()
    // A UUID with its dashes removed gives 32 hex characters, then the suffix, for example <32
    // hex>.png, which keeps object names from clashing.
    val fileName = UUID.randomUUID().toString().replace("-", "") + "." + suffix

    OSSShangHaiService.instance().upload(
        localPath,
        "aides/user/generate",
        fileName,
        null,
        object : OSSServiceListener {
            override fun onUploadFinish(isSuccess: Boolean, errorMessage: String?, resultUrl: String?) {
                if (!isSuccess) {
                    // A null errorMessage and a blank one both fall back to the generic text.
                    onError(errorMessage?.ifBlank { "Image upload failed" } ?: "Image upload failed")
                    return
                }

                // A success report that carries no URL is handled like a failure.
                val normalizedUrl = normalizeUploadUrl(resultUrl ?: "")
                if (normalizedUrl.isBlank()) {
                    onError("Image upload failed")
                    return
                }

                onSuccess(normalizedUrl)
            }

            override fun onProgress(progress: Float) {

            }
        }
    )
}

    /**
     * This only upgrades http to https. Unlike ToolImageEditNavigator.normalizeUploadUrl, it
     * rewrites no host, so URLs keep their upload host.
     */
    private fun normalizeUploadUrl(url: String): String {
        return url.trim()
            .ifBlank { "" }
            .let { rawUrl ->
                if (rawUrl.startsWith("http://")) {
                    "https://" + rawUrl.removePrefix("http://")
                } else {
                    rawUrl
                }
            }
    }
}
