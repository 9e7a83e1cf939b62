/*
 * Opens the work tab of MainActivity, or the login screen when no valid user is stored.
 */
package com.dalvilia.cktree.ui.mine.activity

import android.content.Context
import android.content.Intent
import com.dalvilia.cktree.ui.MainActivity
import com.dalvilia.cktree.utils.mingyangutils.bean.UserBizInfo

fun Context.startWorkActivity(tab: Int = 0) {
    if (!UserBizInfo.instance().isValid()) {
        startActivity(Intent(this, LoginActivity::class.java))
        return
    }
    // Any tab other than 1 becomes 0.
    MainActivity.startWork(this, if (tab != 1) 0 else 1)
}
