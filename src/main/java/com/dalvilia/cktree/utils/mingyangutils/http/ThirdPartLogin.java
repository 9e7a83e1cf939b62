/*
 * Singleton that starts phone (SMS) or third-party logins through BizThirdPartyLoginRequest. After
 * success it bumps a per-method login counter in SPUtils, posts an RxBus "refresh" event and calls
 * PayInfoManage.update. Each public method stores the caller's callback in one shared field and
 * hands its argument to a Handler, whose handleMessage starts the request. Because the field is
 * shared, a second login started before the first one answers replaces the callback that the first
 * one will report to.
 */
package com.dalvilia.cktree.utils.mingyangutils.http;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.hwangjr.rxbus.RxBus;
import com.dalvilia.cktree.base.action.ToastAction;
import com.dalvilia.cktree.event.RefreshEvent;
import com.dalvilia.cktree.utils.mingyangutils.PayInfoManage;
import com.dalvilia.cktree.utils.mingyangutils.bean.ParamsInfos;
import com.dalvilia.cktree.utils.mingyangutils.utils.PersonalUtils;
import com.dalvilia.cktree.utils.mingyangutils.utils.SPUtils;

public class ThirdPartLogin implements ToastAction {
    /**
     * Created once with the first Context passed to instance; Context arguments on later calls are
     * not used.
     */
    private static ThirdPartLogin mSelf = null;
    private Context mContext;
    private ThirdPartLogin.OnCallBackTwoResult onCallBackTwoResult;

    synchronized static public ThirdPartLogin instance(Context context) {
        if (mSelf == null) {
            mSelf = new ThirdPartLogin(context);
        }
        return mSelf;
    }

    private ThirdPartLogin(Context context) {
        mContext = context;
    }

    public void loginByPhone(String phone, ThirdPartLogin.OnCallBackTwoResult callBackResult) {
        this.onCallBackTwoResult = callBackResult;
        Message msg = new Message();
        msg.what = 0;
        msg.obj = phone;
        phoneLoginHandler.sendMessage(msg);
    }

    /**
     * Built with the no-argument Handler constructor, so it is bound to the Looper of the thread
     * that first calls instance, and handleMessage runs on that thread.
     */
    @SuppressLint("HandlerLeak")
    Handler phoneLoginHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            String phone = (String) msg.obj;

            // Maps the phone into the third-party request as auth type SMS, with the phone as both
            // unionid and name and an empty openid, sex and photo. buildThirdLoginParams then
            // drops openid for SMS.
            new BizThirdPartyLoginRequest(mContext).start(new BizThirdPartyLoginRequest.BizThirdPartyLoginListener() {
                @Override
                public void onFailed(String value) {
                    onCallBackTwoResult.onFailed(value);
                }

                @Override
                public void onSuccess(String value) {
                    // On this path the caller is told first; the counter, the refresh event and
                    // the pay info update follow.
                    onCallBackTwoResult.onSuccess();
                    // The counter is read with a default of 0, so the first successful phone login
                    // stores 1.
                    int loginConut = (int) SPUtils.get(PersonalUtils.userinfo_phone, 0);
                    SPUtils.put(PersonalUtils.userinfo_phone, loginConut+1);
                    RxBus.get().post("refresh", new RefreshEvent("login"));
                    PayInfoManage.instance(mContext).update("", null);
                }
            }, "SMS", phone, "", phone, "", "");
        }
    };

    public void loginByThird(ParamsInfos paramsInfos, ThirdPartLogin.OnCallBackTwoResult callBackResult) {
        this.onCallBackTwoResult = callBackResult;
        Message msg = new Message();
        msg.what = 0;
        msg.obj = paramsInfos;
        thirdLoginHandler.sendMessage(msg);
    }

    @SuppressLint("HandlerLeak")
    Handler thirdLoginHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            ParamsInfos paramsInfos = (ParamsInfos) msg.obj;

            new BizThirdPartyLoginRequest(mContext).start(new BizThirdPartyLoginRequest.BizThirdPartyLoginListener() {
                @Override
                public void onFailed(String value) {
                    // On failure the caller is told and a hide_logining refresh event is posted;
                    // the phone path posts nothing on failure.
                    onCallBackTwoResult.onFailed(value);
                    RxBus.get().post("refresh", new RefreshEvent("hide_logining"));
                }

                @Override
                public void onSuccess(String value) {
                    // Unlike the phone path, the caller's onSuccess comes last, after the event,
                    // the third-party counter and the pay info update.
                    RxBus.get().post("refresh", new RefreshEvent("login"));
                    int loginConut = (int) SPUtils.get(PersonalUtils.userinfo_third, 0);
                    SPUtils.put(PersonalUtils.userinfo_third, loginConut + 1);
                    PayInfoManage.instance(mContext).update("", null);
                    onCallBackTwoResult.onSuccess();
                }
            }, paramsInfos.authtype, paramsInfos.unionid, paramsInfos.openid, paramsInfos.name, paramsInfos.sex, paramsInfos.photo);

        }
    };

    public interface OnCallBackTwoResult {
        void onFailed(String msg);

        void onSuccess();
    }

}
