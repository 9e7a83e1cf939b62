/*
 * Pure helpers for a product edit screen: they decide which image paths feed an edit request and
 * how tall its preview is. Paths are trimmed and blank ones dropped, and the merge step swaps the
 * newest upload into the last slot. Ratio text is parsed leniently. Any ratio that cannot be
 * parsed, or is not positive, falls back to 3:4, whether it was parsed or passed in.
 */
package com.dalvilia.cktree.ui.tool.activity

import kotlin.math.roundToInt

/**
 * Shared 3:4 fallback used by both parsing and the height calculation.
 */
private val DEFAULT_PRODUCT_PREVIEW_RATIO = ProductPreviewRatio(3, 4)

internal fun buildEntryUploadDisplayPaths(localImagePath: String?): List<String> {
    val normalizedPath = localImagePath?.trim().orEmpty()
    return if (normalizedPath.isBlank()) emptyList() else listOf(normalizedPath)
}

/**
 * Without skipMerge, a blank upload yields no paths at all. With skipMerge, the upload is ignored
 * and the selected paths pass through. Example: ["a","b"] plus "c" gives ["a","c"].
 */
internal fun buildProductEditInputPaths(
    selectedImagePaths: List<String>,
    uploadedImagePath: String? = null,
    skipMerge: Boolean = false
): List<String> {
    val normalizedUploadedPath = uploadedImagePath?.trim().orEmpty()
    if (!skipMerge && normalizedUploadedPath.isBlank()) {
        return emptyList()
    }
    val interactionPaths = if (skipMerge) {
        selectedImagePaths
    } else {
        mergeProductEditImagePaths(selectedImagePaths, normalizedUploadedPath)
    }
    return interactionPaths.map { it.trim() }.filter { it.isNotBlank() }
}

// The uploaded path takes the place of the last existing path.
internal fun mergeProductEditImagePaths(
    existingPaths: List<String>,
    uploadedPath: String
): List<String> {
    val normalizedUploadedPath = uploadedPath.trim()
    val normalizedExistingPaths = existingPaths.map { it.trim() }
    if (normalizedUploadedPath.isBlank()) {
        return normalizedExistingPaths
    }
    if (normalizedExistingPaths.isEmpty()) {
        return listOf(normalizedUploadedPath)
    }
    return normalizedExistingPaths.dropLast(1) + normalizedUploadedPath
}

internal fun parseProductPreviewRatio(size: String?): ProductPreviewRatio {
    // Finds the first "number separator number" anywhere in the text; the separator is a colon, x,
    // X or *. Example: "1080 x 1920" gives 1080:1920. toIntOrNull also rejects numbers too large
    // for Int.
    val match = Regex("(\\d+)\\s*[:xX*]\\s*(\\d+)").find(size.orEmpty().trim()) ?: run {
        return DEFAULT_PRODUCT_PREVIEW_RATIO
    }
    val width = match.groupValues[1].toIntOrNull() ?: return DEFAULT_PRODUCT_PREVIEW_RATIO
    val height = match.groupValues[2].toIntOrNull() ?: return DEFAULT_PRODUCT_PREVIEW_RATIO
    return if (width > 0 && height > 0) {
        ProductPreviewRatio(width, height)
    } else {
        DEFAULT_PRODUCT_PREVIEW_RATIO
    }
}

internal fun calculateProductPreviewHeight(
    imageWidth: Int,
    ratio: ProductPreviewRatio
): Int {
    if (imageWidth <= 0) {
        return 0
    }
    val safeRatio = if (ratio.width > 0 && ratio.height > 0) {
        ratio
    } else {
        DEFAULT_PRODUCT_PREVIEW_RATIO
    }
    // Example: width 300 at 3:4 gives 400. A result that rounds to 0, such as width 1 at 100:1, is
    // raised to 1.
    return (imageWidth.toDouble() * safeRatio.height / safeRatio.width)
        .roundToInt()
        .coerceAtLeast(1)
}

/**
 * The two flags are always opposites: the first is true only without an image, the second only
 * with one.
 */
internal fun productEditCardVisibility(hasImage: Boolean): ProductEditCardVisibility {
    return ProductEditCardVisibility(
        !hasImage,
        hasImage
    )
}
