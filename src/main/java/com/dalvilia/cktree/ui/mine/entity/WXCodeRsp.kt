/*
 * Response envelope with a nullable string code, WXCodeData payload and message; all fields are
 * mutable.
 */
package com.dalvilia.cktree.ui.mine.entity

data class WXCodeRsp(
    var code:String?,
    var data:WXCodeData?,
    var msg:String?)
