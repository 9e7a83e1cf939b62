/*
 * Mutable record of one usage history entry; recordtype is the only property declared non-null, so
 * every other field may be null.
 */
package com.dalvilia.cktree.ui.mine.entity

data class UseHistoryRecord(
        var consumeType: Int?,
        var desc: String?,
        var recordtype: String,
        var fromDesc: String?,
        var id: Int?,
        var quantity: Int?,
        var sellGroup: Int?,
        var time: Long?,
        var timeStr: String?,
        var userid: Int?,
        var timeformat: String?
)
