/*
 * Builds the launch intent for the same-style template screen from a card item, using empty
 * strings, 0 views and belong type 1 for missing fields and dropping blank cover URLs.
 * startToolTemplateSameStyleActivity uses it with returnToCaller false; callers that want a result
 * pass true and launch the intent themselves.
 */
@file:JvmName("ToolTemplateSameStyleActivityKt")

package com.dalvilia.cktree.ui.tool.activity

import android.content.Context
import android.content.Intent
import com.dalvilia.cktree.ui.tool.entity.ToolLegacyCardItem

fun Context.createToolTemplateSameStyleIntent(
    item: ToolLegacyCardItem,
    returnToCaller: Boolean,
    forceToAiPlay: Boolean = false,
): Intent {
    // 过滤空白 cover
    val coverList = item.coverurl.orEmpty().filter { it.isNotBlank() }
    return Intent(this, ToolTemplateSameStyleActivity::class.java).apply {
        putExtra(ToolTemplateSameStyleActivity.EXTRA_NAME, item.name.orEmpty())
        putExtra(ToolTemplateSameStyleActivity.EXTRA_PROMPT, item.prompt.orEmpty())
        putExtra(ToolTemplateSameStyleActivity.EXTRA_IMAGE, item.previewImageUrl())
        putExtra(ToolTemplateSameStyleActivity.EXTRA_VIEW_COUNT, item.viewcount ?: 0)
        // A default of 1 is the same as the activity's own default, so a missing belong type
        // routes the same way either way.
        putExtra(ToolTemplateSameStyleActivity.EXTRA_BELONG_TYPE, item.belongtype ?: 1)
        putExtra(ToolTemplateSameStyleActivity.EXTRA_TYPE_ID, item.typeid.orEmpty())
        // The filtered list is copied into an ArrayList because putStringArrayListExtra accepts
        // only that type.
        putStringArrayListExtra(ToolTemplateSameStyleActivity.EXTRA_COVER_URLS, ArrayList(coverList))
        putExtra(ToolTemplateSameStyleActivity.EXTRA_RETURN_TO_CALLER, returnToCaller)
        putExtra(ToolTemplateSameStyleActivity.EXTRA_FORCE_TO_AI_PLAY, forceToAiPlay)
    }
}

fun Context.startToolTemplateSameStyleActivity(item: ToolLegacyCardItem, forceToAiPlay: Boolean = false) {
    startActivity(createToolTemplateSameStyleIntent(item, false, forceToAiPlay))
}
