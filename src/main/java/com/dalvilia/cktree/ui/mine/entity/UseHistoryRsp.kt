/*
 * Response envelope pairing a code and message with an optional DataUseHistorys payload.
 */
package com.dalvilia.cktree.ui.mine.entity

data class UseHistoryRsp(
        var code: String?,
        var data: DataUseHistorys?,
        var msg: String?
)
