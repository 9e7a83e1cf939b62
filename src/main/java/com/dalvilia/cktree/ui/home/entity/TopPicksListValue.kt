/*
 * Holds one section of home-screen picks, with its items, level codes and name, sort order, type
 * and templates, and can be passed between Android components as a Parcelable.
 */
package com.dalvilia.cktree.ui.home.entity

import android.os.Parcelable
import com.google.gson.annotations.JsonAdapter
import com.dalvilia.cktree.utils.ListOrStringDeserializer
import kotlinx.parcelize.Parcelize

/**
 * Every field is nullable and defaults to null, so missing JSON keys stay null; templates is read
 * through ListOrStringDeserializer rather than Gson's default list handling.
 */
@Parcelize
data class TopPicksListValue(
    var data:List<TopPicksListData>?=null,
    var firstLevel:String?=null,
    var firstLevelName:String?=null,
    var secondLevel:String?=null,
    var sort:Int?=null,
    @JsonAdapter(ListOrStringDeserializer::class)
    var templates:List<TemplateX>?=null,
    var type:String?=null,
):Parcelable
