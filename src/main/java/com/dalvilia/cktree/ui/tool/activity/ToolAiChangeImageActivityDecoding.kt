/*
 * Turns the activity's local path, or else an http(s) source URL fetched to a file by Glide, into
 * a downsampled bitmap plus the original width and height.
 */
package com.dalvilia.cktree.ui.tool.activity

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import com.bumptech.glide.Glide
import kotlin.math.max

internal suspend fun ToolAiChangeImageActivity.decodeLocalOrRemoteImage(): Triple<Bitmap, Int, Int> {
    val localPath = if (localPath.isNotBlank()) {
        localPath
    } else if (sourceUrl.startsWith("https://") || sourceUrl.startsWith("http://")) {
        val request = Glide.with(applicationContext)
            .downloadOnly()
            .load(sourceUrl)
            .submit()
        // The field holds the pending download only while get() blocks; finally clears it and the
        // Glide request even if get throws.
        remoteFileRequest = request
        try {
            request.get().absolutePath
        } finally {
            Glide.with(applicationContext).clear(request)
            remoteFileRequest = null
        }
    } else {
        throw IllegalArgumentException("请先选择图片")
    }

    val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
    BitmapFactory.decodeFile(localPath, bounds)
    if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
        throw IllegalArgumentException("图片读取失败，请重新选择")
    }

    // Downsample until the longer side is at most 4096px
    val options = BitmapFactory.Options()
    // inSampleSize starts at 0, so it is treated as 1; a 10000x6000 image doubles to 4, giving
    // 2500 on the long side.
    while (max(bounds.outWidth, bounds.outHeight) / options.inSampleSize.coerceAtLeast(1) > 4096) {
        options.inSampleSize = options.inSampleSize.coerceAtLeast(1) * 2
    }
    val bitmap = BitmapFactory.decodeFile(localPath, options) ?: error("图片读取失败")
    return Triple(bitmap, bounds.outWidth, bounds.outHeight)
}
