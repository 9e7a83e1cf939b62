/*
 * Home-list section entry tagged SECTION_LIST: a Parcelable record whose nullable fields all
 * default to null, with its sub-entries held in the nested ChildrenTwo list.
 */
package com.dalvilia.cktree.ui.home.entity

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class Children(
    var children: List<ChildrenTwo>? = null,
    var id: Int? = null,
    var key: String? = null,
    var name: String? = null,
    var number: Int? = null,
    var prentId: String? = null,
    var type: String? = null,
    var url: String? = null
) : HomeOtherTypeItem(HomeOtherItemType.SECTION_LIST), Parcelable
