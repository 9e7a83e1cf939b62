/*
 * Holds the nullable list of QueryTemplate records inside a HomeMoreRsp value.
 */
package com.dalvilia.cktree.ui.home.entity

data class HomeMoreValue(
    var records: List<QueryTemplate>?
)
