/*
 * Result holder with an integer code, message, success flag, Long time and string value, each
 * nullable.
 */
package com.dalvilia.cktree.ui.mine.entity

data class WorkCopyRsp(
    var code:Int?,
    var message:String?,
    var success:Boolean?,
    var time:Long?,
    var value:String?)
