/*
 * Launches ToolTemplateListActivity, passing its title, type id, keyword and optional belong type
 * as intent extras.
 */
@file:JvmName("ToolTemplateListActivityKt")

package com.dalvilia.cktree.ui.tool.activity

import android.content.Context
import android.content.Intent

fun Context.startToolTemplateListActivity(
    title: String,
    typeId: String = "",
    keyword: String? = null,
    belongType: Int? = null
) {
    val intent = Intent(this, ToolTemplateListActivity::class.java).apply {
        putExtra("extra_title", title)
        putExtra("extra_type_id", typeId)
        putExtra("extra_keyword", keyword)
        // Left out when null, so the activity reads its default of 0.
        if (belongType != null) putExtra("extra_belong_type", belongType)
    }
    startActivity(intent)
}
