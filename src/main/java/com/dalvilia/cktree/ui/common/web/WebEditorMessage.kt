/*
 * Parses raw strings from the web editor into a flat message, recognising a bare integer, a path,
 * an http(s) URL or a JSON object, in that order. JSON fields accept several key names and are
 * read from the root first, then from the nested data object.
 */
package com.dalvilia.cktree.ui.common.web

import com.google.gson.JsonObject
import com.google.gson.JsonParser

data class WebEditorMessage(
    val type: String = "",
    val message: String = "",
    val target: String = "",
    val imageUrl: String = "",
    val goodsType: String = "",
    val pageType: Int? = null,
) {
    internal fun isModernEvent(): Boolean = type in modernEventTypes

    companion object {
        private val modernEventTypes = setOf(
            "toast", "showtoast", "cancel", "exit", "close",
            "login", "loginexpire", "vip", "vipnotenough", "oilgoods",
        )

        /**
         * Returns the first listed key whose value is a primitive that is non-blank after trimming
         * and is not the text null; a null object or no match gives an empty string.
         */
        private fun JsonObject?.read(vararg names: String): String {
            for (name in names) {
                this?.get(name)?.takeIf { it.isJsonPrimitive }?.asString?.trim()
                    ?.takeIf { it.isNotBlank() && it != "null" }
                    ?.let { return it }
            }
            return ""
        }

        fun parse(raw: String): WebEditorMessage {
            val value = raw.trim()
            // Example: "3" yields a message with only pageType 3.
            value.toIntOrNull()?.let { return WebEditorMessage(pageType = it) }
            if (value.startsWith("/")) return WebEditorMessage(target = value)
            if (value.startsWith("https://", true) || value.startsWith("http://", true)) {
                return WebEditorMessage(imageUrl = value, pageType = 2)
            }
            // Invalid JSON or a root that is not an object falls back to an empty default message.
            return runCatching {
                val root = JsonParser.parseString(value).asJsonObject
                val data = root.get("data")?.takeIf { it.isJsonObject }?.asJsonObject
                fun JsonObject?.readField(vararg names: String): String =
                    root.read(*names).ifBlank { data.read(*names) }
                val url = root.readField("url", "path", "href")
                val previewPage = listOf(
                    "previewImg",
                    "RemoteImagePreviewPage",
                    "userWork",
                    "pages/works/works",
                    "pages_Aivideo/works/works",
                ).any { url.contains(it, true) }
                // Dedicated result keys win; the url field counts only when it is not a preview
                // page, and any value that is not http(s) is dropped.
                val bareResultUrl = root.readField("resultUrl", "ossUrl", "imageUrl", "imgUrl", "preview")
                    .ifBlank { if (previewPage) "" else root.readField("url") }
                    .takeIf { it.startsWith("https://", true) || it.startsWith("http://", true) }.orEmpty()
                val rawType = root.readField("type", "action", "event").lowercase()
                // rawType also reads action, so {"action":"save","status":"success"} gets type
                // save and, lacking a page type, pageType 2, which the preview treats as the
                // result page.
                val legacySave = rawType !in modernEventTypes &&
                    root.readField("action").equals("save", true) &&
                    (root.readField("status").equals("success", true) || root.readField("success").equals("true", true))
                WebEditorMessage(
                    type = rawType,
                    message = root.readField("message", "msg", "title", "content"),
                    target = url,
                    imageUrl = bareResultUrl,
                    goodsType = root.readField("goodsType"),
                    pageType = root.readField("pageType", "page_type").toIntOrNull()
                        ?: if (legacySave) 2 else null,
                )
            }.getOrDefault(WebEditorMessage())
        }
    }
}
