/*
 * Search entry of type SEARCH_RESULT that carries a non-null list of QueryTemplate values.
 */
package com.dalvilia.cktree.ui.home.entity

class SearchItem(
    val bean: List<QueryTemplate>
) : HomeSearchItem(HomeSearchType.SEARCH_RESULT)
