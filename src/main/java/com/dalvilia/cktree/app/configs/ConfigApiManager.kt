/*
 * Loads the remote app config through HttpManager and keeps a JSON copy of it in SPUtils under a
 * single key. fetch suspends until the HTTP callback fires and resumes with the parsed data, or
 * with null on failure or bad JSON, so a failed request never throws into the caller. readCache
 * and saveCache convert AppConfigData to and from that stored JSON. clear passes through to the
 * RequestHolder that every fetch shares.
 */
package com.dalvilia.cktree.app.configs

import com.dalvilia.cktree.app.entity.AppConfigData
import com.dalvilia.cktree.app.entity.AppConfigRsp
import com.dalvilia.cktree.http.BizPath
import com.dalvilia.cktree.http.HttpManager
import com.dalvilia.cktree.http.RequestHolder
import com.dalvilia.cktree.http.interfaces.HttpCallBackListener
import com.dalvilia.cktree.utils.mingyangutils.GsonUtils
import com.dalvilia.cktree.utils.mingyangutils.utils.SPUtils
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

object ConfigApiManager {

    private const val KEY_CONFIG_CACHE = "app_config_cache"

    private val requestHolder = RequestHolder()

    internal fun parseConfig(result: String): AppConfigData? {
        // The body is read as an AppConfigRsp wrapper and only its data field is returned.
        return GsonUtils.jsonToBean(result, AppConfigRsp::class.java)?.data
    }

    fun clear() {
        requestHolder.clear()
    }

    /** 拉取远程配置（静默） */
    suspend fun fetch(): AppConfigData? =
        suspendCancellableCoroutine { cont ->
            HttpManager.http(
                BizPath.BASE.path,
                "10301",
                linkedMapOf(),
                requestHolder,
                object : HttpCallBackListener {
                    override fun onSuccess(result: String) {
                        // Parse errors become null here, so a bad body looks the same to callers
                        // as a failed request.
                        val config = runCatching { parseConfig(result) }.getOrNull()
                        // The isActive check skips the resume once the continuation has been
                        // cancelled or already resumed.
                        if (cont.isActive) cont.resume(config)
                    }

                    override fun onFailed(code: String?, msg: String?) {
                        if (cont.isActive) cont.resume(null)
                    }
                }
            )
        }

    /** 读取本地缓存 */
    fun readCache(): AppConfigData? {
        val data = SPUtils[KEY_CONFIG_CACHE, ""] as String
        // An absent key returns the empty default, so having no cache gives null; malformed JSON
        // also gives null through runCatching.
        if (data.isBlank()) return null
        return runCatching {
            GsonUtils.jsonToBean(data, AppConfigData::class.java)
        }.getOrNull()
    }

    /** 保存缓存 */
    fun saveCache(config: AppConfigData?) {
        // A null config leaves the existing cache untouched.
        config ?: return
        GsonUtils.beanToJson(config)?.let {
            SPUtils.put(KEY_CONFIG_CACHE, it)
        }
    }
}
