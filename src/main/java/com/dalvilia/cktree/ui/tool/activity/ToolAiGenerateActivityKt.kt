/*
 * Starts ToolAiGenerateActivity using the same extra keys it reads, "text" mode and no prompt by
 * default.
 */
@file:JvmName("ToolAiGenerateActivityKt")

package com.dalvilia.cktree.ui.tool.activity

import android.content.Context
import android.content.Intent

fun Context.startToolAiGenerateActivity(startMode: String = "text", prompt: String? = null) {
    startActivity(Intent(this, ToolAiGenerateActivity::class.java).apply {
        putExtra("extra_start_mode", startMode)
        putExtra("extra_prompt", prompt)
    })
}
