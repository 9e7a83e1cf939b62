/*
 * Shows a members-only toast when CommonSetting reports no VIP status, then opens the VIP center
 * in every case, passing type through unchanged.
 */
package com.dalvilia.cktree.ui.mine.helper

import android.content.Context
import com.hjq.toast.Toaster
import com.dalvilia.cktree.utils.Utils
import com.dalvilia.cktree.utils.mingyangutils.utils.CommonSetting

private const val VIP_REQUIRED_TOAST_MSG = "会员专属功能，购买会员解锁完整权限！"

/**
 * 判断是否为非会员：读取当前会员状态（CommonSetting.isVip）。
 * 若无会员权限，先输出“会员专属功能，购买会员解锁完整权限！”提示，再进入 VIP 中心页面。
 */
fun goVipCenterWithToast(context: Context, type: Int = 0) {
    val isVip = CommonSetting.instance().isVip
    if (!isVip) {
        Toaster.show(VIP_REQUIRED_TOAST_MSG)
    }
    Utils.goVipCenter(context, type)
}
