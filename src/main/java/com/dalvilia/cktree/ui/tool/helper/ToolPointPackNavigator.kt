/*
 * Sends a user who is out of points to the VIP center. Every function here ends by calling
 * Utils.goVipCenter: the first always passes 1, and the other two pass 1 for VIP users and 0 for
 * everyone else. A toast is shown only in the branches that call Toaster.
 */
package com.dalvilia.cktree.ui.tool.helper

import android.content.Context
import com.hjq.toast.Toaster
import com.dalvilia.cktree.utils.Utils
import com.dalvilia.cktree.utils.mingyangutils.utils.CommonSetting

/**
 * 会员时 toast 提示积分已用完，并跳转到会员中心积分包页
 */
fun goPointPackWithToast(context: Context) {
    //是会员
    if (CommonSetting.instance().isVip()) {
        Toaster.show(POINT_PACK_TOAST_MSG)
    }
    // 积分包
    Utils.goVipCenter(context, 1)
}

/**
 * 非会员，跳转到会员中心购买会员页
 * 是会员，跳转到积分包
 */
fun goVipOrPointPackWithToast(context: Context) {
    //是会员
    if (CommonSetting.instance().isVip()) {
        Toaster.show(POINT_PACK_TOAST_MSG)
        //积分包
        Utils.goVipCenter(context, 1)
    } else {
        // 会员
        Utils.goVipCenter(context, 0)
    }
}

/**
 * silent 为 true 时，非会员不再 toast 提示积分不足
 */
fun goVipOrPointPackWithToast(context: Context,silent: Boolean) {
    //是会员
    if (CommonSetting.instance().isVip()) {
        Toaster.show(POINT_PACK_TOAST_MSG)
        //积分包
        Utils.goVipCenter(context, 1)
    } else {
        // 会员
        if (!silent) {
            Toaster.show("积分不足，请购买会员")
        }
        Utils.goVipCenter(context, 0)
    }
}

/**
 * Shared by all three VIP branches so the points-exhausted toast reads the same from every entry
 * point.
 */
private const val POINT_PACK_TOAST_MSG = "积分已用完，请购买积分加油包"
