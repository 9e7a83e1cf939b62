/*
 * Starts ToolAiPlayActivity with a prompt. It adds image URLs only when the list is non-empty,
 * trimming each URL and dropping blank ones, so the result can still be empty.
 */
@file:JvmName("ToolAiPlayActivityKt")

package com.dalvilia.cktree.ui.tool.activity

import android.content.Context
import android.content.Intent

fun Context.startToolAiPlayActivity(prompt: String? = null, imageUrls: List<String>? = null) {
    startActivity(Intent(this, ToolAiPlayActivity::class.java).apply {
        putExtra("extra_prompt", prompt)
        if (!imageUrls.isNullOrEmpty()) {
            putStringArrayListExtra(
                "extra_image_urls",
                ArrayList(imageUrls.map { it.trim() }.filter { it.isNotBlank() })
            )
        }
    })
}
