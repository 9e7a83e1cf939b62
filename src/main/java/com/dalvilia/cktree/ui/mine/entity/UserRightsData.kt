package com.dalvilia.cktree.ui.mine.entity

/**
 * vipstatus 1 means VIP. vipendtime is kept as text, and numberdetail may be null when absent.
 */
data class UserRightsData(
    var vipstatus: Int?,
    var vipendtime: String?,
    var numberdetail: List<Numberdetail>?
)
