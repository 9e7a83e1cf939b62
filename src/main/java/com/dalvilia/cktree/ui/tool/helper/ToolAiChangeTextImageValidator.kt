/*
 * Checks a local image against the rules listed in WARM_TIP_MESSAGE. It returns the first failing
 * message, or null when the image passes. Cheap file checks run first, then a bounds-only decode
 * for size and MIME type. Next come format, resolution and aspect ratio. Last, for PNG only, it
 * reads raw bytes to detect transparency.
 */
package com.dalvilia.cktree.ui.tool.helper

import android.graphics.BitmapFactory
import java.io.File
import java.io.FileInputStream

object ToolAiChangeTextImageValidator {
    const val WARM_TIP_MESSAGE =
        "1. 支持以下图片格式:JPEG、JPG、PNG(不支持透明通道)、BMP、WEBP。\n" +
            "2. 图片分辨率宽高范围均为[240,8000]像素，宽高比范围[1:8,8:1]。\n" +
            "3. 图片文件大小不超过 20MB。"

    private const val MIN_SIZE_PX = 240
    private const val MAX_SIZE_PX = 8000
    private const val MIN_RATIO = 1f / 8f
    private const val MAX_RATIO = 8f
    private const val MAX_FILE_SIZE_BYTES = 20 * 1024 * 1024L

    /**
     * The order of checks sets which message is shown. For example, a 300×10 JPEG fails resolution
     * before its 30:1 ratio is ever tested.
     */
    fun validate(localPath: String): String? {
        if (localPath.isBlank()) return "请选择图片"
        val file = File(localPath)
        if (!file.exists() || !file.isFile) return "图片不存在，请重新选择"
        if (file.length() > MAX_FILE_SIZE_BYTES) return "图片文件大小不能超过20MB"

        // Only dimensions and MIME type are decoded, with no pixels allocated. A failed decode
        // leaves the sizes non-positive.
        val options = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeFile(localPath, options)
        val width = options.outWidth
        val height = options.outHeight
        if (width <= 0 || height <= 0) return "图片解析失败，请重新选择"

        val format = resolveFormat(file, options.outMimeType) ?: return "仅支持 JPEG、JPG、PNG(不支持透明通道)、BMP、WEBP 格式图片"
        if (width !in MIN_SIZE_PX..MAX_SIZE_PX || height !in MIN_SIZE_PX..MAX_SIZE_PX) {
            return "图片分辨率宽高需在[240,8000]像素范围内"
        }

        // Both limits are inclusive: 8000×1000 gives 8.0 and passes, while 8000×999 gives about
        // 8.008 and fails.
        val ratio = width.toFloat() / height.toFloat()
        if (ratio < MIN_RATIO || ratio > MAX_RATIO) {
            return "图片宽高比需在[1:8,8:1]范围内"
        }

        if (format == ImageFormat.PNG && hasPngTransparency(file)) {
            return "PNG 图片不支持透明通道，请重新选择"
        }

        return null
    }

    private enum class ImageFormat {
        JPEG,
        PNG,
        BMP,
        WEBP
    }

    /**
     * The MIME type decides first. The file extension is used only when the MIME type is missing
     * or not listed.
     */
    private fun resolveFormat(file: File, mimeType: String?): ImageFormat? {
        when (mimeType.orEmpty().lowercase()) {
            "image/png" -> return ImageFormat.PNG
            "image/jpeg" -> return ImageFormat.JPEG
            "image/webp" -> return ImageFormat.WEBP
            "image/bmp", "image/x-ms-bmp" -> return ImageFormat.BMP
        }
        return when (file.extension.lowercase()) {
            "jpeg", "jpg" -> ImageFormat.JPEG
            "png" -> ImageFormat.PNG
            "webp" -> ImageFormat.WEBP
            "bmp" -> ImageFormat.BMP
            else -> null
        }
    }

    private fun hasPngTransparency(file: File): Boolean {
        // Color type byte in IHDR: 4 = grayscale+alpha, 6 = RGBA
        FileInputStream(file).use { input ->
            val header = ByteArray(26)
            // The 8-byte signature is followed by the IHDR length, type, width, height and bit
            // depth, which puts the colour type at index 25. A file shorter than this counts as
            // opaque.
            if (input.read(header) < header.size) return false
            val colorType = header[25].toInt() and 0xFF
            if (colorType == 4 || colorType == 6) return true
        }

        // Otherwise look for a tRNS chunk before the image data
        FileInputStream(file).use { input ->
            if (input.skip(8L) < 8L) return false
            // Each chunk is a length, a type, the data and a 4-byte CRC, so skipping length + 4
            // moves to the next chunk. The PNG format puts tRNS before IDAT, so the scan stops at
            // IDAT or IEND. Any short read counts as opaque.
            while (true) {
                val length = readInt(input) ?: return false
                val typeBytes = ByteArray(4)
                if (input.read(typeBytes) < typeBytes.size) return false
                val type = String(typeBytes, Charsets.US_ASCII)
                if (type == "tRNS") return true
                if (type == "IEND" || type == "IDAT") return false
                val skip = length + 4L
                if (skipFully(input, skip) < skip) return false
            }
        }
    }

    /**
     * Reads four bytes as a big-endian int, or returns null if fewer are available.
     */
    private fun readInt(input: FileInputStream): Int? {
        val bytes = ByteArray(4)
        if (input.read(bytes) < bytes.size) return null
        return ((bytes[0].toInt() and 0xFF) shl 24) or
            ((bytes[1].toInt() and 0xFF) shl 16) or
            ((bytes[2].toInt() and 0xFF) shl 8) or
            (bytes[3].toInt() and 0xFF)
    }

    /**
     * A single skip may move less than asked, so this loops until done. It stops at the first call
     * that skips nothing and returns the count actually skipped.
     */
    private fun skipFully(input: FileInputStream, bytes: Long): Long {
        var remaining = bytes
        while (remaining > 0) {
            val skipped = input.skip(remaining)
            if (skipped <= 0) break
            remaining -= skipped
        }
        return bytes - remaining
    }
}
