/*
 * Parcelable sub-entry stored in Children.children; every field must be passed in, though each may
 * be null.
 */
package com.dalvilia.cktree.ui.home.entity

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class ChildrenTwo(
    var id: Int?,
    var key: String?,
    var name: String?,
    var number: Int?,
    var prentId: Int?,
    var type: String?,
    var url: String?
) : Parcelable
