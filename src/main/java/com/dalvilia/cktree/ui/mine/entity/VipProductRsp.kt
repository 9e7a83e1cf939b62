package com.dalvilia.cktree.ui.mine.entity

/**
 * Same code, data and msg shape as the other replies; data is the product list and may be null.
 */
data class VipProductRsp(
    var code: String?,
    var data: List<VipProducts>?,
    var msg: String?
)
