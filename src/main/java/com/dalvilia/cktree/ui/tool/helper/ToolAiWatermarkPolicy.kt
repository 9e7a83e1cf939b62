/*
 * Holds the watermark rules for AI tool results. generationParams adds no-logo flags to listed
 * generation commands. downloadMode picks one of three modes from two flags. downloadUrl either
 * passes the original URL through or searches a nested map/list result for a marked URL, where
 * only absolute http(s) strings with a host count.
 */
package com.dalvilia.cktree.ui.tool.helper

import java.net.URI

internal object ToolAiWatermarkPolicy {

    enum class DownloadMode {
        AI_WORK,
        ORIGINAL,
        LEGACY_WATERMARK
    }

    /**
     * Map keys are lowercased before lookup, so every entry in these sets must stay lowercase.
     */
    private val markedUrlKeys = setOf(
        "watermarkpicurl",
        "watermarkpic_url",
        "watermarkurl",
        "watermarkimageurl",
        "watermarkimgurl",
        "watermark_pic_url"
    )

    private val originalUrlKeys = setOf(
        "picurl",
        "pic_url"
    )

    private val metadataUrlKeys = setOf(
        "ctag",
        "taskid",
        "task_id",
        "addlogo",
        "id",
        "opusname"
    )

    /**
     * Command names are matched exactly and case-sensitively, unlike the URL keys.
     */
    private val generationCommands = setOf(
        "img2Img",
        "supText2Image",
        "img2ImgCommon",
        "circleDraw",
        "imgCutout",
        "InpaintingV2"
    )

    // Generation commands ask the server not to add its logo.
    fun generationParams(cmd: String, params: Map<String, Any?>): Map<String, Any?> {
        if (cmd !in generationCommands) return params
        // Both key spellings are set, and map addition overrides any caller value. Other commands
        // get params back unchanged.
        return params + mapOf("addlogo" to false, "addLogo" to false)
    }

    fun downloadMode(isAiWork: Boolean, isMarkedWork: Boolean): DownloadMode = when {
        // An unmarked work is always LEGACY_WATERMARK, whatever isAiWork is.
        !isMarkedWork -> DownloadMode.LEGACY_WATERMARK
        isAiWork -> DownloadMode.AI_WORK
        else -> DownloadMode.ORIGINAL
    }

    fun downloadUrl(originalUrl: String, markedSource: String?, isMarkedWork: Boolean): String? {
        // For marked works the result is null when no valid URL is found. originalUrl is returned
        // without validation.
        return if (isMarkedWork) extractMarkedUrl(markedSource) else originalUrl
    }

    fun extractMarkedUrl(value: Any?): String? {
        when (value) {
            is Map<*, *> -> {
                // First pass: the first known watermark key, in the map's iteration order, whose
                // value is a valid URL.
                value.entries.firstNotNullOfOrNull { entry ->
                    val key = entry.key.toString().lowercase()
                    if (key in markedUrlKeys) entry.value.validUrl() else null
                }?.let { return it }

                return value.entries.firstNotNullOfOrNull { entry ->
                    val key = entry.key.toString().lowercase()
                    if (key in originalUrlKeys || key in metadataUrlKeys) {
                        null
                    } else {
                        entry.value.validUrl()
                    }
                }
            }
            is List<*> -> return value.firstNotNullOfOrNull { extractMarkedUrl(it) }
            else -> return value.validUrl()
        }
    }

    private fun Any?.validUrl(): String? {
        val url = (this as? String)?.trim().orEmpty()
        if (url.isBlank()) return null
        return runCatching {
            val uri = URI(url)
            if (uri.scheme !in setOf("http", "https") || uri.host.isNullOrBlank()) null else url
        }.getOrNull()
    }
}
