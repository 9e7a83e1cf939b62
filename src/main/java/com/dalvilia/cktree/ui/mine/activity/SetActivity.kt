/*
 * Runs the settings screen on BaseVBActivity's binding. initView sets the title, onResume shows or
 * hides the account rows, and initListener wires each row to a single action. Cache clearing
 * deletes files directly. The withdraw and logout rows act only after the user confirms in a
 * DialogUtil dialog, and unregistering is handed to UnregisterActivity.
 */
package com.dalvilia.cktree.ui.mine.activity

import android.view.View
import cn.gravity.android.aop.GravityEngineAutoTrackHelper
import com.fenvero.common.utils.FileUtil
import com.dalvilia.cktree.app.AppHolder
import com.dalvilia.cktree.app.BaseApplication
import com.dalvilia.cktree.base.BaseVBActivity
import com.dalvilia.cktree.databinding.ActivitySetBinding
import com.dalvilia.cktree.ext.titleBarMarginTop
import com.dalvilia.cktree.ui.tool.helper.WorkDownloadSettings
import com.dalvilia.cktree.utils.DialogUtil
import com.dalvilia.cktree.utils.mingyangutils.PayInfoManage
import com.dalvilia.cktree.utils.mingyangutils.bean.UserBizInfo
import com.dalvilia.cktree.utils.mingyangutils.utils.SPUtils
import com.umeng.commonsdk.UMConfigure
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.bean.SHARE_MEDIA

/**
 * Settings: clear cache, work download settings, Alipay auto-renew help, withdraw privacy consent,
 * unregister and logout. Unregister and logout show only for a logged-in account that is not a
 * guest.
 */
class SetActivity : BaseVBActivity<ActivitySetBinding>() {

    /**
     * These paths are computed once, when SetActivity is first loaded, so AppHolder.context must
     * already be set by then.
     */
    companion object {
        /**
         * Folders of the app's private storage. Clear cache empties the first; unregistering empties
         * all three.
         */
        @JvmField
        val CACHE_DATA_CACHE: String = AppHolder.context.cacheDir.path

        /**
         * filesDir.parent is the app's data folder, so these two paths point at the databases and
         * shared_prefs folders that sit beside files.
         */
        @JvmField
        val CACHE_DATA_DB: String = AppHolder.context.filesDir.parent + "/databases"

        @JvmField
        val CACHE_DATA_SF: String = AppHolder.context.filesDir.parent + "/shared_prefs"
    }

    override fun initData() {}

    override fun start() {}

    override fun initView() {
        setTitleBar("设置")
        titleBarMarginTop(binding.titleBar, true)
    }

    override fun onResume() {
        super.onResume()
        // Re-read on every return, since unregistering elsewhere clears the account.
        val account = UserBizInfo.instance().isValid() && !UserBizInfo.instance().isGuest()
        binding.unregisterLayout.visibility = if (account) View.VISIBLE else View.GONE
        binding.mOutLoginTv.visibility = if (account) View.VISIBLE else View.GONE
    }

    override fun initListener() {
        super.initListener()
        binding.mClearLl.setOnClickListener {
            // Only the cache folder is emptied here; databases and shared preferences are kept.
            FileUtil.delAllFile(CACHE_DATA_CACHE)
            showMsg("清除成功")
            GravityEngineAutoTrackHelper.trackViewOnClick(it)
        }
        binding.workDownloadSettings.setOnClickListener {
            WorkDownloadSettings.showSettings(this)
            GravityEngineAutoTrackHelper.trackViewOnClick(it)
        }
        binding.aliSubscribe.setOnClickListener {
            DialogUtil.showTipMsg(
                this,
                "如需关闭自动续费，请打开支付宝：我的-设置-支付设置-免密支付/自动扣款，找到本应用的扣款服务后关闭"
            )
            GravityEngineAutoTrackHelper.trackViewOnClick(it)
        }
        // Nothing changes until the confirm button is pressed. Confirming ends every activity, so
        // the new consent state takes effect on the next launch.
        binding.revokePermission.setOnClickListener {
            // Like refusing at first launch: the refusal is reported and stored, and "version" is
            // reset so the next launch asks for consent again.
            DialogUtil.showTipDialog(this, "提示", "撤回同意后将退出应用，再次使用需重新同意隐私政策", "取消", "撤回",
                sureClick = {
                    UMConfigure.submitPolicyGrantResult(this, false)
                    SPUtils.put("agree_permission", false)
                    SPUtils.put("version", 0)
                    BaseApplication.getInstance().finishAll()
                })
            GravityEngineAutoTrackHelper.trackViewOnClick(it)
        }
        binding.mUnregisterLl.setOnClickListener {
            // Unregistering is left to UnregisterActivity. onResume checks the account again when
            // this screen comes back.
            UnregisterActivity.startThis(this)
            GravityEngineAutoTrackHelper.trackViewOnClick(it)
        }
        binding.mOutLoginTv.setOnClickListener {
            DialogUtil.showTipDialog(this, "提示", "确定退出登录？", "取消", "退出",
                sureClick = { logout() })
            GravityEngineAutoTrackHelper.trackViewOnClick(it)
        }
    }

    /**
     * Clears the stored account and VIP state; PayInfoManage.logout then posts the "userinfo" and
     * "vip" refreshes so listening screens show the logged-out state.
     */
    private fun logout() {
        // Removes the WeChat authorization held by UMShareAPI before the account data is cleared.
        UMShareAPI.get(this).deleteOauth(this, SHARE_MEDIA.WEIXIN, null)
        UserBizInfo.instance().clearUserInfo(this)
        // The user is cleared first, so the "userinfo" and "vip" refreshes posted from here
        // already see no account.
        PayInfoManage.instance(this).logout(null)
        finish()
    }
}
