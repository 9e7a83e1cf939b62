/*
 * Turns an HTTP response into the payload of an ApiResponse envelope, or throws when the
 * envelope's code is not "0". RxHttp calls onParse with the raw response and the parser's type
 * arguments, and callers receive only data.
 */
package com.dalvilia.cktree.http.api

import android.text.TextUtils
import java.io.IOException
import java.lang.reflect.Type
import okhttp3.Response
import rxhttp.wrapper.annotation.Parser
import rxhttp.wrapper.exception.ParseException
import rxhttp.wrapper.parse.TypeParser
import rxhttp.wrapper.utils.convertTo

/**
 * Registers this parser with RxHttp under the name "Response", with PageList as a wrapper type.
 */
@Parser(name = "Response", wrappers = [PageList::class])
class ResponseParser<T : Any> : TypeParser<T?> {
    /**
     * The no-argument constructor is for subclasses, where TypeParser reads T from the generic
     * superclass.
     */
    protected constructor()
    constructor(type: Type?) : super(type)

    @Throws(IOException::class)
    override fun onParse(response: okhttp3.Response): T? {
        //先把Response转为ApiResponse<T>对象, 会自动根据解析器的泛型获取Type
        val data: ApiResponse<T?> = response.convertTo(
            ApiResponse::class.java,
            *types
        )
        val code = data.code
        val msg = data.msg
        val dt = data.data
        // TextUtils.equals tolerates null, so a missing code also counts as failure; code "1001"
        // throws ParseException("1001", msg).
        if (!TextUtils.equals("0", code)) {
            throw ParseException(code, msg, response)
        }
        // May be null even on success when the envelope has no data.
        return dt
    }

}
