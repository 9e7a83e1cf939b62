/*
 * Search entry of type TAGS that holds a non-null title and a list of tag strings.
 */
package com.dalvilia.cktree.ui.home.entity

class TagsItem(
    val titleData: String,
    val tags: List<String>
) : HomeSearchItem(HomeSearchType.TAGS)
