/*
 * Holds the image paths for product editing as an immutable value where each edit returns a copy,
 * and inputPaths hands either the edited paths or the preset snapshot, plus the entry upload, to
 * buildProductEditInputPaths.
 */
package com.dalvilia.cktree.ui.tool.activity

/**
 * presetImagePaths defaults to a snapshot of the first selectedImagePaths, and copy() carries it
 * over, so later edits never change it.
 */
internal data class ProductEditImageSelection(
    val selectedImagePaths: List<String>,
    val entryUploadedImagePath: String?,
    private val presetImagePaths: List<String> = selectedImagePaths.toList()
) {
    fun inputPaths(isAdvancedEditorMode: Boolean): List<String> {
        // Advanced mode passes the edited paths with skipMerge set; otherwise the preset paths are
        // passed with merging allowed.
        val imagePaths = if (isAdvancedEditorMode) selectedImagePaths else presetImagePaths
        return buildProductEditInputPaths(
            selectedImagePaths = imagePaths,
            uploadedImagePath = entryUploadedImagePath,
            skipMerge = isAdvancedEditorMode
        )
    }

    fun withEntryImage(path: String): ProductEditImageSelection {
        val nextPath = path.trim()
        // A blank path leaves the selection as is; " a.jpg " is stored as "a.jpg".
        return if (nextPath.isBlank()) this else copy(entryUploadedImagePath = nextPath)
    }

    fun replaceAdvancedImage(index: Int, path: String): ProductEditImageSelection {
        val nextPath = path.trim()
        if (index !in selectedImagePaths.indices || nextPath.isBlank()) {
            return this
        }
        return copy(
            selectedImagePaths = selectedImagePaths.mapIndexed { itemIndex, current ->
                if (itemIndex == index) nextPath else current
            }
        )
    }

    fun removeAdvancedImage(index: Int): ProductEditImageSelection {
        if (index !in selectedImagePaths.indices) {
            return this
        }
        // Removal puts an empty string in the slot, so list size and the other indices stay the
        // same.
        return copy(
            selectedImagePaths = selectedImagePaths.mapIndexed { itemIndex, current ->
                if (itemIndex == index) "" else current
            }
        )
    }
}
