/*
 * Holds account and profile fields as strings and two boolean flags, with openid and unionid left
 * untyped.
 */
package com.dalvilia.cktree.ui.mine.entity

/**
 * Every field may be null except sid, which must be passed a non-null String at construction.
 */
data class LoginData(
    var appid: String?,
    var df: String?,
    var email: String?,
    var guestid: String?,
    var isfirstlogin: Boolean?,
    var isbind: Boolean?,
    var name: String?,
    var openid: Any?,
    var photo: String?,
    var qq: String?,
    var sex: String?,
    var status: String?,
    var telephone: String?,
    var unionid: Any?,
    var userid: String?,
    var usercode: String?,
    var wexin: String?,
    var sid: String

)
