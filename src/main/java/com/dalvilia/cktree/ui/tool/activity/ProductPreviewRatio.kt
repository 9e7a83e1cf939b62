/*
 * Holds a preview's width and height as a pair of integers.
 */
package com.dalvilia.cktree.ui.tool.activity

internal data class ProductPreviewRatio(
    val width: Int,
    val height: Int
)
