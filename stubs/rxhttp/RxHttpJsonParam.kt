// Stands in for rxhttp.RxHttpJsonParam (not served here): a POST whose params go out as one JSON object
// (Gson). Kotlin because HttpManager calls toObservableResponse with a named argument.
package rxhttp

import com.dalvilia.cktree.http.api.ResponseParser
import com.google.gson.Gson
import io.reactivex.rxjava3.core.Observable
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import rxhttp.wrapper.parse.Parser

class RxHttpJsonParam(url: String) : RxHttp<RxHttpJsonParam>(url) {
    private val params = LinkedHashMap<String, Any?>()

    fun add(key: String, value: Any?): RxHttpJsonParam {
        params[key] = value
        return this
    }

    override fun buildRequest(): Request {
        val body = Gson().toJson(params).toRequestBody("application/json; charset=utf-8".toMediaType())
        return Request.Builder().url(url).post(body).build()
    }

    /** Parses the reply with the project's "Response" parser (@Parser(name = "Response")). */
    @Suppress("UNCHECKED_CAST")
    fun <T> toObservableResponse(clazz: Class<T>): Observable<T & Any> =
        toObservable(ResponseParser<Any>(clazz) as Parser<T & Any>)
}
