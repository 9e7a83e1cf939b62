/*
 * Wraps bill data with a response code and message, and every field may be null.
 */
package com.dalvilia.cktree.ui.mine.entity

data class BillRsp(
    var code: String?,
    var `data`: BillData?,
    var msg: String?
)
