/*
 * Builds and starts the template search screen's intent; the belong type and return flag are
 * always passed, and the keyword only when it is not null or blank.
 */
@file:JvmName("ToolTemplateSearchActivityKt")

package com.dalvilia.cktree.ui.tool.activity

import android.content.Context
import android.content.Intent

/**
 * 构造模板搜索页的启动 Intent。
 *
 * @param returnToCaller 是否需要把结果回传给调用页
 */
fun createToolTemplateSearchIntent(
    context: Context,
    belongType: Int,
    keyword: String? = null,
    returnToCaller: Boolean = false,
): Intent = Intent(context, ToolTemplateSearchActivity::class.java).apply {
    putExtra("extra_belong_type", belongType)
    // A blank keyword is left out, so the search screen sees no keyword extra at all rather than
    // an empty one.
    if (!keyword.isNullOrBlank()) {
        putExtra("extra_keyword", keyword)
    }
    putExtra("extra_return_to_caller", returnToCaller)
}

/**
 * 直接启动模板搜索页。
 */
fun Context.startToolTemplateSearchActivity(belongType: Int, keyword: String? = null) {
    // Direct launches never ask for a result back.
    startActivity(createToolTemplateSearchIntent(this, belongType, keyword, false))
}
