package com.dalvilia.cktree.ui.common.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.dalvilia.cktree.app.configs.ConfigCenter
import com.dalvilia.cktree.constant.Constant
import com.dalvilia.cktree.ui.mine.helper.VipDialogHelper
import com.dalvilia.cktree.utils.mingyangutils.bean.UserBizInfo

/**
 * True when url starts with a listed agreement page, so extra trailing parameters still match. A
 * blank url never bypasses.
 */
fun shouldBypassWebAccessChecks(url: String): Boolean {
    if (url.isBlank()) return false
    val protocolUrls = listOf(
        "https://www.agreements.example/newapp/default/#/pages/privacy/sj/privacy?app=SampleApp&abb=SampleInfo&c=SampleTechCo&type=sj&appid=YOUR_APP_ID",
        "https://www.agreements.example/newapp/default/#/userAgreement/sj?app=SampleApp&abb=SampleInfo&c=SampleTechCo&type=sj&appid=YOUR_APP_ID",
        "https://www.agreements.example/newapp/default/#/vipAgreement/sj?app=SampleApp&abb=SampleInfo&c=SampleTechCo&type=sj&appid=YOUR_APP_ID",
        "https://www.agreements.example/newapp/default/#/pages/autoCost/andord?app=SampleApp&abb=SampleInfo&c=SampleTechCo&type=sj&appid=YOUR_APP_ID",
        "https://www.agreements.example/newapp/app_unregister.html",
        Constant.CONSUMER_RIGHTS_URL
    )
    // Blank entries are skipped, otherwise they would match every url.
    return protocolUrls.any { base -> base.isNotBlank() && url.startsWith(base) }
}

fun Context.startWebViewActivity(
    title: String = "",
    url: String
) {
    startWebViewActivityInternal(
        context = this,
        title = title,
        url = url,
        fromAiTool = false
    )
}

fun Context.startWebViewActivityFromAiTool(
    title: String = "",
    url: String
) {
    startWebViewActivityInternal(
        context = this,
        title = title,
        url = url,
        fromAiTool = true
    )
}

private fun startWebViewActivityInternal(
    context: Context,
    title: String,
    url: String,
    fromAiTool: Boolean
) {
    // Only non-bypassed urls containing the test host need login. Without it a tip is shown if
    // context is an Activity, and nothing is opened either way.
    if (!shouldBypassWebAccessChecks(url)) {
        if (url.contains("https://webtest.example")) {
            if (!UserBizInfo.instance().isValid()) {
                val activity = context as? Activity
                if (activity != null) {
                    VipDialogHelper.showLoginTip(activity)
                }
                return
            }
        }
    }
    val userId = UserBizInfo.instance().userid
    // "remote" opens WebViewActivity; any other value opens WebViewMainActivity.
    val intent = if (ConfigCenter.resolveWebProcess(userId) == "remote") {
        Intent(context, WebViewActivity::class.java)
    } else {
        Intent(context, WebViewMainActivity::class.java)
    }
    intent.putExtra("TITLE", title)
    intent.putExtra("WEB_URL", url)
    intent.putExtra("FROM_AI_TOOL", fromAiTool)
    // Starting an activity from a non-Activity context needs NEW_TASK.
    if (context !is Activity) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    }
    context.startActivity(intent)
}
