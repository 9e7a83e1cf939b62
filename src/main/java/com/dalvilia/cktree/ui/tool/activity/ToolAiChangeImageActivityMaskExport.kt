/*
 * Saves the erase view's mask bitmap to a cache file and returns it, recycling the bitmap in
 * finally whether or not saving succeeds.
 */
package com.dalvilia.cktree.ui.tool.activity

import com.dalvilia.cktree.ui.tool.helper.ToolImageUploadHelper
import java.io.File

internal suspend fun ToolAiChangeImageActivity.exportMaskFile(): File {
    val mask = binding.eraseView.exportMaskBitmap()
    return try {
        ToolImageUploadHelper.saveBitmapToCache(
            activity = this,
            bitmap = mask,
            prefix = "change_image_mask"
        )
    } finally {
        mask.recycle()
    }
}
