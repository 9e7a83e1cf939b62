/*
 * Holds a code, a message and an optional LoginData payload, all nullable.
 */
package com.dalvilia.cktree.ui.mine.entity

data class LoginRsp(
    var code: String?,
    var data: LoginData?,
    var msg: String?
)
