/*
 * Holds a code, a message and an optional CouponData payload, all nullable.
 */
package com.dalvilia.cktree.ui.mine.entity

data class CouponRsp(
    var code: String?,
    var data: CouponData?,
    var msg: String?
)
