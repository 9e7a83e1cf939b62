/*
 * Wraps the nullable list of QueryTemplate entries carried as QueryTemplateRsp's value.
 */
package com.dalvilia.cktree.ui.home.entity

data class QueryTemplateValue(
    var records: List<QueryTemplate>?
)
