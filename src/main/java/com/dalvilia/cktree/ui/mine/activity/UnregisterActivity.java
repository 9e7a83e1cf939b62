/*
 * Screen for deleting the user's account: it shows a web page in a ProgressWebView above a confirm
 * button. Confirm opens a yes/no dialog, and proceeding sends an HTTP request with the stored auth
 * fields, whose callback posts a message to mHandler. On success the handler shows a message and
 * runs onLogout, which wipes local account data and closes the screen; on failure it re-enables
 * the button and shows an error dialog. Back presses go to the web view first.
 */
package com.dalvilia.cktree.ui.mine.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.WebStorage;

import cn.gravity.android.aop.GravityEngineAutoTrackHelper;

import com.hwangjr.rxbus.RxBus;
import com.fenvero.common.utils.FileUtil;
import com.dalvilia.cktree.R;
import com.dalvilia.cktree.base.BaseVBActivity;
import com.dalvilia.cktree.databinding.ActivityUnregisterBinding;
import com.dalvilia.cktree.event.RefreshEvent;
import com.dalvilia.cktree.ext.ExtKt;
import com.dalvilia.cktree.http.BizPath;
import com.dalvilia.cktree.http.interfaces.HttpCallBackListener;
import com.dalvilia.cktree.utils.DialogUtil;
import com.dalvilia.cktree.utils.mingyangutils.bean.UserBizInfo;
import com.dalvilia.cktree.utils.mingyangutils.utils.CommonSetting;
import com.dalvilia.cktree.utils.mingyangutils.utils.SPUtils;
import com.dalvilia.cktree.widget.ProgressWebView;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;

public class UnregisterActivity extends BaseVBActivity<ActivityUnregisterBinding> {

    private boolean isScale = false;
    ProgressWebView webView;

    private static final int MSG_SUCCESS = 1;
    private static final int MSG_FAIL = 2;

    /**
     * Created with the activity on the main thread, so this callback runs there; the request
     * callbacks post here instead of touching views themselves. Returning false lets the Handler's
     * own handleMessage run after this callback.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch(msg.what){
                case MSG_SUCCESS:
                    showMsg("注销成功！");
                    onLogout();
                    break;
                case MSG_FAIL:
                    // Re-enabled so the user can try again after a failure.
                    findViewById(R.id.confirm).setClickable(true);
                    DialogUtil.INSTANCE.showTipMsg(UnregisterActivity.this, "认证出错，请退出后重新登录，然后再试一次， 或者您也可以联系客服进行删除！", "我知道了", v ->{
                        return null;
                    });
                    break;
            }

            return false;
        }
    });

    /**
     * Any exception from startActivity is caught and printed, so a failed launch does not reach
     * the caller.
     */
    public static void startThis(Activity activity) {
        try {
            activity.startActivity(new Intent(activity, UnregisterActivity.class));
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void initData() {}

    @Override
    public void initView() {
        setTitleBar("注销账号");
        ExtKt.titleBarPaddingTopA(this, getBinding().titleBar);

        webView = getBinding().webView1;

        // Clears all web storage before the page loads, so the page does not see data kept from an
        // earlier visit.
        WebStorage.getInstance().deleteAllData();
        webView.loadUrl("https://www.app.example/newapp/unregister.html");
    }

    @Override
    public void initListener() {
        // Closes the screen only when handleBackPress reports that the web view did not use the
        // press, the same rule as onBackPressed.
        acquireTitleBar().getLeftView().setOnClickListener(v ->{
            if (!webView.handleBackPress())
                finish();
            GravityEngineAutoTrackHelper.trackViewOnClick(v, "");
        });
        getBinding().confirm.setOnClickListener(this::onViewClicked);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        if (webView.handleBackPress())
            return;

        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void start() {
    }

    /**
     * Sends the four auth fields held by UserBizInfo; the result reaches the main thread through
     * mHandler as MSG_SUCCESS, or as MSG_FAIL with the error text in obj.
     */
    private void requestUnregister(){
        HashMap<String, String> params = new HashMap<>();
        params.put("authtype", UserBizInfo.instance().authType);
        params.put("authname", UserBizInfo.instance().authName);
        params.put("authpassword", UserBizInfo.instance().authPassword);
        params.put("authunionid", UserBizInfo.instance().authUnionid);

        requestHttp(BizPath.BASE.getPath(), "10005", params, false, false, new HttpCallBackListener() {
            @Override
            public void onSuccess(String api) {
                mHandler.sendEmptyMessage(MSG_SUCCESS);
            }

            @Override
            public void onFailed(String api, String msg) {
                Message message = mHandler.obtainMessage(MSG_FAIL);
                message.obj = msg;
                message.sendToTarget();
            }
        });
    }

    /**
     * Clears local account state after a successful unregister: the WeChat authorization held by
     * UMShare, three cache directories, shared preferences, the UserBizInfo singleton and the VIP
     * fields. The refresh event is posted only after all of this, so a subscriber reacting to it
     * reads the reset values.
     */
    public void onLogout(){
        UMShareAPI.get(this).deleteOauth(this, SHARE_MEDIA.WEIXIN, null);
        FileUtil.delAllFile(SetActivity.CACHE_DATA_CACHE);
        FileUtil.delAllFile(SetActivity.CACHE_DATA_DB);
        FileUtil.delAllFile(SetActivity.CACHE_DATA_SF);
        // 清除
        SPUtils.clear();
        UserBizInfo.instance().reset();

        CommonSetting.instance().setVipEndTime("");
        CommonSetting.instance().setVipStatus("-1");

        RxBus.get().post("refresh", new RefreshEvent("userinfo"));

        finish();
    }

    public void onViewClicked(View view) {
        if (view.getId() == R.id.confirm){
            // Disabled while the dialog is open to block repeat clicks; either dialog button turns
            // it back on, and proceeding re-enables it as soon as the request is sent, not when
            // its result arrives.
            findViewById(R.id.confirm).setClickable(false);
            DialogUtil.INSTANCE.showTipDialog(this, "提示", "是否要注销您的账号",
                    "取消",  "注销", v ->{
                        findViewById(R.id.confirm).setClickable(true);
                        return null;
                    }, v -> {
                        requestUnregister();
                        findViewById(R.id.confirm).setClickable(true);
                        return null;
                    });

        }
        GravityEngineAutoTrackHelper.trackViewOnClick(view);
    }
}
