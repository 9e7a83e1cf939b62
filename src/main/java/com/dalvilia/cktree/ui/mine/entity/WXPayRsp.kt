/*
 * Wraps a WXPayData payload with a nullable string code and message.
 */
package com.dalvilia.cktree.ui.mine.entity

data class WXPayRsp(
    var code:String?,
    var data:WXPayData?,
    var msg:String?)
