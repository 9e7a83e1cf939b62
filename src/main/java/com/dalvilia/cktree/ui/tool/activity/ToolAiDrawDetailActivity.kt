package com.dalvilia.cktree.ui.tool.activity

import android.content.Context
import android.content.Intent
import com.dalvilia.cktree.ui.tool.entity.ToolAiDrawTemplate

/**
 * Copies each template field into a string extra. ToolAiDrawDetailActivity must read these same
 * key names.
 */
fun Context.startToolAiDrawDetailActivity(item: ToolAiDrawTemplate) {
    startActivity(
        Intent(this, ToolAiDrawDetailActivity::class.java)
            .putExtra("extra_id", item.id)
            .putExtra("extra_parent_category", item.parentCategory)
            .putExtra("extra_category", item.category)
            .putExtra("extra_category_name", item.categoryName)
            .putExtra("extra_prompt", item.prompt)
            .putExtra("extra_image_url", item.imageUrl)
    )
}
