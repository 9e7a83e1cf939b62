/*
 * Response envelope pairing a code and message with an optional SendAuthCodeData payload.
 */
package com.dalvilia.cktree.ui.mine.entity

data class SendAuthCodeRsp(
        var code: String?,
        var data: SendAuthCodeData?,
        var msg: String?
)
