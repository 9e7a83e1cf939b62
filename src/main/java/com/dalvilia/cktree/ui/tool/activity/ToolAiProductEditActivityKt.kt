/*
 * Builds the intent for the AI product edit page from a single product item. It falls back to
 * other fields when the title or preview image is blank and passes the trimmed product image URLs
 * as a string list.
 */
package com.dalvilia.cktree.ui.tool.activity

import android.content.Context
import android.content.Intent
import com.dalvilia.cktree.ui.tool.entity.ToolLegacyProductItem

/**
 * 统一的进入编辑页方式：
 * - 走统一入口可以避免重复拼装 prompt/tplurl/等参数。
 */
fun Context.startToolAiProductEditActivity(
    item: ToolLegacyProductItem,
    pageTitle: String = ""
) {
    // payload 只挑“最终页面真正需要的字段”组装进 Intent。
    val productImages = item.productimgs.orEmpty().map { it.trim() }
    // Copied into an ArrayList because putStringArrayListExtra requires that type.
    val payload = ArrayList(productImages)
    startActivity(
        Intent(this, ToolAiProductEditActivity::class.java).apply {
            // The default empty pageTitle falls back to the item name.
            putExtra(
                "extra_page_title",
                pageTitle.ifBlank { item.name.orEmpty() }
            )
            // For example, a blank mainimg with resulturl "x" sends "x"; if both are null, an
            // empty string is sent.
            putExtra(
                "extra_preview_image_url",
                item.mainimg.orEmpty().ifBlank { item.resulturl.orEmpty() }
            )
            putExtra("extra_prompt", item.prompt.orEmpty())
            putExtra("extra_template_url", item.tplurl.orEmpty())
            putStringArrayListExtra("extra_product_images", payload)
            // resolution 作为比例名称传给编辑页。
            putExtra("extra_ratio_name", item.resolution.orEmpty())
        }
    )
}
