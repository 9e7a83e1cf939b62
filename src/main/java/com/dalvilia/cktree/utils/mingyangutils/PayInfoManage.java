/*
 * Refreshes the signed-in user's VIP rights from the server, stores them in CommonSetting and
 * notifies other screens through RxBus refresh events. update checks login, network and a
 * persisted retry counter, requests the rights record, and on success passes the end time and
 * status to updateConsume. After a payment, with flag payVip, it polls once a second until the
 * server reports status 1 with an end time, counting attempts under KEY_CONSUME_NUMS through
 * SPUtils. Listeners hear either success or a tip with code 400.
 */
package com.dalvilia.cktree.utils.mingyangutils;

import android.content.Context;

import com.hwangjr.rxbus.RxBus;
import com.fenvero.common.utils.StringUtil;
import com.dalvilia.cktree.base.action.ToastAction;
import com.dalvilia.cktree.event.RefreshEvent;
import com.dalvilia.cktree.http.BizPath;
import com.dalvilia.cktree.http.HttpManager;
import com.dalvilia.cktree.http.interfaces.HttpCallBackListener;
import com.dalvilia.cktree.ui.mine.entity.UserRightsDataRsp;
import com.dalvilia.cktree.utils.HandlerUtils;
import com.dalvilia.cktree.utils.Utils;
import com.dalvilia.cktree.utils.mingyangutils.bean.UserBizInfo;
import com.dalvilia.cktree.utils.mingyangutils.utils.CommonSetting;
import com.dalvilia.cktree.utils.mingyangutils.utils.SPUtils;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class  PayInfoManage implements ToastAction {

    private static PayInfoManage mSelf;
    /**
     * Static and set from the first instance call only; contexts passed in later calls are
     * ignored.
     */
    private static Context mContext;
    /**
     * Retry counter for payVip polling, reset to 0 whenever a refresh completes or polling gives
     * up.
     */
    private static final String KEY_CONSUME_NUMS = "consume_nums";
    private PayInfoManage(Context context) {
        mContext = context;
    }

    /**
     * 单例获取实例
     */
    public static synchronized PayInfoManage instance(Context context) {
        // The synchronized method ensures concurrent first callers share one instance, and the
        // context of the winning call becomes mContext.
        if (mSelf == null) {
            mSelf = new PayInfoManage(context);
        }
        return mSelf;
    }

    /**
     * Flag payVip turns on polling; any other value, including "", does a single refresh. The
     * userinfo event is posted before any check, so it fires even when the method returns early.
     */
    public void update(final String flag, final OnPayVipListener listener) {
        RxBus.get().post("refresh",new RefreshEvent("userinfo"));
        // A logged-out user gets cleared VIP settings and a vip event, with no request and no
        // listener callback.
        if (!UserBizInfo.instance().isValid()) {
            CommonSetting.instance().setVipEndTime("");
            CommonSetting.instance().setVipStatus("-1");
            RxBus.get().post("refresh",new RefreshEvent("vip"));
            return;
        }
        // When offline, the listener gets a tip with code 400 and stored settings stay unchanged.
        if (!Utils.isHasNet(mContext)) {
            if (listener != null) {
                listener.showTip(400, "请检查网络");
            }
            return;
        }

        int num = (int) SPUtils.get(KEY_CONSUME_NUMS, 0);
        // Cap on polling. Each unsuccessful payVip poll adds one, so the call that finds 21 is the
        // 22nd: it resets the counter and returns with no request and no callback, after 21
        // requests in all. A non-payVip call also stops here if the counter is above 20.
        if (num > 20) {
            SPUtils.put(KEY_CONSUME_NUMS, 0);
            return;
        }
        // The request type code is sent as text, with an empty parameter map.
        Integer type = 10006;
        Map<String,Object> params = new HashMap<>();
        HttpManager.http(BizPath.RIGHTS.getPath(), type.toString(), params,null , new HttpCallBackListener() {
            @Override
            public void onFailed(String code, String msg) {
                if (listener !=null)
                    listener.showTip(400, "请求失败");
            }

            @Override
            public void onSuccess(String response) {
                // jsonToBean returns null on malformed JSON, which leads to the failure tip below.
                UserRightsDataRsp userRightsDataRsp = GsonUtils.jsonToBean(response, UserRightsDataRsp.class);
                if (userRightsDataRsp==null || userRightsDataRsp.getData()==null){
                    if (listener !=null)
                        listener.showTip(400, "请求失败");
                    return;
                }
                String vipEndTime = userRightsDataRsp.getData().getVipendtime();
                Integer vipstatus = userRightsDataRsp.getData().getVipstatus();
                // A missing status becomes "-1", the same value stored for a logged-out user.
                String vipStatus="-1";
                if (vipstatus==null){
                    vipStatus="-1";
                }else{
                    vipStatus = String.valueOf(vipstatus);
                }
                if ("payVip".equals(flag)) {
                    CommonSetting.instance().getVipEndTime();
                    // The payment is not reflected yet: the status isn't 1, or there is no end
                    // time.
                    if (!"1".equals(vipStatus)
                            || TextUtils.isEmpty(vipEndTime)) {
                        // Not yet active: count the attempt and poll again in a second
                        int num = (int) SPUtils.get(KEY_CONSUME_NUMS, 0);
                        num++;
                        SPUtils.put(KEY_CONSUME_NUMS,num);
                        // Re-runs the whole update after 1000 ms, repeating the login, network and
                        // cap checks; each poll posts another userinfo event.
                        HandlerUtils.INSTANCE.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                update("payVip", listener);
                            }
                        },1000);
                        return;
                    } else {
                        // Active: the counter is reset before storing the result.
                        SPUtils.put(KEY_CONSUME_NUMS,0);
                        updateConsume(listener, vipEndTime, vipStatus);
                        return;
                    }
                }

                // A non-payment refresh stores whatever status came back, active or not.
                SPUtils.put(KEY_CONSUME_NUMS,0);
                updateConsume(listener, vipEndTime, vipStatus);
            }
        });
    }

    private void updateConsume(OnPayVipListener listener, String vipEndTime, String vipStatus) {
        // User data is saved to file before the settings change and the events go out.
        UserBizInfo.instance().saveToFile();
        if (StringUtil.isEmpty(vipStatus)) {
            vipStatus = "-1";
        }
        CommonSetting.instance().setVipEndTime(vipEndTime);
        CommonSetting.instance().setVipStatus(vipStatus);

        RxBus.get().post("refresh",new RefreshEvent("userinfo"));
        RxBus.get().post("refresh",new RefreshEvent("vip"));
        RxBus.get().post("refresh",new RefreshEvent("export"));

        // An active VIP resets charge_num; any other status leaves it as it was.
        if (vipStatus.equals("1")){
            SPUtils.put("charge_num",0);
        }
        if (listener != null) {
            listener.onSuccess();
        }
    }

    public void logout(final OnCallBackTwoResult listener) {
        // Runs a non-payment refresh with no listener, so results show only through stored
        // settings and refresh events.
        update("", null);
    }

    /**
     * 支付结果监听
     */
    public interface OnPayVipListener {

        void onSuccess();
        /**
         * In this class showTip is always called with code 400.
         */
        void showTip(int code, String msg);
    }

    /**
     * 消费金币结果监听
     */
    public interface OnConsumeCoinListener {

        void consumeSuccess();
        void consumeFailed();
    }

    public interface OnCallBackTwoResult {
        void onSuccess();
        void onFailed(String json);
    }
}
