package com.dalvilia.cktree.ui.tool.activity

import android.content.Context
import android.content.Intent

/**
 * A null prompt still puts "extra_prompt", with a null value.
 */
fun Context.startToolPosterDesignActivity(prompt: String? = null) {
    val intent = Intent(this, ToolPosterDesignActivity::class.java).apply {
        putExtra("extra_prompt", prompt)
    }
    startActivity(intent)
}
