/*
 * Turns an uploaded image URL plus a source tag into an H5 tool page and opens it in a web view.
 * openFromUploadedImage maps the tag to a route, normalizes the URL, asks H5UrlHelper to build the
 * page link, then picks one of two launch paths. The expansion tag goes through
 * openWebViewActivityDirect, which can refuse and show a login tip; every other tag uses
 * startWebViewActivityFromAiTool. The Boolean result tells the caller whether a screen was
 * started, and beforeOpen runs only when a launch is about to happen.
 */
package com.dalvilia.cktree.ui.tool.helper

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.dalvilia.cktree.ui.common.activity.WebViewActivity
import com.dalvilia.cktree.ui.common.activity.startWebViewActivityFromAiTool
import com.dalvilia.cktree.ui.common.web.H5UrlHelper
import com.dalvilia.cktree.ui.mine.helper.VipDialogHelper
import com.dalvilia.cktree.utils.log.LogManager
import com.dalvilia.cktree.utils.mingyangutils.bean.UserBizInfo

object ToolImageEditNavigator {

    /**
     * Each tag is also sent as the payload's source value; SOURCE_CUTOUT and SOURCE_CLEAR both
     * lead to the AI_CLEAR route.
     */
    const val SOURCE_CHANGE_IMAGE = "imgToChangeImage"
    const val SOURCE_CUTOUT = "imgToCrop"
    const val SOURCE_CLEAR = "imgToClear"
    const val SOURCE_EXPANSION = "imgToExpansion"
    const val SOURCE_ERASE = "imgAIerace"

    // Forces https and swaps the OSS bucket hosts for their CDN hosts
    private fun normalizeUploadUrl(url: String): String {
        return url.trim()
            .ifBlank { "" }
            .let { trimmed ->
                if (trimmed.startsWith("http://")) {
                    "https://" + trimmed.removePrefix("http://")
                } else {
                    trimmed
                }
            }
            .replace("https://mix3.oss-cn-shanghai.aliyuncs.com", "https://cdn-mix3.example")
            .replace("http://mix3.oss-cn-shanghai.aliyuncs.com", "https://cdn-mix3.example")
            .replace("https://mix2.oss-cn-shanghai.aliyuncs.com", "https://cdn-mix2.example")
            .replace("http://mix2.oss-cn-shanghai.aliyuncs.com", "https://cdn-mix2.example")
    }

    private fun openWebViewActivityDirect(
        context: Context,
        title: String,
        url: String,
        beforeOpen: (() -> Unit)? = null
    ): Boolean {
        // Only links containing that test host string require a valid login. When the check fails,
        // the tip shows only if an Activity is at hand, and false is returned without calling
        // beforeOpen.
        if (url.contains("https://h5-test.example") && !UserBizInfo.instance().isValid()) {
            if (context is Activity) {
                VipDialogHelper.showLoginTip(context)
            }
            return false
        }
        beforeOpen?.invoke()
        LogManager.d("ToolImageEditNavigator", "直接打开 WebViewActivity: $url")
        val intent = Intent(context, WebViewActivity::class.java).apply {
            putExtra("TITLE", title)
            putExtra("WEB_URL", url)
            putExtra("FROM_AI_TOOL", true)
            // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK, or
            // startActivity throws.
            if (context !is Activity) {
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
        }
        context.startActivity(intent)
        return true
    }

    /**
     * An unknown tag yields null, so openFromUploadedImage returns false before doing any URL
     * work.
     */
    private fun routeBySource(source: String): H5UrlHelper.ToolRoute? {
        return when (source) {
            SOURCE_CHANGE_IMAGE -> H5UrlHelper.ToolRoute.CHANGE_IMAGE
            SOURCE_CUTOUT -> H5UrlHelper.ToolRoute.AI_CLEAR
            SOURCE_CLEAR -> H5UrlHelper.ToolRoute.AI_CLEAR
            SOURCE_EXPANSION -> H5UrlHelper.ToolRoute.AI_EXPANSION
            SOURCE_ERASE -> H5UrlHelper.ToolRoute.AI_ERASE
            else -> null
        }
    }

    fun openFromUploadedImage(
        context: Context,
        source: String,
        uploadUrl: String,
        title: String = "",
        beforeOpen: (() -> Unit)? = null
    ): Boolean {
        val route = routeBySource(source) ?: return false
        val normalizedUrl = normalizeUploadUrl(uploadUrl)
        // A blank or whitespace-only uploadUrl stops here with false, so no page opens with an
        // empty image.
        if (normalizedUrl.isBlank()) return false

        // The image goes in as a one-element list under imgUrl. A null from the builder also
        // yields false.
        val targetUrl = H5UrlHelper.generateToolUrl(
            route = route,
            payload = mapOf(
                "source" to source,
                "imgUrl" to listOf(normalizedUrl)
            )
        ) ?: return false
        LogManager.d("ToolImageEditNavigator", "AI 扩图加载链接: $targetUrl")

        // Only expansion takes the direct path, which makes it the only case that can still fail
        // on the login check after the link is built.
        if (source == SOURCE_EXPANSION) {
            return openWebViewActivityDirect(context, title, targetUrl, beforeOpen)
        }

        beforeOpen?.invoke()
        context.startWebViewActivityFromAiTool(title, targetUrl)
        return true
    }
}
