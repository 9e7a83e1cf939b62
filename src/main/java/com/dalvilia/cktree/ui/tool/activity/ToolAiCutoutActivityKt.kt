/*
 * Opens ToolAiCutoutActivity, storing the scene's raw value under the "tool_scene" extra it reads
 * back.
 */
package com.dalvilia.cktree.ui.tool.activity

import android.content.Context
import android.content.Intent

fun Context.startToolAiCutoutActivity(scene: ToolAiCutoutActivity.Scene) {
    val intent = Intent(this, ToolAiCutoutActivity::class.java)
    intent.putExtra("tool_scene", scene.raw)
    startActivity(intent)
}
