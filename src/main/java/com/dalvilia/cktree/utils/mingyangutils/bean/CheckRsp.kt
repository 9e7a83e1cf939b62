/*
 * Holds a response code and message, and Gson fills message from either the message or msg key.
 */
package com.dalvilia.cktree.utils.mingyangutils.bean

import com.google.gson.annotations.SerializedName

data class CheckRsp(
    var code: String?,
    @SerializedName(value = "message", alternate = ["msg"])
    var message: String?
)
