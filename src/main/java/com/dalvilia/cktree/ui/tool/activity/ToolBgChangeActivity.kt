package com.dalvilia.cktree.ui.tool.activity

import android.content.Context
import android.content.Intent

fun Context.startToolBgChangeActivity(scene: ToolBgChangeActivity.Scene) {
    startActivity(
        Intent(this, ToolBgChangeActivity::class.java).apply {
            // Only the scene's raw field travels in the intent.
            putExtra("extra_scene", scene.raw)
        }
    )
}
