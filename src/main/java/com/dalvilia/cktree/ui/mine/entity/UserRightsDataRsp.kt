package com.dalvilia.cktree.ui.mine.entity

/**
 * Reply to the user-rights requests. Every field is nullable, so check code and data before use.
 */
data class UserRightsDataRsp(
    var code: String?,
    var data: UserRightsData?,
    var msg: String?
)
