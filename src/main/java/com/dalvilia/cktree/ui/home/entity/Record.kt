/*
 * Parcelable holder whose fields are all optional, including nested children; each instance is a
 * home item of type SECTION_HEADER.
 */
package com.dalvilia.cktree.ui.home.entity

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Parcelize builds the parcel read and write code from the constructor properties below.
 */
@Parcelize
data class Record(
    var children: List<Children>? = null,
    var id: String? = null,
    var key: String? = null,
    var name: String? = null,
    var number: Int? = null,
    var prentId: String? = null,
    var type: String? = null,
    var url: String? = null,
    var resId: Int = -1,
    var parentCategory: String? = null,
    var imgUrl: String? = null,
    var firstLevel: String? = null,
    var firstLevelName: String? = null
) : HomeOtherTypeItem(HomeOtherItemType.SECTION_HEADER), Parcelable
