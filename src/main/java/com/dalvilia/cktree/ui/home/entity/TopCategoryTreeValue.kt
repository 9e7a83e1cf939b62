/*
 * Holds the category tree payload as a nullable list of Record entries.
 */
package com.dalvilia.cktree.ui.home.entity

data class TopCategoryTreeValue(
    var records: List<Record>?
)
