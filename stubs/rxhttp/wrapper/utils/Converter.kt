// Stands in for rxhttp.wrapper.utils.convertTo (not served here): reads an OkHttp response body as JSON
// into rawType parameterised with types, using Gson.
@file:JvmName("Converter")

package rxhttp.wrapper.utils

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.io.IOException
import java.lang.reflect.Type
import okhttp3.Response

@Throws(IOException::class)
fun <R> Response.convertTo(rawType: Class<*>, vararg types: Type): R {
    val type: Type = if (types.isEmpty()) rawType else TypeToken.getParameterized(rawType, *types).type
    val text = body?.string() ?: throw IOException("Empty response body")
    return Gson().fromJson(text, type) ?: throw IOException("Empty response body")
}
