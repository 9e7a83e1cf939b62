/*
 * Sends numbered commands to a remote HTTP endpoint and turns the replies into response beans or
 * JSON. Each public fetch method picks a command id, a command name and a params map. `request`
 * wraps these with a per-call device and user block into a `{cmd, base, param}` payload,
 * DES-encrypts it with a key derived from the command id, and POSTs it synchronously. It decrypts
 * a reply that is not already JSON with that same key before Gson maps it. `fetchSampleDict1197`
 * takes a second route through `request1197`, which uses another URL, base block and key mix, and
 * then `parse1197Data`, which accepts several envelope shapes. Every call blocks the calling
 * thread on `execute`.
 */
package com.dalvilia.cktree.ui.tool.api

import android.os.Build
import android.util.Base64
import android.util.Log
import com.dalvilia.cktree.app.BaseApplication
import com.dalvilia.cktree.http.RxHttpUtils
import com.dalvilia.cktree.ui.tool.entity.AICopyWritingStyleScaleExample
import com.dalvilia.cktree.ui.tool.entity.ToolLegacyBaseNetBean
import com.dalvilia.cktree.ui.tool.entity.ToolLegacyHomeRsp
import com.dalvilia.cktree.ui.tool.entity.ToolLegacyKeywordRsp
import com.dalvilia.cktree.ui.tool.entity.ToolLegacyListRsp
import com.dalvilia.cktree.ui.tool.entity.ToolLegacyProductListRsp
import com.dalvilia.cktree.ui.tool.entity.ToolLegacyProductTypeRsp
import com.dalvilia.cktree.ui.tool.entity.ToolLegacyTypeRsp
import com.dalvilia.cktree.utils.Utils
import com.dalvilia.cktree.utils.mingyangutils.GsonUtils
import com.dalvilia.cktree.utils.mingyangutils.bean.UserBizInfo
import com.dalvilia.cktree.utils.mingyangutils.utils.Appinfo
import com.dalvilia.cktree.utils.mingyangutils.utils.MD5Util
import java.nio.charset.StandardCharsets
import javax.crypto.Cipher
import javax.crypto.spec.SecretKeySpec
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONArray
import org.json.JSONObject

object ToolLegacyApi {
    private const val LEGACY_HOST = "https://legacy-api.example/chat/api.php"
    private const val LEGACY_APP_ID = "YOUR_APP_ID"
    private const val LEGACY_KEY_PREFIX = "YOUR_KEY_PREFIX"
    private const val LEGACY_VERSION = "3.0"
    private const val TAG = "ToolLegacyApi"

    /**
     * One client is built lazily on first use and shared by both request paths, so connections are
     * pooled across all fetch methods.
     */
    private val client: OkHttpClient by lazy {
        OkHttpClient.Builder().build()
    }

    /**
     * Built anew for each request so the current userid and sid are sent; a null userid, sid,
     * model or release becomes an empty string rather than being left out.
     */
    private fun buildBaseInfo(): JSONObject {
        return JSONObject().apply {
            put("userid", UserBizInfo.userid ?: "")
            put("ap", "wifi")
            put("deviceid", Utils.getDeviceId(BaseApplication.getInstance()))
            put("ua", Build.MODEL ?: "")
            put("sid", UserBizInfo.sid ?: "")
            put("version", Build.VERSION.RELEASE ?: "")
            put("osid", "weixin")
            put("df", "smallapp")
            put("lg", "zh_hans")
            put("appid", LEGACY_APP_ID)
            put("sha1", MD5Util.md5(LEGACY_APP_ID))
            put("apiVersion", "2")
            put("deductGold", true)
            put("newFormat", true)
            put("pid", "des")
        }
    }

    /**
     * Output length grows in 8-byte blocks because of PKCS5 padding: a 20-byte payload becomes 24
     * cipher bytes and then 32 Base64 characters. NO_WRAP keeps the body on a single line.
     */
    private fun encrypt(data: String, cmdId: String): String {
        val secretKey = secretKey(cmdId)
        val cipher = Cipher.getInstance("DES/ECB/PKCS5Padding")
        cipher.init(Cipher.ENCRYPT_MODE, secretKey)
        return Base64.encodeToString(cipher.doFinal(data.toByteArray(StandardCharsets.UTF_8)), Base64.NO_WRAP)
    }

    /**
     * Mirrors `encrypt` with the same cmdId key. Base64.DEFAULT also accepts line breaks in the
     * reply. A wrong key or malformed input makes `doFinal` or `decode` throw, and the exception
     * leaves `parseResponse` unchanged.
     */
    private fun decrypt(data: String, cmdId: String): String {
        val secretKey = secretKey(cmdId)
        val cipher = Cipher.getInstance("DES/ECB/PKCS5Padding")
        cipher.init(Cipher.DECRYPT_MODE, secretKey)
        return String(cipher.doFinal(Base64.decode(data, Base64.DEFAULT)), StandardCharsets.UTF_8)
    }

    // 按 cmdId 的每位数字取 Appinfo.sha1 中对应位置的字符
    private fun shaKeyByCmd(cmdId: String): String {
        val shaKey = Appinfo.sha1
        val builder = StringBuilder()
        for (c in cmdId) {
            // A character below '0' gives a negative index and is skipped, as is an index past the
            // end of `shaKey`. For "1197" the result is the characters at 1, 1, 9 and 7, provided
            // `shaKey` has at least ten characters.
            val idx = c - '0'
            if (idx in shaKey.indices) builder.append(shaKey[idx])
        }
        return builder.toString()
    }

    /**
     * `copyOf(8)` cuts the UTF-8 bytes to the 8-byte DES key length, or zero-pads a shorter
     * string. Only the first 8 bytes count, so cmdId and the app id change the key only when the
     * prefix is shorter than 8 bytes.
     */
    private fun secretKey(cmdId: String): SecretKeySpec {
        val raw = LEGACY_KEY_PREFIX + cmdId + LEGACY_APP_ID
        val keyBytes = raw.toByteArray(StandardCharsets.UTF_8)
        val truncated = keyBytes.copyOf(8)
        return SecretKeySpec(truncated, "DES")
    }

    /** DES 密钥 = key + shaKeyByCmd(key)，取前 8 字节，加密后 base64 */
    private fun encryptPy(data: String, key: String): String {
        val mixKey = key + shaKeyByCmd(key)
        val keyBytes = mixKey.toByteArray(StandardCharsets.UTF_8)
        // With key "1197" and four valid indices, the mix is 8 ASCII bytes and fills the key
        // exactly. Skipped indices leave it shorter, and the gap is zero-padded.
        val truncated = keyBytes.copyOf(8)
        val secretKeySpec = SecretKeySpec(truncated, "DES")
        // A bare "DES" takes the provider's default mode and padding. `decryptPy` asks for the
        // same transformation, so the two must be changed together.
        val cipher = Cipher.getInstance("DES")
        cipher.init(Cipher.ENCRYPT_MODE, secretKeySpec)
        val encrypted = cipher.doFinal(data.toByteArray(StandardCharsets.UTF_8))
        return Base64.encodeToString(encrypted, Base64.NO_WRAP)
    }

    /**
     * The key derivation must match `encryptPy` byte for byte, or `doFinal` fails on padding or
     * returns garbage.
     */
    private fun decryptPy(data: String, key: String): String {
        val mixKey = key + shaKeyByCmd(key)
        val keyBytes = mixKey.toByteArray(StandardCharsets.UTF_8)
        val truncated = keyBytes.copyOf(8)
        val secretKeySpec = SecretKeySpec(truncated, "DES")
        val cipher = Cipher.getInstance("DES")
        cipher.init(Cipher.DECRYPT_MODE, secretKeySpec)
        val decrypted = cipher.doFinal(Base64.decode(data, Base64.DEFAULT))
        return String(decrypted, StandardCharsets.UTF_8)
    }

    /**
     * Recursively converts nested maps, iterables and object arrays into `JSONObject` or
     * `JSONArray`. Null keys, null values and null elements are dropped, so `mapOf("a" to
     * listOf(1, null, 2))` becomes `{"a":[1,2]}`. Primitive arrays such as `IntArray` are not
     * `Array<*>` and reach `else` unchanged.
     */
    private fun wrapJsonValue(value: Any): Any {
        return when (value) {
            is JSONObject, is JSONArray -> value
            is Map<*, *> -> JSONObject().apply {
                value.forEach { (k, v) ->
                    if (k != null && v != null) put(k.toString(), wrapJsonValue(v))
                }
            }

            is Iterable<*> -> JSONArray().apply {
                value.forEach { item ->
                    if (item != null) put(wrapJsonValue(item))
                }
            }

            is Array<*> -> JSONArray().apply {
                value.forEach { item ->
                    if (item != null) put(wrapJsonValue(item))
                }
            }

            else -> value
        }
    }

    /**
     * Blank keys and null values are skipped, so callers can pass optional parameters as null and
     * they never reach the payload.
     */
    private fun mapToJson(params: Map<String, Any?>): JSONObject {
        return JSONObject().apply {
            params.forEach { (key, value) ->
                if (key.isBlank() || value == null) return@forEach
                put(key, wrapJsonValue(value))
            }
        }
    }

    /**
     * A reply that already starts with `{` or `[` is taken as plain JSON. Otherwise it is
     * decrypted with the cmdId key, and an empty decryption falls back to the trimmed original
     * text.
     */
    private fun parseResponse(body: String, cmdId: String): String {
        val trimmed = body.trim()
        if (trimmed.startsWith("{") || trimmed.startsWith("[")) return trimmed
        return decrypt(trimmed, cmdId).ifBlank { trimmed }
    }

    /** 非 JSON 返回需用 decryptPy 解密，解密结果为空时返回原文 */
    private fun parseResponsePy(body: String, key: String): String {
        val trimmed = body.trim()
        if (trimmed.startsWith("{") || trimmed.startsWith("[")) return trimmed
        return decryptPy(trimmed, key).ifBlank { trimmed }
    }

    private fun request(cmdId: String, cmd: String, params: Map<String, Any?>): String {
        // The `t` query value is the current time in milliseconds. The `c` value is the same cmdId
        // that derives the encryption key, and `parseResponse` decrypts with it too.
        val url = "${com.dalvilia.cktree.app.ServerSetting.url(LEGACY_HOST)}?v=$LEGACY_VERSION&t=${System.currentTimeMillis()}&a=$LEGACY_APP_ID&c=$cmdId"
        val payload = JSONObject().apply {
            put("cmd", cmd)
            put("base", buildBaseInfo())
            put("param", mapToJson(params))
        }
        val encrypted = encrypt(payload.toString(), cmdId)
        val requestBody = encrypted.toRequestBody("application/json; charset=utf-8".toMediaType())
        val request = Request.Builder()
            .url(url)
            .post(requestBody)
            .header("Content-Type", "application/json")
            .build()
        // `execute` blocks until the reply arrives, and `use` closes the response. A non-2xx
        // status throws `IllegalStateException` carrying the body, or a fixed message if the body
        // is blank. Network errors from `execute` propagate to the caller.
        client.newCall(request).execute().use { response ->
            val body = response.body?.string().orEmpty()
            if (!response.isSuccessful) {
                throw IllegalStateException(body.ifBlank { "legacy request failed" })
            }
            return parseResponse(body, cmdId)
        }
    }

    /** 接口 /api/api.php?c=<cmdId>&v=3.0&a=<appid>&t=Appinfo.getTimeDifferenceValue()，请求体用 encryptPy 加密 */
    private fun request1197(cmdId: String, cmd: String, params: Map<String, Any?>): String {
        // Copies `params` into a `HashMap` before it is turned into the `param` object.
        val paramMap = HashMap(params)
        // Unlike `request`, the `t` value here comes from `Appinfo`'s `timeDifferenceValue`, not
        // `System.currentTimeMillis`.
        val path = "/api/api.php?c=$cmdId&v=3.0&a=YOUR_APP_ID&t=${com.dalvilia.cktree.utils.mingyangutils.utils.Appinfo.getInstance().timeDifferenceValue}"
        val url = com.dalvilia.cktree.app.ServerSetting.url("https://sample-api.example$path")
        val payload = JSONObject().apply {
            // The base block comes from `RxHttpUtils.getBaseV9` and passes through `mapToJson`, so
            // its null entries are dropped.
            put("base", mapToJson(RxHttpUtils.getBaseV9()))
            put("cmd", cmd)
            put("param", mapToJson(paramMap))
        }
        val payloadStr = payload.toString()
        Log.d(TAG, "request1197 请求链接: $url")
        Log.d(TAG, "request1197 请求参数: $payloadStr")
        val debugEncrypted = payloadStr
        Log.d(TAG, "request1197 加密前明文: $debugEncrypted")
        val encrypted = encryptPy(payloadStr, cmdId)
        Log.d(TAG, "request1197 加密后密文长度: ${encrypted.length}")
        // Only the first 64 characters of the ciphertext are logged, followed by "..." when it is
        // longer.
        Log.d(TAG, "request1197 加密后密文前缀: ${if (encrypted.length > 64) encrypted.substring(0, 64) + "..." else encrypted}")
        val requestBody = encrypted.toRequestBody("application/json; charset=utf-8".toMediaType())
        val request = Request.Builder()
            .url(url)
            .post(requestBody)
            .header("Content-Type", "application/json")
            .build()
        client.newCall(request).execute().use { response ->
            val body = response.body?.string().orEmpty()
            if (!response.isSuccessful) {
                throw IllegalStateException(body.ifBlank { "request1197 failed" })
            }
            // Non-JSON replies are decrypted with the cmdId-derived `decryptPy` key, the same key
            // used to encrypt the request.
            val result = parseResponsePy(body, cmdId)
            Log.d(TAG, "request1197 返回数据: $result")
            return result
        }
    }

    /**
     * Reads the reply twice: Gson maps it into a typed envelope, and org.json reads the raw code
     * and status. Parse failures become null instead of throwing. For example, `{"code":500}`
     * gives codeValue "500" and returns null. `{"status":"200","data":null}` passes the success
     * check, but `opt("data")` yields JSON null, whose text "null" is rejected, so it also returns
     * null.
     */
    private fun parse1197Data(data: String): AICopyWritingStyleScaleExample? {
        val gson = com.dalvilia.cktree.utils.mingyangutils.GsonUtils.buildGson()
        val baseType = object : com.google.gson.reflect.TypeToken<ToolLegacyBaseNetBean<AICopyWritingStyleScaleExample>>() {}.type
        val envelope = runCatching {
            gson.fromJson<ToolLegacyBaseNetBean<AICopyWritingStyleScaleExample>>(data, baseType)
        }.getOrNull()
        val jsonObj = runCatching { JSONObject(data) }.getOrNull()
        val codeValue = jsonObj?.opt("code")?.toString()?.trim().orEmpty()
        val statusValue = jsonObj?.opt("status")?.toString()?.trim().orEmpty()
        // code/status 为 0 或 200，或两者都未给出时视为成功
        val isSuccess = (envelope != null && (envelope.code == 0 || envelope.code == 200)) ||
            codeValue == "0" || codeValue == "200" ||
            statusValue == "0" || statusValue == "200" ||
            (codeValue.isBlank() && statusValue.isBlank())
        if (!isSuccess) return null

        // The envelope's `data` is preferred, then `list`. Only when both are null is the raw
        // `data` field parsed again on its own.
        envelope?.data?.let { return it }
        envelope?.list?.let { return it }

        val dataField = jsonObj?.opt("data")?.toString().orEmpty()
        if (dataField.isNotBlank() && dataField != "null") {
            return runCatching {
                gson.fromJson(dataField, AICopyWritingStyleScaleExample::class.java)
            }.getOrNull()
        }

        return null
    }

    /**
     * Sends the command through `request` and maps the decrypted text onto `clazz` with
     * `GsonUtils.jsonToBean`. HTTP, decryption and mapping errors reach the caller.
     */
    private fun <T> requestBean(
        cmdId: String,
        cmd: String,
        params: Map<String, Any?>,
        clazz: Class<T>,
    ): T {
        return GsonUtils.jsonToBean(request(cmdId, cmd, params), clazz)
    }

    /**
     * Same command as `fetchSampleDict`, but the content is fixed and the app id is also sent
     * inside `param`.
     */
    fun fetchHomeSections(): ToolLegacyHomeRsp {
        return requestBean("1185", "GetSampleDict", mapOf("content" to "aiCreateImg", "appid" to LEGACY_APP_ID), ToolLegacyHomeRsp::class.java)
    }

    /**
     * Returns the reply as a raw `JSONObject`. The constructor throws `JSONException` if the reply
     * is an array or not JSON.
     */
    fun fetchSampleDict(content: String): JSONObject {
        return JSONObject(request("1185", "GetSampleDict", mapOf("content" to content)))
    }

    /**
     * Uses the second route: `request1197` with its own URL and `encryptPy` key, then
     * `parse1197Data`, which yields null rather than throwing on error replies.
     */
    fun fetchSampleDict1197(content: String): AICopyWritingStyleScaleExample? {
        val params = mapOf("content" to content)
        Log.d(TAG, "fetchSampleDict1197 request: cmdId=1197, cmd=GetSampleDict, params=$params")
        val data = request1197("1197", "GetSampleDict", params)
        Log.d(TAG, "fetchSampleDict1197 response: $data")
        return parse1197Data(data)
    }

    fun fetchTypeTabs(): ToolLegacyTypeRsp {
        return requestBean("1258", "AiMultipleCreationType", emptyMap(), ToolLegacyTypeRsp::class.java)
    }

    /**
     * `page` and `pagesize` are always sent. `typeid` and `keyword` are added only when non-blank,
     * and `belongtype` only when given.
     */
    fun fetchCreationList(page: Int, pageSize: Int, typeId: String = "", keyword: String = "", belongType: Int? = null): ToolLegacyListRsp {
        val params = mutableMapOf<String, Any?>("page" to page, "pagesize" to pageSize)
        if (typeId.isNotBlank()) params["typeid"] = typeId
        if (keyword.isNotBlank()) params["keyword"] = keyword
        if (belongType != null) params["belongtype"] = belongType
        return requestBean("1259", "AiMultipleCreation", params, ToolLegacyListRsp::class.java)
    }

    /**
     * Always asks for the first page of 20 types for the given `belongType`.
     */
    fun fetchAiCreationTypes(belongType: Int): ToolLegacyTypeRsp {
        return requestBean("1256", "AiCreationType", mapOf("page" to 1, "pagesize" to 20, "belongtype" to belongType), ToolLegacyTypeRsp::class.java)
    }

    fun fetchAiCreationKeywords(belongType: Int): ToolLegacyKeywordRsp {
        return requestBean("1260", "AiCreationKeyword", mapOf("belongtype" to belongType), ToolLegacyKeywordRsp::class.java)
    }

    /**
     * Unlike `fetchCreationList`, `belongtype` is required here and is always sent.
     */
    fun fetchAiCreationList(page: Int, pageSize: Int, typeId: String = "", keyword: String = "", belongType: Int): ToolLegacyListRsp {
        val params = mutableMapOf<String, Any?>("page" to page, "pagesize" to pageSize, "belongtype" to belongType)
        if (typeId.isNotBlank()) params["typeid"] = typeId
        if (keyword.isNotBlank()) params["keyword"] = keyword
        return requestBean("1257", "AiCreation", params, ToolLegacyListRsp::class.java)
    }

    fun fetchAiProductTypes(): ToolLegacyProductTypeRsp {
        return requestBean("1302", "AiProductType", emptyMap(), ToolLegacyProductTypeRsp::class.java)
    }

    /**
     * A blank `typeId` leaves out `typeid`, so only `page` and `pagesize` are sent.
     */
    fun fetchAiProductList(page: Int, pageSize: Int, typeId: String): ToolLegacyProductListRsp {
        val params = mutableMapOf<String, Any?>("page" to page, "pagesize" to pageSize)
        if (typeId.isNotBlank()) params["typeid"] = typeId
        return requestBean("1303", "AiProduct", params, ToolLegacyProductListRsp::class.java)
    }
}
