/*
 * Pairs a display title and icon resource id with the HomeCreateAction it triggers.
 */
package com.dalvilia.cktree.ui.home.entity

data class HomeCreateEntry(
    val title: String,
    val iconResId: Int,
    val action: HomeCreateAction
)
