package com.dalvilia.cktree.ui.tool.activity

import android.content.Context
import android.content.Intent

fun Context.startToolAiWallpaperActivity(
    type: ToolAiWallpaperType,
    prompt: String? = null
) {
    startActivity(
        Intent(this, ToolAiWallpaperActivity::class.java).apply {
            // The Int value is stored, not the enum name. A null prompt is still put.
            putExtra("extra_type", type.value)
            putExtra("extra_prompt", prompt)
        }
    )
}
