/*
 * Pairs two flags for showing the upload card and the advanced card.
 */
package com.dalvilia.cktree.ui.tool.activity

internal data class ProductEditCardVisibility(
    val uploadCardVisible: Boolean,
    val advancedCardVisible: Boolean
)
