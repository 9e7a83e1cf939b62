/*
 * Turns an image, given as a content uri or a file path, into a uri, re-encoding it as a smaller
 * JPEG in the cache dir when it exceeds 1 MB. Uri input is always copied into the cache first.
 * Files at or under the limit are returned unchanged through getUri, which uses a FileProvider uri
 * on API 24 and up and a file uri below that.
 */
package com.dalvilia.cktree.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Build
import androidx.core.content.FileProvider
import androidx.core.net.toUri
import com.dalvilia.cktree.ext.loge
import java.io.File
import java.io.FileOutputStream
import java.io.InputStream

object ImageCompressHelper {
    private const val MAX_SIZE = 1024 * 1024 // 1MB
    private const val MAX_WIDTH = 1080
    private const val MIN_QUALITY = 70

    private fun compress(context: Context, path: String): File {
        val options = BitmapFactory.Options().apply {
            inJustDecodeBounds = true
        }
        // Reads only the dimensions. The sample size doubles until both sides fit within 1080:
        // 4000x3000 gives 4 (1000x750), while 2160x2160 stops at 2 because 1080 is not greater
        // than 1080.
        BitmapFactory.decodeFile(path, options)
        var sampleSize = 1
        while (options.outWidth / sampleSize > MAX_WIDTH || options.outHeight / sampleSize > MAX_WIDTH) {
            sampleSize *= 2
        }
        options.apply {
            inSampleSize = sampleSize
            inJustDecodeBounds = false
        }
        // If the full decode fails, the source file is returned uncompressed.
        val bitmap = BitmapFactory.decodeFile(path, options) ?: return File(path)
        val dest = File(context.cacheDir, "compress_${System.currentTimeMillis()}.jpg")
        var quality = 90
        // Each pass overwrites dest at a lower quality. Passes run at 90, 85, 80 and 75 at most,
        // and the loop ends once quality reaches 70, so 70 is never written. The output is JPEG
        // even for PNG or WebP input.
        do {
            FileOutputStream(dest).use {
                bitmap.compress(Bitmap.CompressFormat.JPEG, quality, it)
            }
            quality -= 5
        } while (dest.length() > MAX_SIZE && quality > MIN_QUALITY)
        bitmap.recycle()
        return dest
    }

    // 复制 uri 到缓存目录，返回 File
    private fun copyUriToCache(context: Context, uri: Uri): File {
        val input: InputStream = context.contentResolver.openInputStream(uri)
            ?: throw IllegalArgumentException("Cannot open uri: $uri")
        val suffix = getSuffix(context, uri)
        val dest = File(context.cacheDir, "src_${System.currentTimeMillis()}$suffix")
        input.use { inp ->
            dest.outputStream().use { out ->
                inp.copyTo(out)
            }
        }
        return dest
    }

    private fun getSuffix(context: Context, uri: Uri): String {
        // A null MIME type also yields .jpg.
        var suffix = ".jpg"
        val mime = context.contentResolver.getType(uri)
        if (mime != null) {
            if (mime == "image/png") {
                suffix = ".png"
            } else if (mime == "image/webp") {
                suffix = ".webp"
            } else {
                suffix = ".jpg"
            }
        }
        return suffix
    }

    private fun getUri(
        context: Context,
        target: File
    ): Uri {
        val compressedUri =
            if (Build.VERSION.SDK_INT >= 24) {
                FileProvider.getUriForFile(
                    context,
                    "${context.packageName}.fileprovider",
                    target
                )
            } else {
                target.toUri()
            }
        return compressedUri
    }

    fun getImageUriIfNeeded(context: Context, srcUri: Uri): Uri {
        val src = copyUriToCache(context, srcUri)
        if (src.length() <= MAX_SIZE) {
            return getUri(context, src)
        }
        val compressPath = compress(context, src.absolutePath).absolutePath
        loge("getImageUriIfNeeded:${compressPath}")
        return getUri(context, File(compressPath))
    }
    fun getImageUriIfNeeded(context: Context, srcPath: String): Uri {
        val src = File(srcPath)
        // A missing file has length 0, so it takes this branch and gets a uri without compression.
        if (src.length() <= MAX_SIZE) {
            return getUri(context, src)
        }
        val compressPath = compress(context, srcPath).path
        return getUri(context, File(compressPath))
    }
}
