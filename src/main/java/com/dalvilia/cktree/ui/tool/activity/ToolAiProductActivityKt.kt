/*
 * Opens the AI product category list page without any extras.
 */
package com.dalvilia.cktree.ui.tool.activity

import android.content.Context
import android.content.Intent

/**
 * 统一入口：打开 AI商品图分类列表页。
 */
fun Context.startToolAiProductActivity() {
    startActivity(Intent(this, ToolAiProductActivity::class.java))
}
