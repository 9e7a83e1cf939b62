/*
 * Coordinates guest login and the prompt that lets a guest bind a real account. bindVisitorLogin
 * first makes sure an account exists, calling the backend guest login when UserBizInfo is not
 * valid. It then calls bindVisitor, which opens VisitorBindActivity only for guests. The payment
 * path uses a persisted flag: markPaymentSuccess sets it, bindAfterPaymentIfNeeded acts on it
 * later, and onBindingSuccess clears it. State is shared through the UserBizInfo singleton and
 * SPUtils.
 */
package com.dalvilia.cktree.utils.mingyangutils;

import android.app.Activity;

import com.hwangjr.rxbus.RxBus;
import com.fenvero.common.utils.StringUtil;
import com.dalvilia.cktree.app.AppConfig;
import com.dalvilia.cktree.app.configs.ConfigCenter;
import com.dalvilia.cktree.event.RefreshEvent;
import com.dalvilia.cktree.http.BizPath;
import com.dalvilia.cktree.http.RightsInterestsRequest;
import com.dalvilia.cktree.http.interfaces.HttpCallBackListener;
import com.dalvilia.cktree.ui.mine.activity.VisitorBindActivity;
import com.dalvilia.cktree.ui.mine.entity.LoginData;
import com.dalvilia.cktree.ui.mine.entity.LoginRsp;
import com.dalvilia.cktree.utils.DialogUtil;
import com.dalvilia.cktree.utils.Utils;
import com.dalvilia.cktree.utils.mingyangutils.bean.UserBizInfo;
import com.dalvilia.cktree.utils.mingyangutils.http.VisitorLoginCompat;
import com.dalvilia.cktree.utils.mingyangutils.utils.SPUtils;

import java.util.HashMap;

public class VisitorLoginManager {
    private static final String TAG = "VisitorLoginManager";
    /**
     * Preference key for the after-payment binding flag. It survives restarts, so a pending bind
     * is retried on a later call.
     */
    private static final String KEY_BIND_AFTER_PAY = "visitor_bind_after_pay_pending";

    private static VisitorLoginManager instance;

    private VisitorLoginManager() {
    }

    /**
     * Creates the single instance lazily, checking again inside the class lock.
     */
    public static VisitorLoginManager getInstance() {
        if (instance == null) {
            synchronized (VisitorLoginManager.class) {
                if (instance == null) {
                    instance = new VisitorLoginManager();
                }
            }
        }
        return instance;
    }

    public void bindAfterPaymentIfNeeded(Activity activity) {
        // A finishing or destroyed activity cannot host the binding page, so nothing happens.
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }

        boolean pending = (boolean) SPUtils.get(KEY_BIND_AFTER_PAY, false);
        if (!pending) {
            return;
        }

        // The flag is cleared once the user is no longer a guest. While the user is still a guest
        // it stays set until onBindingSuccess, so each call reopens binding.
        if (!UserBizInfo.instance().isGuest()) {
            SPUtils.put(KEY_BIND_AFTER_PAY, false);
            return;
        }

        bindVisitorLogin(activity, VisitorBindingPolicy.Scene.AFTER_PAY);
    }

    public void bindVisitor(Activity activity, boolean forceMode) {
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        // Non-guests already have an account, so no binding page is opened.
        if (!UserBizInfo.instance().isGuest()) {
            return;
        }
        VisitorBindActivity.startThis(activity, forceMode);
    }

    /**
     * 按业务场景绑定游客账号，是否使用强制绑定模式由场景决定。
     *
     * @param activity 当前 Activity 上下文
     * @param scene    触发绑定的业务场景，决定是否使用强制绑定模式
     */
    public void bindVisitorLogin(Activity activity, VisitorBindingPolicy.Scene scene) {
        bindVisitorLogin(activity, scene.isForced());
    }

    /**
     * Returns true when binding was started, telling the caller to hold back the feature; false
     * means the feature may go ahead.
     */
    public boolean guardVisitorUse(Activity activity) {
        if (!shouldBindVisitorBeforeUse()) {
            return false;
        }
        bindVisitorLogin(activity, VisitorBindingPolicy.Scene.FEATURE_USE);
        return true;
    }

    /**
     * 绑定游客账号逻辑。
     *
     * <p>若当前尚未登录游客，会先调用游客登录接口，成功后再弹出绑定页面。
     * 本方法为强制绑定模式。
     *
     * @param activity 当前 Activity 上下文
     */
    public void bindVisitorLogin(Activity activity) {
        bindVisitorLogin(activity, true);
    }

    /**
     * 游客登录逻辑。
     *
     * <p>若已存在有效账号则直接回调；否则调用后端获取游客身份信息（userid、sid、guestid 等），
     * 并保存至本地，同时触发数据刷新。
     *
     * <p>若为首次登录，还会触发注册信息上报。
     *
     * @param activity 当前 Activity 上下文
     */
    public void visitorLogin(Activity activity) {
        visitorLogin(activity, null);
    }

    /**
     * 游客登录逻辑（带回调）。
     *
     * <p>逻辑与 {@link #visitorLogin(Activity)} 相同，
     * 若登录成功后可在 {@code onCallBackListener} 中得到回调通知。
     *
     * @param activity          当前 Activity 上下文
     * @param onCallBackListener 登录完成回调接口
     */
    public void visitorLogin(Activity activity, OnCallBackListener onCallBackListener) {
        // A valid account skips the network: the callback runs and a refresh event is posted at
        // once.
        if (UserBizInfo.instance().isValid()) {
            if(onCallBackListener != null){
                onCallBackListener.callBack();
            }
            RxBus.get().post("refresh", new RefreshEvent("userinfo"));
            return;
        }
        HashMap<String, Object> param = new HashMap<>();
        RightsInterestsRequest.http(activity,
                BizPath.BASE.getPath(),
                "10008",
                param,
                new HttpCallBackListener() {
                    @Override
                    public void onSuccess(String data) {
                        try {
                            LoginRsp result = GsonUtils.jsonToBean(data, LoginRsp.class);
                            // Any code other than "0" is a failed login. The loading dialog is
                            // hidden only when a callback exists, which matches bindVisitorLogin
                            // showing the dialog before passing one.
                            if (result == null || !"0".equals(result.getCode())) {
                                if (onCallBackListener != null) {
                                    DialogUtil.INSTANCE.hideLoading();
                                }
                                return;
                            }
                            LoginData userInfoData = result.getData();
                            if (userInfoData != null) {
                                String backendUserId = userInfoData.getUserid();
                                // The guest id is sanitized first because both the resolved user
                                // id and the display name are derived from it.
                                String backendGuestId = VisitorLoginCompat.sanitizeGuestId(
                                        userInfoData.getGuestid());
                                UserBizInfo.instance().userid = VisitorLoginCompat.resolveUserId(
                                        backendUserId, backendGuestId);
                                UserBizInfo.instance().name = VisitorLoginCompat.resolveGuestDisplayName(
                                        backendGuestId,
                                        userInfoData.getName(),
                                        UserBizInfo.instance().userid);
                                // A null or false flag from the backend leaves isFirstLogin false.
                                UserBizInfo.instance().isFirstLogin = Boolean.TRUE.equals(userInfoData.getIsfirstlogin());
                                if (UserBizInfo.instance().isFirstLogin) {
                                    // The channel is filled in before the registration report when
                                    // it is not yet set.
                                    if (StringUtil.isEmpty(AppConfig.df)) {
                                        AppConfig.df = Utils.getAppChannel();
                                    }
                                    //注册相关数据上报
                                    RetainManager.getInstance().requestRegister(activity);
                                }
                                // guestid and sid are stored after the registration report. An
                                // exception there lands in the catch and skips storing them and
                                // the save.
                                UserBizInfo.instance().guestid = backendGuestId;
                                UserBizInfo.instance().sid = userInfoData.getSid();
                                // Saving before the refresh event and the callback means listeners
                                // and the SDK base config already see the new identity.
                                UserBizInfo.instance().saveToFile();
                                RxBus.get().post("refresh", new RefreshEvent("userinfo"));
                                if(onCallBackListener != null){
                                    onCallBackListener.callBack();
                                }
                            }
                        } catch (Exception ignore) {
                            if (onCallBackListener != null) {
                                DialogUtil.INSTANCE.hideLoading();
                            }
                        }

                    }

                    @Override
                    public void onFailed(String errCode, String errMsg) {
                        if (onCallBackListener != null) {
                            DialogUtil.INSTANCE.hideLoading();
                        }
                    }
                }
        );
    }

    /**
     * 绑定游客账号。
     *
     * <p>若当前无有效账号，则会先执行 {@link #visitorLogin(Activity, OnCallBackListener)}，
     * 再触发绑定流程。
     *
     * @param activity  当前 Activity 上下文
     * @param forceMode 是否强制绑定模式
     */
    public void bindVisitorLogin(Activity activity, boolean forceMode) {
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        if (!UserBizInfo.instance().isValid()) {
            // The dialog shown here is hidden either in the callback below or in visitorLogin's
            // failure paths.
            DialogUtil.INSTANCE.showLoading("游客登录中...");
            visitorLogin(activity, new OnCallBackListener() {
                @Override
                public void callBack() {
                    DialogUtil.INSTANCE.hideLoading();
                    // Login is asynchronous, so the activity is checked again before the binding
                    // page opens.
                    if (activity.isFinishing() || activity.isDestroyed()) {
                        return;
                    }
                    bindVisitor(activity, forceMode);
                }
            });
            return;
        }
        bindVisitor(activity, forceMode);
    }

    public void markPaymentSuccess() {
        // A pending bind is recorded only for guests, and only when the config does not bind
        // before payment; otherwise nothing changes.
        boolean bindBeforePay = ConfigCenter.bindVisitorByPay();
        boolean guest = UserBizInfo.instance().isGuest();
        if (VisitorBindingPolicy.needsAfterPayBinding(bindBeforePay, guest)) {
            SPUtils.put(KEY_BIND_AFTER_PAY, true);
        }
    }

    public boolean shouldBindVisitorBeforePay() {
        return ConfigCenter.bindVisitorByPay() && UserBizInfo.instance().isGuest();
    }

    public boolean shouldBindVisitorBeforeUse() {
        // Delegates to VisitorBindingPolicy, so a user without a valid account also needs binding
        // when feature binding is enabled.
        return VisitorBindingPolicy.needsFeatureBinding(
                ConfigCenter.bindVisitorByFunc(),
                UserBizInfo.instance().isGuest(),
                UserBizInfo.instance().isValid());
    }

    public void onBindingSuccess() {
        // Clears the after-payment flag so that bindAfterPaymentIfNeeded stops reopening the page.
        SPUtils.put(KEY_BIND_AFTER_PAY, false);
    }

    /**
     * 游客登录回调接口。
     */
    public interface OnCallBackListener {
        /**
         * 登录完成回调。
         */
        void callBack();
    }
}
