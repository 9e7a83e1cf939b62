package com.dalvilia.cktree.ui.tool.activity

import android.content.Context
import android.content.Intent
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.Target
import com.hwangjr.rxbus.RxBus
import com.dalvilia.cktree.event.RefreshEvent
import org.json.JSONArray
import org.json.JSONObject

fun buildToolRegenSpec(
    path: String,
    c: String,
    cmd: String,
    paramData: Map<String, Any?>,
    loading: String = "",
    version: String = "9.1"
): String = runCatching {
    JSONObject()
        .put("path", path)
        .put("c", c)
        .put("cmd", cmd)
        .put("version", version)
        .put("loading", loading)
        .put("param", encodeValue(paramData) ?: JSONObject())
        .toString()
}.getOrDefault("")

fun Context.startToolBgPreviewActivity(
    imageUrl: String,
    pageTitle: String,
    recordId: String? = null,
    previewMode: Boolean = false,
    regenSpec: String = "",
    watermarkPicUrl: String? = null,
    opusName: String = ""
) {
    // Started before the launch, so the download can already be running when the screen opens.
    warmImageDataCache(this, imageUrl)
    startActivity(
        Intent(this, ToolBgPreviewActivity::class.java).apply {
            putExtra("extra_image_url", imageUrl)
            putExtra("extra_page_title", pageTitle)
            putExtra("extra_record_id", recordId.orEmpty())
            putExtra("extra_preview_mode", previewMode)
            putExtra("extra_regen_spec", regenSpec)
            putExtra("extra_watermark_pic_url", watermarkPicUrl)
            putExtra("extra_opus_name", opusName)
        }
    )
    // The points refresh is posted only for non-preview opens.
    if (!previewMode) {
        RxBus.get().post("refresh", RefreshEvent("points"))
    }
}

private fun warmImageDataCache(context: Context, imageUrl: String) {
    // Only http/https URLs are prefetched. The application context avoids tying the request to
    // this context, and Glide errors are swallowed.
    if (imageUrl.isBlank() || (!imageUrl.startsWith("http://") && !imageUrl.startsWith("https://"))) return
    runCatching {
        Glide.with(context.applicationContext)
            .load(imageUrl)
            .downloadOnly(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
    }
}

private fun encodeObject(source: Map<String, Any?>): JSONObject = JSONObject().apply {
    source.forEach { (key, value) ->
        put(key, encodeValue(value) ?: JSONObject.NULL)
    }
}

/**
 * Nulls at any depth become JSONObject.NULL, and unknown types are stringified. For example,
 * mapOf("n" to 1, "t" to listOf(null)) encodes as {"n":1,"t":[null]}.
 */
private fun encodeValue(value: Any?): Any? = when (value) {
    null -> JSONObject.NULL
    is JSONObject -> value
    is JSONArray -> value
    is Map<*, *> -> JSONObject().apply {
        value.forEach { (key, nested) ->
            put(key.toString(), encodeValue(nested) ?: JSONObject.NULL)
        }
    }

    is List<*> -> JSONArray().apply {
        value.forEach { put(encodeValue(it) ?: JSONObject.NULL) }
    }

    is String, is Boolean, is Int, is Long, is Double, is Number -> value
    else -> value.toString()
}
