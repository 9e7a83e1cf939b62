package com.dalvilia.cktree.ui.home.entity

// 首页banner
data class BannerDataRsp(
    var code: Int?,
    var message: String?,
    var success: Boolean?,
    var time: Long?,
    var value: List<BannerData>?
)
