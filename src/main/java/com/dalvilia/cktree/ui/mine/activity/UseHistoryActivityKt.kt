/*
 * Opens the points screen only when UserBizInfo reports a valid state; otherwise the call does
 * nothing.
 */
@file:JvmName("UseHistoryActivityKt")

package com.dalvilia.cktree.ui.mine.activity

import android.content.Context
import android.content.Intent
import com.dalvilia.cktree.utils.mingyangutils.bean.UserBizInfo

fun Context.startUseHistoryActivity(){
    if(UserBizInfo.instance().isValid()){
        var intent = Intent(this, UseHistoryActivity::class.java)
        startActivity(intent)
    }
}
