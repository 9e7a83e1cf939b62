/*
 * Carries the nullable list of top-level filter records found inside a response.
 */
package com.dalvilia.cktree.ui.home.entity

data class TemplateFilterValue(
    var records: List<TemplateFilter>?
)
