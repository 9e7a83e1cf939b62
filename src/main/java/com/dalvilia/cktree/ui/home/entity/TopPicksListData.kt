/*
 * Describes one top picks group by date, day count, name and its template list.
 */
package com.dalvilia.cktree.ui.home.entity

import android.os.Parcelable
import com.google.gson.annotations.JsonAdapter
import com.dalvilia.cktree.utils.ListOrStringDeserializer
import kotlinx.parcelize.Parcelize

/**
 * Parcelize generates the Parcelable code so instances fit in Bundles, and Gson parses templates
 * through ListOrStringDeserializer rather than its default list handling.
 */
@Parcelize
data class TopPicksListData(
    var date: String?,
    var days: Int?,
    var name: String?,
    @JsonAdapter(ListOrStringDeserializer::class)
    var templates: List<TemplateX>?
) : Parcelable
