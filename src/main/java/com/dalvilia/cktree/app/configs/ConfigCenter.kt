/*
 * Holds the app config in memory, starting from a default AppConfigData, and fills it first from
 * the SP cache and then from the network, both only after privacy consent is stored. init loads
 * the cache and then forces a fetch on a background IO scope, while onUserAction asks for a
 * refresh throttled to one per 60 seconds. A successful fetch replaces the memory config, saves
 * it, stores the restart flag and calls observers on the main thread. The query methods answer
 * binding, web-settings and web-process questions from whatever config is in memory.
 */
package com.dalvilia.cktree.app.configs

import com.dalvilia.cktree.app.entity.AppConfigData
import com.dalvilia.cktree.utils.Utils
import com.dalvilia.cktree.utils.mingyangutils.VisitorBindingPolicy
import com.dalvilia.cktree.utils.mingyangutils.utils.SPUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object ConfigCenter {

    /* ================= 对外 Key ================= */
    const val RESTART_APP = "RESTART_APP"

    /* ================= 常量 ================= */
    private const val REFRESH_INTERVAL = 60_000L
    /**
     * The same SP key App checks before starting WebService.
     */
    private const val KEY_AGREE_PRIVACY = "agree_permission"

    /* ================= 状态 ================= */
    @Volatile
    private var lastRefreshTime = 0L
    /**
     * Set while a fetch is in flight, so a second tryRefresh returns without fetching.
     */
    @Volatile
    private var isRefreshing = false
    /**
     * SupervisorJob keeps one failed refresh from cancelling the scope for later ones.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    /* ================= 内存配置 ================= */
    @Volatile
    private var memoryConfig: AppConfigData = defaultConfig()

    /* ================= 观察者 ================= */
    private val observers = ArrayList<(AppConfigData) -> Unit>()

    /* ================= 对外发布 ================= */

    /**
     * 是否在使用功能前访客账户登录，使用功能前绑定手机号渠道：
     */
    @JvmStatic
    fun bindVisitorByFunc(): Boolean {
        return VisitorBindingPolicy.bindBeforeUse(
            Utils.getAppChannel(),
            memoryConfig.bindVisitorByFunc
        )
    }

    /**
     * 是否支付前检测绑定手机号
     */
    @JvmStatic
    fun bindVisitorByPay(): Boolean {
        return VisitorBindingPolicy.bindBeforePay(
            Utils.getAppChannel(),
            memoryConfig.bindVisitorByPay
        )
    }

    /* ================= 初始化 ================= */

    @JvmStatic
    fun init() {
        // 1、没同意协议直接返回
        if (!isPrivacyAgreed()) return
        // 2、内存初始化 —— 串行加载 + 必要时刷新
        loadCacheToMemory()
        // force only skips the 60 s throttle; a fetch already in flight still blocks this one.
        tryRefresh(force = true)
    }

    private fun isPrivacyAgreed(): Boolean {
        return SPUtils[KEY_AGREE_PRIVACY, false] as Boolean
    }

    private fun isRestartApp(): Boolean {
        var restartApp = memoryConfig.restartApp
        // Any non-empty restartApp string counts as true, whatever it contains.
        return !restartApp.isNullOrEmpty()
    }

    /**
     * 监听配置变化
     */
    fun observe(block: (AppConfigData) -> Unit) {
        // A new observer is called at once with the current config, then again on each
        // notifyChanged.
        block(memoryConfig)
        observers.add(block)
    }

    fun memoryConfig(): AppConfigData = memoryConfig

    fun onUserAction() {
        if (!isPrivacyAgreed()) return
        tryRefresh()
    }

    /* ================= 工具方法 ================= */

    fun clear() {
        ConfigApiManager.clear()
    }

    fun initRestartApp() {
        // Stores a snapshot in SP, so isRestartAppValue returns the last stored value, which may
        // come from an earlier run.
        SPUtils.put(RESTART_APP, isRestartApp())
    }

    fun isRestartAppValue(): Boolean {
        return SPUtils[RESTART_APP, false] as Boolean
    }

    /**
     *  是否启用自定义Web设置
     */
    fun isWebSettingsCustom(): Boolean {
        var webSettingsType = memoryConfig.webSettingsType
        // Custom settings are on for every value except exactly "1", null included.
        return "1" != webSettingsType
    }

    /* ================= 读取缓存 =================*/

    /**
     * 从 SP 加载缓存 → 内存
     */
    internal fun loadCacheToMemory() {
        if (!isPrivacyAgreed()) return

        val cached = ConfigApiManager.readCache()
        if (cached != null) {
            // A cache load notifies observers on the calling thread, while a network refresh
            // notifies them on Main.
            memoryConfig = merge(cached)
            initRestartApp()
            notifyChanged()
        }
    }

    /* ================= 远程刷新 =================*/

    /**
     * 带节流 & 静默刷新
     */
    private fun tryRefresh(force: Boolean = false) {
        val now = System.currentTimeMillis()
        // Example: with lastRefreshTime at 100000 and now at 150000, the gap of 50000 is under
        // 60000, so nothing is fetched; at 160000 the fetch goes ahead.
        if (!force && now - lastRefreshTime < REFRESH_INTERVAL) return
        if (isRefreshing) return
        isRefreshing = true
        scope.launch {
            try {
                val newConfig = ConfigApiManager.fetch()

                if (newConfig != null) {
                    val merged = merge(newConfig)

                    // 内存更新
                    memoryConfig = merged

                    // 缓存落盘
                    ConfigApiManager.saveCache(memoryConfig)
                    initRestartApp()

                    // 通知 UI
                    withContext(Dispatchers.Main) {
                        notifyChanged()
                    }
                }

                // This is also updated when fetch returns null, so a failed fetch still starts the
                // 60 s window; an exception skips this line.
                lastRefreshTime = System.currentTimeMillis()

            } catch (e: Exception) {
                // 刷新失败时静默忽略
            } finally {
                // Cleared after success, null or exception, so later calls can refresh again.
                isRefreshing = false
            }
        }
    }

    /* ================= WebProcess 解析 =================*/

    /**
     * 解析 Web 进程策略
     */
    fun resolveWebProcess(userId: String): String {
        // Rules are split on ";", and any part before a "|" is ignored. "global:X" sets the
        // fallback, and "uids:a,b->X" returns X when userId is listed; the first matching uid rule
        // wins. Example: "v1|global:x;uids:7,9->y" gives y for user "9" and x for user "8".
        val webControl = memoryConfig.webControl
        if (webControl.isNullOrEmpty()) {
            return "remote"
        }
        val webControlAgainst = webControl.split("|")
        // When there are three or more parts, only the second one is used.
        val rules = if (webControlAgainst.size > 1) webControlAgainst[1] else webControlAgainst[0]
        var defaultProcess = "remote"
        val ruleList = rules.split(";")
        for (rule in ruleList) {
            if (rule.startsWith("global:")) {
                defaultProcess = rule.removePrefix("global:")
                continue
            }
            if (rule.startsWith("uids:")) {
                val usersAndProcess = rule.removePrefix("uids:").split("->")
                val uids = usersAndProcess[0]
                // A uid rule without "->" is skipped.
                val process = usersAndProcess.getOrNull(1) ?: continue
                // The match is exact, so ids with spaces around commas do not match.
                if (uids.split(",").contains(userId)) {
                    return process
                }
            }
        }
        return defaultProcess
    }

    /* ================= 私有 ================= */

    private fun defaultConfig() = AppConfigData()

    private fun merge(newConfig: AppConfigData): AppConfigData {
        // Returns the new config as it is, so nothing from the previous memory config is carried
        // over.
        return newConfig
    }

    internal fun notifyChanged() {
        observers.forEach { it(memoryConfig) }
    }

}
