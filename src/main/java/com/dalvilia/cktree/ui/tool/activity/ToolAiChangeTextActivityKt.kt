/*
 * Opens the change-text activity from any Context, passing imageUrl, empty by default, under the
 * extra_image_url key.
 */
@file:JvmName("ToolAiChangeTextActivityKt")

package com.dalvilia.cktree.ui.tool.activity

import android.content.Context
import android.content.Intent

/**
 * 打开AI改字页，imageUrl 为待编辑的图片地址
 */
fun Context.startToolAiChangeTextActivity(imageUrl: String = "") {
    val intent = Intent(this, ToolAiChangeTextActivity::class.java)
    intent.putExtra("extra_image_url", imageUrl)
    startActivity(intent)
}
