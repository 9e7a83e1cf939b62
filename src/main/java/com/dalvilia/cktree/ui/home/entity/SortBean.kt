/*
 * Holds an optional value string paired with an optional key string.
 */
package com.dalvilia.cktree.ui.home.entity

data class SortBean(
    var value: String?,
    var key: String?
)
