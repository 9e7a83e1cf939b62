/*
 * Posts JSON commands to the server and delivers results on the Android main thread. Both request
 * methods first pass the params through ToolAiWatermarkPolicy.generationParams, then post base,
 * cmd and param with the V9 client. request turns the body into an ApiResult and routes it by its
 * code, while requestRaw hands back the body untouched. extractResultImageUrl digs an image URL
 * out of a result's JSON.
 */
package com.dalvilia.cktree.ui.tool.api

import com.dalvilia.cktree.http.RxHttpUtils
import com.dalvilia.cktree.ui.tool.helper.ToolAiWatermarkPolicy
import com.dalvilia.cktree.utils.mingyangutils.utils.Appinfo
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.Disposable
import org.json.JSONArray
import org.json.JSONObject
import rxhttp.RxHttp

object ToolAiApi {

    data class ApiResult(
        val raw: String,
        val code: String,
        val msg: String,
        val data: JSONObject?
    )

    /**
     * Any parse failure, such as a non-JSON body, gives code "-1", so callers see it as a failure.
     */
    private fun parseResult(raw: String): ApiResult {
        return try {
            val json = JSONObject(raw)
            val data = json.optJSONObject("data")
            // The top-level "code" wins, then the one inside "data", else "-1".
            val code = json.opt("code")?.toString() ?: data?.opt("code")?.toString() ?: "-1"
            // optString returns "" for missing keys, so each ifBlank moves to the next source.
            val msg = json.optString("msg")
                .ifBlank { json.optString("message") }
                .ifBlank { data?.optString("msg").orEmpty() }
                .ifBlank { data?.optString("message").orEmpty() }
                .ifBlank { "请求失败" }
            // For example, {"code":0,"data":[...]} yields {"list":[...]}, which
            // extractResultImageUrl later scans through its "list" branch. A missing or non-object
            // "data" leaves the whole response as data.
            val resultData = when (val dataValue = json.opt("data")) {
                is JSONObject -> dataValue
                is JSONArray -> JSONObject().put("list", dataValue)
                else -> null
            } ?: json
            ApiResult(raw = raw, code = code, msg = msg, data = resultData)
        } catch (e: Throwable) {
            ApiResult(raw = raw, code = "-1", msg = "响应解析失败", data = null)
        }
    }

    private fun isSuccessCode(code: String?): Boolean {
        // A numeric 0 becomes "0" through toString, so 0, "0" and " 0 " all count as success.
        return code?.trim() == "0"
    }

    /**
     * Looks in this order: direct string keys, then a recursive search of the "data", "result" and
     * "value" objects, then the first entry of the arrays. So
     * {"data":{"url":"a"},"image_urls":["b"]} returns "a".
     */
    fun extractResultImageUrl(json: JSONObject?): String? {
        if (json == null) return null

        listOf("imageUrl", "resultUrl", "url", "results")
            .firstNotNullOfOrNull { key -> (json.opt(key) as? String)?.takeIf { it.isNotBlank() } }
            ?.let { return it }

        listOf("data", "result", "value")
            .firstNotNullOfOrNull { key -> extractResultImageUrl(json.optJSONObject(key)) }
            ?.let { return it }

        json.optJSONArray("image_urls")?.let { array ->
            if (array.length() > 0) {
                val first = array.optString(0)
                if (!first.isNullOrBlank()) return first
            }
        }

        // Only the first element is examined. An object element is searched recursively.
        json.optJSONArray("results")?.let { array ->
            if (array.length() > 0) {
                val first = array.opt(0)
                if (first is String && first.isNotBlank()) return first
                if (first is JSONObject) {
                    val url = extractResultImageUrl(first)
                    if (!url.isNullOrBlank()) return url
                }
            }
        }

        json.optJSONArray("list")?.let { array ->
            if (array.length() > 0) {
                val first = array.opt(0)
                if (first is String && first.isNotBlank()) return first
                if (first is JSONObject) {
                    val url = extractResultImageUrl(first)
                    if (!url.isNullOrBlank()) return url
                }
            }
        }

        return null
    }

    fun request(
        path: String,
        c: String,
        cmd: String,
        paramData: Map<String, Any?>,
        onSuccess: (ApiResult) -> Unit,
        onError: (String) -> Unit,
        onFailureResult: ((ApiResult) -> Unit)? = null,
        version: String = "9.1"
    ): Disposable {
        // The params are normalised before anything is sent, so both request methods send the same
        // parameter shape for a given cmd.
        val normalizedParam = ToolAiWatermarkPolicy.generationParams(cmd, paramData)
        val url =
            "$path/c=$c&v=$version&a=andcks&t=${Appinfo.getInstance().timeDifferenceValue}"
        val baseV9 = RxHttpUtils.getBaseV9()
        return RxHttp.postJson(url)
            .setDomainToBaseUrlIfAbsent()
            .setAssemblyEnabled(false)
            .setOkClient(RxHttpUtils.getOkHttpClientV9())
            .add("base", baseV9)
            .add("cmd", cmd)
            .add("param", normalizedParam)
            .toObservableString()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                val result = parseResult(it)
                // invoke returns Unit, so onError only runs when no onFailureResult was given.
                if (isSuccessCode(result.code)) onSuccess(result)
                else onFailureResult?.invoke(result) ?: onError(result.msg.ifBlank { "请求失败" })
            }, {
                // Transport and HTTP errors reach onError with the throwable's message, or a fixed
                // failure text when it has none.
                onError(it.message ?: "请求失败")
            })
    }

    /**
     * Always uses version 9.1 and does no code check, so a server-side error body still reaches
     * onSuccess. Disposing the returned Disposable stops either callback from running.
     */
    fun requestRaw(
        path: String,
        c: String,
        cmd: String,
        paramData: Map<String, Any?>,
        onSuccess: (String) -> Unit,
        onError: (String) -> Unit
    ): Disposable {
        val normalizedParam = ToolAiWatermarkPolicy.generationParams(cmd, paramData)
        val url =
            "$path/c=$c&v=9.1&a=andcks&t=${Appinfo.getInstance().timeDifferenceValue}"
        val baseV9 = RxHttpUtils.getBaseV9()
        return RxHttp.postJson(url)
            .setDomainToBaseUrlIfAbsent()
            .setAssemblyEnabled(false)
            .setOkClient(RxHttpUtils.getOkHttpClientV9())
            .add("base", baseV9)
            .add("cmd", cmd)
            .add("param", normalizedParam)
            .toObservableString()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ onSuccess(it) }, { onError(it.message ?: "请求失败") })
    }
}
