/*
 * Builds descriptions of the tool page's generation calls without sending them. Each builder
 * returns a Spec with a fixed path, c, cmd and version, plus a params map. ai sends an image URL
 * and a prompt with a resolution tier picked from the image's aspect ratio. redraw wraps one or
 * two bbox maps, and erase pairs an image URL with a mask URL. box converts normalized edges into
 * clamped pixel integers.
 */
package com.dalvilia.cktree.ui.tool.helper

import kotlin.math.abs
import kotlin.math.roundToInt

/**
 * 工具页生成接口的请求构造：每个接口的 path / c / cmd / version 固化在 [Spec] 里。
 */
object ToolChangeImageRequest {

    /**
     * img2Img 编辑：inputurl / prompt / facedetection / resolution。
     * resolution 按图片宽高由 [resolution] 选取。
     */
    fun ai(
        url: String,
        prompt: String,
        imageWidthPx: Int,
        imageHeightPx: Int,
    ): Spec = Spec(
        path = "/chat/api3",
        c = "14328",
        cmd = "img2Img",
        version = "9.1",
        params = mapOf(
            "inputurl" to url,
            "prompt" to prompt,
            "facedetection" to false,
            "resolution" to resolution(imageWidthPx, imageHeightPx),
        ),
    )

    /**
     * 把客户端 normalized bbox 换算成像素坐标 [left, top, right, bottom] (Int) 的列表，
     * 各值限制在图片尺寸内。
     */
    fun box(
        normalizedLeft: Float,
        normalizedTop: Float,
        normalizedRight: Float,
        normalizedBottom: Float,
        imageWidthPx: Int,
        imageHeightPx: Int,
    ): List<Int> {
        // Non-positive dimensions throw before any scaling.
        require(imageWidthPx > 0 && imageHeightPx > 0)
        // Each edge is rounded and then clamped. For example, 0.25 of 1000 px gives 250, while
        // 1.02 of 1000 px gives 1020, which clamps to 1000.
        val left = (normalizedLeft * imageWidthPx).roundToInt().coerceIn(0, imageWidthPx)
        val top = (normalizedTop * imageHeightPx).roundToInt().coerceIn(0, imageHeightPx)
        val right = (normalizedRight * imageWidthPx).roundToInt().coerceIn(0, imageWidthPx)
        val bottom = (normalizedBottom * imageHeightPx).roundToInt().coerceIn(0, imageHeightPx)
        // This rejects boxes that collapse after rounding: left 0.1000 and right 0.1004 on 1000 px
        // both round to 100, so the call throws.
        require(right > left && bottom > top)
        return listOf(left, top, right, bottom)
    }

    /**
     * 一次生成调用的 path / c / cmd / version 与 params。
     */
    data class Spec(
        val path: String,
        val c: String,
        val cmd: String,
        val version: String,
        val params: Map<String, Any>,
    )

    /**
     * InpaintingV2（图片消除）
     *
     * c 13092, cmd InpaintingV2, version 9
     * imageurl（原图）、maskurl（mask 图）。
     */
    fun erase(url: String, mask: String): Spec = Spec(
        path = "/tuiwen/tts/api",
        c = "13092",
        cmd = "InpaintingV2",
        version = "9",
        params = mapOf(
            "imageurl" to url,
            "maskurl" to mask,
            "fcode" to "fimg0003",
            "writeDb" to false,
        ),
    )

    /**
     * img2Img 局部重绘
     *
     * c 14328, cmd img2Img, version 9
     * inputurl、changetype=1、bbox（数量为 1 或 2）。
     */
    fun redraw(
        url: String,
        boxes: List<Map<String, Any>>,
    ): Spec {
        /**
         * Zero boxes, or more than two, throw IllegalArgumentException before a Spec is built.
         */
        require(boxes.size in 1..2)
        return Spec(
            path = "/chat/api3",
            c = "14328",
            cmd = "img2Img",
            version = "9",
            params = mapOf(
                "inputurl" to url,
                "changetype" to 1,
                "bbox" to boxes,
            ),
        )
    }

    /**
     * 按宽高比选取最接近的 resolution 档位：
     *   1:1 → "1024:1024", 3:4 → "768:1024", 4:3 → "1024:768",
     *   3:2 → "1024:682",  2:3 → "682:1024",  9:16 → "576:1024", 16:9 → "1024:576"
     *
     * 宽或高非正时返回 "1024:1024"。
     */
    fun resolution(width: Int, height: Int): String {
        // This guard also keeps the division below from dividing by zero.
        if (width <= 0 || height <= 0) return "1024:1024"
        val ar = width.toDouble() / height
        // Each key is the tier's width divided by its height.
        val candidates = listOf(
            1.0    to "1024:1024",
            0.75   to "768:1024",
            1.3333333333333333 to "1024:768",
            1.5    to "1024:682",
            0.6666666666666666 to "682:1024",
            0.5625 to "576:1024",
            1.7777777777777777 to "1024:576",
        )
        // The tier nearest by absolute difference wins. 1080x1920 gives 0.5625, so "576:1024".
        // 1000x800 gives 1.25, which is 0.083 from 1.333 but 0.25 from 1.0, so "1024:768". On a
        // tie, the earlier entry wins.
        return candidates.minBy { abs(it.first - ar) }.second
    }
}
