/*
 * Starts WebViewMainActivity directly, with the same login check for non-bypassed test-host URLs
 * as startWebViewActivity. It skips the process choice and the NEW_TASK flag, and FROM_AI_TOOL is
 * always false.
 */
package com.dalvilia.cktree.ui.common.activity

import android.content.Context
import android.content.Intent
import com.dalvilia.cktree.ui.mine.helper.VipDialogHelper
import com.dalvilia.cktree.utils.mingyangutils.bean.UserBizInfo

fun Context.startWebViewMainActivity(
    title: String = "",
    url: String
) {
    if (!shouldBypassWebAccessChecks(url) && url.contains("https://webtest.example")) {
        if (!UserBizInfo.instance().isValid()) {
            VipDialogHelper.showLoginTip(this)
            return
        }
    }
    val intent = Intent(this, WebViewMainActivity::class.java)
    intent.putExtra("TITLE", title)
    intent.putExtra("WEB_URL", url)
    intent.putExtra("FROM_AI_TOOL", false)
    startActivity(intent)
}
