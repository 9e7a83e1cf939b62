/*
 * Gson fills msg from either a "message" or a "msg" field in the JSON.
 */
package com.dalvilia.cktree.http.rsp

import com.google.gson.annotations.SerializedName

data class BaseRsp<T>(var code: String?, var data: T?, @SerializedName(value = "message", alternate = ["msg"]) var msg: String?)
