/*
 * Builds URLs for H5 pages that carry their data as one encrypted, URL-encoded "userinfo" query
 * value. generateToolUrl appends a route path to a base URL, and generateH5Url collects template
 * fields. Both pass their data to buildEncryptedUrl, which adds fixed fields, serializes to JSON,
 * encrypts through CryptoHelper, appends extra query parameters and returns null on any exception.
 * When LogManager.enable is set, resolveBaseUrl replaces the production or dev host prefix with
 * one stored in SPUtils under TAG.
 */
package com.dalvilia.cktree.ui.common.web

import com.dalvilia.cktree.ext.loge
import com.dalvilia.cktree.http.RxHttpUtils
import com.dalvilia.cktree.http.helper.CryptoHelper
import com.dalvilia.cktree.utils.log.LogManager
import com.dalvilia.cktree.utils.mingyangutils.GsonUtils
import com.dalvilia.cktree.utils.mingyangutils.utils.SPUtils
import java.net.URLEncoder

object H5UrlHelper {
    const val TAG = "H5UrlHelper"

    const val H5_BASE_URL = "https://h5.example"
    const val H5_BASE_URL_DEV = "https://h5-dev.example"

    /**
     * A route with an empty path makes generateToolUrl target the bare base URL.
     */
    enum class ToolRoute(val path: String) {
        HOME("/zh/tool"),
        CENTER("/zh/center"),
        EDITOR("/zh/editor"),
        IMAGE_EDITOR(""),
        AI_ERASE(""),
        CHANGE_IMAGE("/zh/ai-edit-img"),
        AI_CLEAR(""),
        AI_EXPANSION("/zh/ai-expansion"),
    }

    fun generateToolUrl(
        route: ToolRoute,
        baseUrl: String = H5_BASE_URL,
        payload: Map<String, Any?> = emptyMap(),
        queryParams: Map<String, String> = emptyMap(),
    ): String? {
        val url = baseUrl.trimEnd(*charArrayOf()) + route.path
        return buildEncryptedUrl(
            baseUrl = url,
            payload = payload,
            queryParams = queryParams,
        )
    }

    fun generateH5Url(
        templateId: String,
        parentCategory: String,
        category: String,
        source: String? = null,
        categoryName: String? = null,
        baseUrl: String = H5_BASE_URL,
        tempType: String? = null,
        id: String? = null
    ): String? {
        val userinfoParams = mutableMapOf<String, Any?>()
        userinfoParams["templateId"] = templateId
        userinfoParams["parentCategory"] = parentCategory
        userinfoParams["category"] = category
        // Optional fields are added only when they are non-null and non-empty, so the JSON leaves
        // them out instead of sending null or "".
        if (!source.isNullOrEmpty()) {
            userinfoParams["source"] = source
        }
        if (!categoryName.isNullOrEmpty()) {
            userinfoParams["categoryName"] = categoryName
        }
        if (!tempType.isNullOrEmpty()) {
            userinfoParams["tempType"] = tempType
        }
        if (!id.isNullOrEmpty()) {
            userinfoParams["id"] = id
        }
        return buildEncryptedUrl(
            baseUrl = baseUrl,
            payload = userinfoParams,
        )
    }

    private fun buildEncryptedUrl(
        baseUrl: String,
        payload: Map<String, Any?>,
        queryParams: Map<String, String> = emptyMap(),
    ): String? {
        return try {
            // 1. 构建加密数据
            val encryptedParams = buildMap {
                // The payload goes in first, so the fixed keys put after it replace any payload
                // entries named base, platform, addLogo or addlogo.
                putAll(payload)
                put("base", RxHttpUtils.getBaseV9())
                put("platform", "android")
                put("addLogo", false)
                put("addlogo", false)
            }

            val userinfoJson = GsonUtils.beanToJson(encryptedParams)

            val encryptedUserinfo = CryptoHelper.encrypt(
                userinfoJson!!,
                "14406",
                "imgEditH5",
                "",
            )

            // 2. URL编码加密后的参数
            val encodedUserinfo = URLEncoder.encode(encryptedUserinfo, "UTF-8")

            // 3. 构建完整URL
            val resolvedBaseUrl = resolveBaseUrl(baseUrl)
            val queryParamsList = buildList {
                // userinfo is always the first parameter. Extra parameters whose key is blank are
                // dropped, and the rest have both key and value encoded.
                add("userinfo=$encodedUserinfo")
                queryParams.forEach { (key, value) ->
                    if (key.isNotBlank()) {
                        add("${URLEncoder.encode(key, "UTF-8")}=${URLEncoder.encode(value, "UTF-8")}")
                    }
                }
            }
            val separator = if (resolvedBaseUrl.contains("?")) "&" else "?"
            val fullUrl = "$resolvedBaseUrl${separator}${queryParamsList.joinToString("&")}"

            loge(TAG, "生成H5 URL: $fullUrl")
            fullUrl
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    private fun resolveBaseUrl(baseUrl: String): String {
        // When logging is disabled, the URL is returned exactly as given, not even trimmed.
        if (!LogManager.enable) return baseUrl

        // The stored value defaults to H5_BASE_URL, so with no override the production host maps
        // onto itself.
        val overrideBaseUrl = SPUtils.get(TAG, H5_BASE_URL).toString()
        val normalizedOverrideBaseUrl = overrideBaseUrl.ifBlank { H5_BASE_URL }.trimEnd(*charArrayOf())
        val normalizedBaseUrl = baseUrl.trim()

        return when {
            normalizedBaseUrl.startsWith(H5_BASE_URL) -> {
                normalizedOverrideBaseUrl + normalizedBaseUrl.removePrefix(H5_BASE_URL)
            }

            normalizedBaseUrl.startsWith(H5_BASE_URL_DEV) -> {
                normalizedOverrideBaseUrl + normalizedBaseUrl.removePrefix(H5_BASE_URL_DEV)
            }

            else -> normalizedBaseUrl
        }
    }
}
