package com.dalvilia.cktree.ui.tool.activity

import android.content.Context
import android.content.Intent

fun Context.startToolLogoDesignActivity(prompt: String? = null) {
    startActivity(
        Intent(this, ToolLogoDesignActivity::class.java).apply {
            // A null prompt is still put, so the extra is present with a null value.
            putExtra("extra_prompt", prompt)
        }
    )
}
