/*
 * Payment fields held as nullable strings, plus a nested Paydata object; every field is mutable.
 */
package com.dalvilia.cktree.ui.mine.entity

data class WXPayData(
    var mchId:String?,
    var nonceStr:String?,
    var outtradeno:String?,
    var payAppId:String?,
    var paydata:Paydata?,
    var sign:String?,
    var timestamp:String?)
