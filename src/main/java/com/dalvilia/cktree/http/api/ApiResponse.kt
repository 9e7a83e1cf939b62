/*
 * Holds a server reply's code, message and payload; realMsg returns msg, else message, else an
 * empty string.
 */
package com.dalvilia.cktree.http.api

data class ApiResponse<T>(val code: String, val msg: String? = null, val message: String? = null, val data: T? = null) {

    fun realMsg(): String {
        return msg ?: message ?: ""
    }

}
