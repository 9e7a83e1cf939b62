/*
 * Starts the guide activity from any Context; JvmName fixes the Java-facing class name.
 */
@file:JvmName("ToolAiChangeImageGuideActivityKt")

package com.dalvilia.cktree.ui.tool.activity

import android.content.Context
import android.content.Intent

fun Context.startToolAiChangeImageGuideActivity() {
    startActivity(Intent(this, ToolAiChangeImageGuideActivity::class.java))
}
