/*
 * Runs a rights pre-check before a tool action and always reports back through onFinished. A
 * closing activity, a visitor blocked by the guard, or an invalid user exits early. Otherwise the
 * check goes to checkRightsBeforeAction on a BottomActionBarView: either the caller's view, or a
 * hidden one attached to the content root. A local finish() with a flag makes cleanup and
 * onFinished run at most once, whichever comes first: the allow callback, the deny callback, or
 * the activity's onDestroy. On denial, handleBusinessError maps the code to login, points or VIP
 * navigation; if there is no mapping, a toast is shown.
 */
package com.dalvilia.cktree.ui.tool.helper

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.hjq.toast.Toaster
import com.dalvilia.cktree.ui.mine.helper.goVipCenterWithToast
import com.dalvilia.cktree.utils.Utils
import com.dalvilia.cktree.utils.mingyangutils.VisitorLoginManager
import com.dalvilia.cktree.utils.mingyangutils.bean.UserBizInfo
import com.dalvilia.cktree.utils.mingyangutils.utils.CommonSetting
import com.dalvilia.cktree.widget.BottomActionBarView

/**
 * 功能服务页带结果收口的权益预检查工具。
 *
 * 收费与登录策略沿用 [BottomActionBarView.checkRightsBeforeAction]。
 */
object ToolChangeImageAccessHelper {

    /**
     * 执行一次权益校验，结束后移除内部创建的校验控件。
     *
     * @param activity 当前页面；完成回调中会先检查 Activity 生命周期，页面已退出时不再继续执行或提示。
     * @param functionId 服务端配置的功能 ID。
     * @param onAllowed 权益校验通过后的业务执行入口。
     * @param onFinished 无论允许、拒绝或页面销毁都执行的收尾入口。
     * @param reusableView 可选复用控件；未传入时内部创建临时控件并在回调结束后移除。
     */
    fun check(
        activity: Activity,
        functionId: Int,
        onAllowed: () -> Unit,
        onFinished: () -> Unit = {},
        reusableView: BottomActionBarView? = null,
    ) {
        // Each early exit still calls onFinished, so the caller gets its closing callback even
        // when no check is started.
        if (activity.isFinishing || activity.isDestroyed) {
            onFinished()
            return
        }
        if (VisitorLoginManager.getInstance().guardVisitorUse(activity)) {
            onFinished()
            return
        }
        if (!UserBizInfo.instance().isValid()) {
            onFinished()
            // onFinished runs before the login navigation starts.
            Utils.goLogin(activity)
            return
        }
        val root = activity.findViewById<ViewGroup>(android.R.id.content)
        // A caller-supplied view is never added or removed here; only the internally created one
        // is attached with a 0x0 size, and finish() removes it again.
        val view = reusableView ?: BottomActionBarView(activity).apply {
            // 内部虚拟控件只参与权益判定，不参与业务绘制。
            visibility = View.INVISIBLE
            setFunctionId(functionId)
            root.addView(this, ViewGroup.LayoutParams(0, 0))
        }
        // The first of allow, deny or onDestroy sets this flag; any later trigger returns without
        // repeating cleanup or onFinished.
        var finished = false
        val lifecycleOwner = activity as? LifecycleOwner
        // finish() reads this observer, and it is assigned before any callback or lifecycle event
        // can call finish().
        lateinit var cleanupObserver: DefaultLifecycleObserver
        fun finish() {
            if (finished) return
            finished = true
            if (reusableView == null) root.removeView(view)
            // Unregistering lets the lifecycle stop holding this closure once the check has
            // settled.
            lifecycleOwner?.lifecycle?.removeObserver(cleanupObserver)
            onFinished()
        }
        cleanupObserver = object : DefaultLifecycleObserver {
            override fun onDestroy(owner: LifecycleOwner) = finish()
        }
        lifecycleOwner?.lifecycle?.addObserver(cleanupObserver)
        // Set again so a reused view is also checked against this functionId.
        view.setFunctionId(functionId)
        view.checkRightsBeforeAction(
            {
                if (finished) return@checkRightsBeforeAction
                finish()
                // finish() runs before the activity check, so cleanup and onFinished happen even
                // when the page closed during the check; only onAllowed is skipped.
                if (activity.isFinishing || activity.isDestroyed) return@checkRightsBeforeAction
                onAllowed()
            },
            { code, message ->
                if (finished) return@checkRightsBeforeAction
                finish()
                if (activity.isFinishing || activity.isDestroyed) return@checkRightsBeforeAction
                if (!handleBusinessError(activity, code, message)) {
                    // A null or blank server message falls back to the default failure text.
                    Toaster.show(message?.takeIf { it.isNotBlank() } ?: "权益校验失败，请稍后重试")
                }
            },
        )
    }

    /**
     * 将预检查阶段的服务端业务码翻译为既有跳转入口。
     *
     * 已跳转时返回 true，否则返回 false。
     */
    fun handleBusinessError(activity: Activity, code: String?, message: String?): Boolean {
        if (activity.isFinishing || activity.isDestroyed) return false
        // The destination depends on both the code and the current VIP flag; a null result returns
        // false, so the caller shows its toast instead.
        val next = ToolChangeImageAccessPolicy.INSTANCE.destination(code, CommonSetting.instance().isVip())
            ?: return false
        when (next) {
            ToolChangeImageAccessPolicy.Destination.LOGIN -> Utils.goLogin(activity)
            ToolChangeImageAccessPolicy.Destination.POINTS -> goPointPackWithToast(activity)
            ToolChangeImageAccessPolicy.Destination.VIP -> goVipCenterWithToast(activity)
        }
        return true
    }
}
