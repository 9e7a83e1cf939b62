/*
 * Copies files and bitmaps into shared storage so they appear in the gallery or downloads, and
 * picks the write path by SDK level. From Android 10 (Q) on, the code inserts a MediaStore row
 * with a relative path and streams into the returned Uri. Below that, it writes a File under a
 * public directory and then has the media scanner index it. saveFileToAlbum reports its result by
 * toast, while saveToGallery reports through optional callbacks. The two URL helpers only build
 * names and do no I/O.
 */
package com.dalvilia.cktree.utils

import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.webkit.MimeTypeMap
import com.dalvilia.cktree.ext.showToast
import java.io.File
import java.io.FileOutputStream
import java.io.OutputStream
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * 文件保存方法
 */
object FileSaveUtil {

    /**
     * 目录名
     */
    const val DIR = "cktree"

    /**
     * 在相册新建文件信息
     */
    private fun createImageUri(context: Context, fileName: String): Uri {
        val values = ContentValues().apply {
            put(MediaStore.Images.Media.DISPLAY_NAME, fileName)
            put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg")
            put(
                MediaStore.Images.Media.RELATIVE_PATH,
                Environment.DIRECTORY_PICTURES
            )
        }

        // A null insert becomes a RuntimeException, which saveBitmapByMediaStore catches and
        // passes to onError.
        return context.contentResolver.insert(
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
            values
        ) ?: throw RuntimeException("Insert MediaStore failed")
    }

    /**
     * 生成一个默认的图片名称
     */
    @JvmStatic
    fun defaultName(): String {
        // The name has millisecond resolution, so two saves in the same millisecond get the same
        // name.
        return "IMG_${System.currentTimeMillis()}.jpg"
    }

    /**
     * 通知相册新插入一个文件
     */
    private fun notifyGallery(context: Context, file: File) {
        // The legacy scan broadcast makes a file written directly to disk visible to gallery apps.
        context.sendBroadcast(
            Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file))
        )
    }

    /**
     * Android 9.0 存储图片方案
     */
    private fun saveBitmapByFile(
        context: Context,
        bitmap: Bitmap,
        fileName: String,
        onSuccess: (() -> Unit)?,
        onError: ((Throwable) -> Unit)?
    ) {
        try {
            // This writes to the root of Pictures, not to the cktree subfolder that
            // saveFileToAlbum uses.
            val dir = Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES
            )
            if (!dir.exists()) dir.mkdirs()
            val file = File(dir, fileName)
            // use closes the stream before the gallery is notified, so the scan sees the finished
            // JPEG, which is written at quality 100.
            FileOutputStream(file).use { fos ->
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos)
            }
            notifyGallery(context, file)
            onSuccess?.invoke()
        } catch (e: Exception) {
            onError?.invoke(e)
        }

    }

    /**
     * Android 10+ 存储方案
     */
    private fun saveBitmapByMediaStore(
        context: Context,
        bitmap: Bitmap,
        fileName: String,
        onSuccess: (() -> Unit)?,
        onError: ((Throwable) -> Unit)?
    ) {
        try {
            // The row goes into the Pictures root with MIME type image/jpeg, whatever the name's
            // extension is.
            val uri = createImageUri(context, fileName)
            val outputStream: OutputStream? =
                context.contentResolver.openOutputStream(uri)
            outputStream?.use { out ->
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out)
            }
            onSuccess?.invoke()
        } catch (e: Exception) {
            onError?.invoke(e)
        }
    }

    /**
     * 将文件存储到相册
     */
    @JvmStatic
    fun saveFileToAlbum(
        context: Context,
        srcPath: String,
        fileName: String
    ) {
        val srcFile = File(srcPath)

        if (!srcFile.exists()) {
            showToast("文件不存在")
            return
        }

        // The extension is lowercased so that "clip.MOV" matches the "mov" case.
        val extension = srcFile.extension.lowercase()

        // mineType only picks the group (image, video or other). It decides the target folder and
        // collection, not the stored MIME type.
        val mineType = when (extension) {
            "jpg", "jpeg", "png", "gif", "bmp", "heic", "webp" -> "image/*"
            "mp4", "mov", "avi", "mkv", "flv" -> "video/*"
            else -> "*/*" // 文档、压缩包等
        }

        try {
            val outputStream: OutputStream?
            val savePath: String?

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // Android 10+ 使用 MediaStore
                val relativeDir = when {
                    // For example "a.png" goes to Pictures/cktree, "clip.mov" to Movies/cktree,
                    // and "doc.pdf" to Download/cktree.
                    mineType.startsWith("image") -> Environment.DIRECTORY_PICTURES + "/$DIR"
                    mineType.startsWith("video") -> Environment.DIRECTORY_MOVIES + "/$DIR"
                    else -> Environment.DIRECTORY_DOWNLOADS + "/$DIR"
                }

                val values = ContentValues().apply {
                    put(MediaStore.MediaColumns.DISPLAY_NAME, fileName)
                    // The exact type from MimeTypeMap is stored when it is known, such as
                    // "image/png"; otherwise the wildcard group type is used.
                    put(MediaStore.MediaColumns.MIME_TYPE, MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension) ?: mineType)
                    put(MediaStore.MediaColumns.RELATIVE_PATH, relativeDir)
                }

                // Each group is inserted into its matching collection, so the relative path's top
                // folder fits what that collection accepts.
                val uri = when {
                    mineType.startsWith("image") -> context.contentResolver.insert(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        values
                    )

                    mineType.startsWith("video") -> context.contentResolver.insert(
                        MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                        values
                    )

                    else -> context.contentResolver.insert(
                        MediaStore.Downloads.EXTERNAL_CONTENT_URI,
                        values
                    )
                }

                // If the insert returns null, both outputStream and savePath stay null, and the
                // copy below writes nothing.
                outputStream = uri?.let {
                    context.contentResolver.openOutputStream(it)
                }
                savePath = uri?.toString()

            } else {
                // Android 9 及以下
                val dir = when {
                    mineType.startsWith("image") -> File(
                        Environment.getExternalStoragePublicDirectory(
                            Environment.DIRECTORY_PICTURES
                        ), DIR
                    )

                    mineType.startsWith("video") -> File(
                        Environment.getExternalStoragePublicDirectory(
                            Environment.DIRECTORY_MOVIES
                        ), DIR
                    )

                    else -> File(
                        Environment.getExternalStoragePublicDirectory(
                            Environment.DIRECTORY_DOWNLOADS
                        ), DIR
                    )
                }

                // The public directory plus the cktree subfolder is created on first use.
                if (!dir.exists()) dir.mkdirs()

                val destFile = File(dir, fileName)
                // The stream is opened here, before the source is read, and is closed by the
                // nested use below.
                outputStream = FileOutputStream(destFile)
                savePath = destFile.absolutePath
            }

            // 复制源文件内容到目标输出流
            srcFile.inputStream().use { input ->
                outputStream?.use { output ->
                    input.copyTo(output)
                }
            }

            // Only the direct file path needs a scan, because a MediaStore insert already indexes
            // the item.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                MediaScannerConnection.scanFile(
                    context,
                    arrayOf(savePath),
                    null,
                    null
                )
            }

            showToast("已保存到相册")

        } catch (e: Exception) {
            e.printStackTrace()
            // Any exception, including a failed insert or a failed copy, ends in this toast
            // instead of reaching the caller.
            showToast("保存失败")
        }
    }

    /**
     * 存储图片到相册
     */
    @JvmStatic
    fun saveToGallery(
        context: Context,
        bitmap: Bitmap,
        fileName: String = defaultName(),
        onSuccess: (() -> Unit)? = null,
        onError: ((Throwable) -> Unit)? = null
    ) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // Both branches receive the same callbacks, so the caller sees one success or error
            // signal whichever path runs.
            saveBitmapByMediaStore(context, bitmap, fileName, onSuccess, onError)
        } else {
            saveBitmapByFile(context, bitmap, fileName, onSuccess, onError)
        }
    }

    /**
     * 从 URL 中生成一个带 .扩展名 的文件名
     * @param url 原始下载链接
     */
    fun generateFileNameByUrl(url: String): String {
        // The query string is cut before taking the extension, e.g. "…/clip.mp4?t=1" gives "mp4";
        // only a URL whose last path segment has no dot falls back to "tmp".
        val ext = url.substringBefore("?")
            .substringAfterLast("/")
            .substringAfterLast(".", "")
            .ifBlank { "tmp" }

        // The timestamp has second resolution in the default locale, so two names made within the
        // same second are identical.
        val time = SimpleDateFormat(
            "yyyyMMdd_HHmmss",
            Locale.getDefault()
        ).format(Date())

        return "maker_tree_${time}.${ext}"
    }

    /**
     * 根据 URL 获取原始文件名
     * @param url 文件下载链接
     * @return 文件名，如果无法获取则返回基于时间戳的名称
     */
    fun getFileNameFromUrl(url: String): String {
        // The query is dropped and the last path segment is kept: ".../docs/b.pdf?x=1" gives
        // "b.pdf". A URL ending in "/" yields a blank name, which falls back to a millisecond
        // timestamp.
        val fileName = url.substringBefore("?").substringAfterLast("/")
        return fileName.ifBlank { "file_${System.currentTimeMillis()}" }
    }
}
