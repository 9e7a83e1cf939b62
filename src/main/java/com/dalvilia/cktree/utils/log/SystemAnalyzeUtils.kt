/*
 * Builds a multi-line text report of device brand, model, Android release and API level, ABIs, app
 * version, memory, storage and network type, framed by start and end marker lines. Each private
 * helper queries one platform source and formats one value. analyze calls the helpers in a fixed
 * order and joins their results.
 */
package com.dalvilia.cktree.utils.log

import android.content.Context
import android.os.Build

object SystemAnalyzeUtils {

    private fun memory(context: Context): String {
        val am = context.getSystemService(Context.ACTIVITY_SERVICE) as android.app.ActivityManager
        val mi = android.app.ActivityManager.MemoryInfo()
        am.getMemoryInfo(mi)
        // Integer division rounds down to whole megabytes, so 3,000,000,000 bytes gives 2861MB.
        return "${mi.availMem / 1024 / 1024}MB / ${mi.totalMem / 1024 / 1024}MB"
    }

    private fun storage(): String {
        val stat = android.os.StatFs(android.os.Environment.getDataDirectory().path)
        // Each step rounds down to a whole number, so a data partition with less than 1 GB free
        // reports 0GB.
        val total = stat.totalBytes / 1024 / 1024 / 1024
        val avail = stat.availableBytes / 1024 / 1024 / 1024
        return "${avail}GB / ${total}GB"
    }

    /**
     * 获取当前网络类型（WIFI/MOBILE/NONE）
     * @param context 应用上下文
     * @return 网络类型字符串
     * 实现思路：
     * 1. 获取 ConnectivityManager
     * 2. 获取当前激活的 NetworkInfo
     * 3. 判断类型返回字符串，非 WIFI 均视为 MOBILE
     */
    private fun network(context: Context): String {
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as android.net.ConnectivityManager
        // A null active network means there is no connection.
        val activeNetwork = cm.activeNetworkInfo ?: return "NONE"

        return when (activeNetwork.type) {
            android.net.ConnectivityManager.TYPE_WIFI -> "WIFI"
            else -> "MOBILE"
        }
    }

    private fun appVersion(context: Context): String {
        val pm = context.packageManager
        // Flag 0 asks for no extra package details, because only versionName and versionCode are
        // read.
        val pi = pm.getPackageInfo(context.packageName, 0)
        return "${pi.versionName} (${pi.versionCode})"
    }

    fun analyze(context: Context): String {
        return buildString {
            append("===== 系统分析开始 =====\n")
            append("Brand: ${Build.BRAND}\n")
            append("Model: ${Build.MODEL}\n")
            append("Android: ${Build.VERSION.RELEASE} (API ${android.os.Build.VERSION.SDK_INT})\n")
            // joinToString separates the ABIs with a comma and a space.
            append("ABI: ${android.os.Build.SUPPORTED_ABIS.joinToString()}\n")
            append("AppVersion: ${appVersion(context)}\n")
            append("Memory: ${memory(context)}\n")
            append("Storage: ${storage()}\n")
            append("Network: ${network(context)}\n")
            append("===== 系统分析结束 =====\n")
        }
    }
}
