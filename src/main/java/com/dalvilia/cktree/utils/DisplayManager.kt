/*
 * Keeps the screen size and density captured by init and scales layout values against a 1080×1920
 * reference, and reads a video's dimensions and duration through MediaMetadataRetriever. init must
 * run first: dip2px dereferences the stored metrics, and until then both screen sizes are 0, so
 * the scaling methods return 0.
 */
package com.dalvilia.cktree.utils

import android.content.Context
import android.media.MediaMetadataRetriever
import android.util.DisplayMetrics

object DisplayManager {

    var screenHeight: Int = 0
        private set
    var screenWidth: Int = 0
        private set
    private var displayMetrics: DisplayMetrics? = null
    private var screenDpi: Int? = null

    private const val STANDARD_WIDTH = 1080
    private const val STANDARD_HEIGHT = 1920

    fun dip2px(dp: Int): Int {
        // Adding 0.5 before truncating rounds positive values to the nearest pixel: 10 dp at
        // density 2.75 gives 27.5 + 0.5, which becomes 28.
        return (dp * displayMetrics!!.density + 0.5f).toInt()
    }

    fun getPaintSize(size: Int): Int {
        // Text size is scaled by screen height, not width.
        return getRealHeight(size)
    }

    fun getRealHeight(size: Int): Int {
        return getRealHeight(size, STANDARD_HEIGHT.toFloat())
    }

    fun getRealWidth(size: Int): Int {
        return getRealWidth(size, STANDARD_WIDTH.toFloat())
    }

    fun getVideoDimensions(videoPath: String, isSmall: Boolean): Pair<Int, Int>? {
        val retriever = MediaMetadataRetriever()
        return try {
            retriever.setDataSource(videoPath)

            val width = retriever.extractMetadata(
                MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH
            )?.toInt() ?: 0

            val height = retriever.extractMetadata(
                MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT
            )?.toInt() ?: 0

            // With isSmall the pair is (shorter, longer), otherwise (longer, shorter). A missing
            // key counts as 0, and non-numeric metadata throws and is caught, so the result is
            // null.
            if (isSmall) {
                Pair(kotlin.math.min(width, height), kotlin.math.max(width, height))
            } else {
                Pair(kotlin.math.max(width, height), kotlin.math.min(width, height))
            }

        } catch (e: Exception) {
            e.printStackTrace()
            null
        } finally {
            // The retriever is released whether the method returns a pair or null.
            retriever.release()
        }
    }

    fun getVideoDurationInMicroseconds(videoPath: String): Long {
        val retriever = MediaMetadataRetriever()

        try {
            retriever.setDataSource(videoPath)

            // 获取视频时长，单位是毫秒（字符串）
            val durationStr = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)
            // The stored value is in milliseconds, so "1500" gives 1500000. A missing or
            // non-numeric value gives 0, and errors from setDataSource reach the caller because
            // there is no catch.
            return (durationStr?.toLongOrNull() ?: 0L) * 1000
        } finally {
            retriever.release()
        }
    }

    fun init(context: Context) {
        displayMetrics = context.resources.displayMetrics
        screenWidth = displayMetrics?.widthPixels ?: 0
        screenHeight = displayMetrics?.heightPixels ?: 0
        screenDpi = displayMetrics?.densityDpi
    }

    fun getRealHeight(size: Int, standard: Float): Int {
        // The size is divided before it is multiplied, so the Float ratio keeps its precision: 96
        // against 1920 on a 2400-pixel-high screen gives 0.05 × 2400 = 120, truncated toward zero.
        return (size / standard * screenHeight).toInt()
    }

    fun getRealWidth(size: Int, standard: Float): Int {
        return (size / standard * screenWidth).toInt()
    }
}
