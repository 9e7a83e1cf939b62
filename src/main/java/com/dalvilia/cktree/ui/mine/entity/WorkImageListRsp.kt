/*
 * Response envelope with both msg and message text fields, next to an integer code and a
 * WorkImageValue payload.
 */
package com.dalvilia.cktree.ui.mine.entity

data class WorkImageListRsp(
    var code:Int?,
    var msg:String?,
    var message:String?,
    var data:WorkImageValue?)
