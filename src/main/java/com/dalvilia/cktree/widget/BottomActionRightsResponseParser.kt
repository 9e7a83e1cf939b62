/*
 * Turns a rights-check reply string into a UserRightsDataRsp and never fails.
 */
package com.dalvilia.cktree.widget

import com.dalvilia.cktree.ui.mine.entity.UserRightsDataRsp
import com.dalvilia.cktree.utils.mingyangutils.GsonUtils

/**
 * Reads the reply of the function-rights check (same shape as the user-rights reply). A reply
 * that cannot be read counts as code "400" with no data.
 */
object BottomActionRightsResponseParser {

    fun parse(response: String?): UserRightsDataRsp {
        val parsed = runCatching { GsonUtils.jsonToBean(response, UserRightsDataRsp::class.java) }.getOrNull()
        // Whether GsonUtils throws or returns null, the caller gets the code "400" fallback.
        return parsed ?: UserRightsDataRsp("400", null, null)
    }
}
