/*
 * Turns a response JSON string into its records only when they are usable. Every rejection,
 * including a Gson exception caught by runCatching, becomes null.
 */
package com.dalvilia.cktree.ui.home

import com.google.gson.Gson
import com.dalvilia.cktree.ui.home.entity.OtherDataRsp
import com.dalvilia.cktree.ui.home.entity.Record

object HomeOtherCachePolicy {
    private val gson = Gson()

    fun parseRecords(json: String?): List<Record>? {
        return runCatching {
            val rsp = gson.fromJson(json, OtherDataRsp::class.java) ?: return null
            val isSuccess = rsp.code == 0 || rsp.code == 200
            // The response is rejected only when success is explicitly false, so a missing success
            // field passes.
            if (!isSuccess || rsp.success == false) return null
            val records = rsp.value?.records
            if (records.isNullOrEmpty()) return null
            // At least one child in any group must have a non-blank name.
            val hasValidChild = records.any { group ->
                group.children.orEmpty().any { item -> !item.name.isNullOrBlank() }
            }
            if (!hasValidChild) return null
            records
        }.getOrNull()
    }
}
