/*
 * Drives the login screen, offering carrier one-key login, WeChat authorization and a switch to
 * phone-number login, with the first two gated on a privacy-consent checkbox. One-key login runs
 * through the auth helper configured in sdkInit: a token from its listener is exchanged with the
 * server for a phone number, and that number is then passed to ThirdPartLogin. WeChat login
 * collects profile fields from the share SDK callback and passes them to the same ThirdPartLogin
 * helper. Either path reports back through onSuccess or onFailed, which post to the handler so
 * hiding the loading dialog and finishing happen on the main thread.
 */
package com.dalvilia.cktree.ui.mine.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;

import cn.gravity.android.aop.GravityEngineAutoTrackHelper;

import com.hjq.toast.Toaster;
import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.hwangjr.rxbus.thread.EventThread;
import com.fenvero.common.utils.StringUtil;
import com.mobile.auth.gatewayauth.AuthUIConfig;
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;
import com.mobile.auth.gatewayauth.ResultCode;
import com.mobile.auth.gatewayauth.TokenResultListener;
import com.mobile.auth.gatewayauth.model.TokenRet;
import com.dalvilia.cktree.R;
import com.dalvilia.cktree.app.BaseApplication;
import com.dalvilia.cktree.base.BaseActivity;
import com.dalvilia.cktree.databinding.ActivityLoginBinding;
import com.dalvilia.cktree.event.RefreshEvent;
import com.dalvilia.cktree.ext.ExtKt;
import com.dalvilia.cktree.http.BizPath;
import com.dalvilia.cktree.http.interfaces.HttpCallBackListener;
import com.dalvilia.cktree.ui.common.activity.WebViewActivityKt;
import com.dalvilia.cktree.ui.mine.entity.OneKeyPhoneRsp;
import com.dalvilia.cktree.utils.Utils;
import com.dalvilia.cktree.utils.mingyangutils.DialogHelper;
import com.dalvilia.cktree.utils.mingyangutils.ExecutorManager;
import com.dalvilia.cktree.utils.mingyangutils.GsonUtils;
import com.dalvilia.cktree.utils.mingyangutils.bean.ParamsInfos;
import com.dalvilia.cktree.utils.mingyangutils.http.ThirdPartLogin;
import com.dalvilia.cktree.utils.mingyangutils.utils.SPUtils;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

public class LoginActivity extends BaseActivity implements ThirdPartLogin.OnCallBackTwoResult {

    private ActivityLoginBinding loginBinding;
    /**
     * Read from the "key" intent extra. When true, the title bar's back view is hidden, and the
     * back key needs a double press, which then quits the whole app instead of just closing this
     * screen.
     */
    private boolean mIsOnlyLogin = false;
    UMShareAPI shareApi;
    ImageView choiceImage;
    /**
     * Consent state shared by the checkbox and both gated login buttons; the checkbox image is
     * updated in step with it.
     */
    boolean agreed = false;
    /**
     * Filled from the server reply in requestPhoneNum and read by phoneLogin once the PHONE_LOGIN
     * message arrives.
     */
    String phoneNumber;

    /**
     * Created in sdkInit and fetched again in oneKeyLogin; the token listener calls back into
     * whichever instance is stored here.
     */
    private PhoneNumberAuthHelper mPhoneNumberAuthHelper;

    private TokenResultListener mTokenResultListener;

    private ProgressDialog mProgressDialog;

    /**
     * Message codes for the handler below; PHONE_LOGIN is only a message id, unrelated to the 2000
     * ms back-press window.
     */
    private final static int GO_HOME = 0;
    private final static int SHOW_MSG = 1;
    private final static int PHONE_LOGIN = 2000;

    public static final long DOUBLE_BACK_PRESS_TIMEOUT = 2000L;
    /**
     * Time of the last back press that showed the exit hint; 0 means there has been none yet.
     */
    private long mTime = 0;
    /**
     * Runs login results on the main thread; messages arriving after the activity has started
     * finishing are dropped.
     */
    private final Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (isFinishing()) return false;
            switch (msg.what) {
                case GO_HOME:
                    // Saves the current version code under the version key before leaving after a
                    // successful login.
                    SPUtils.put("version", Utils.getVersionCode());
                    hideLoading();
                    finish();
                    break;
                case SHOW_MSG:
                    String str = (String) msg.obj;
                    hideLoading();
                    showMsg(str);
                    break;
                case PHONE_LOGIN:
                    phoneLogin();
                    break;
            }
            return false;
        }
    });

    @NonNull
    @Override
    protected View createContentView() {
        loginBinding = ActivityLoginBinding.inflate(getLayoutInflater());
        return loginBinding.getRoot();
    }

    @Override
    public void start() {

    }

    /**
     * Called by ThirdPartLogin on success for both WeChat and phone login; it posts GO_HOME
     * instead of touching the UI directly.
     */
    @Override
    public void onSuccess() {
        Message message = new Message();
        message.what = GO_HOME;
        handler.sendMessage(message);
    }


    /**
     * Failure counterpart: the error text travels in msg.obj and is shown after the loading dialog
     * is hidden.
     */
    @Override
    public void onFailed(String err) {
        Message message = new Message();
        message.what = SHOW_MSG;
        message.obj = err;
        handler.sendMessage(message);
    }


    @Override
    public void initView() {
        setActivityTitle("微信登录页面");
        ExtKt.titleBarMarginTop(this, loginBinding.flTitle, true);
        choiceImage = loginBinding.mChoiceIv;
        // Sets up the one-key auth helper and its token listener before any click can reach
        // oneKeyLogin.
        sdkInit("YOUR_AUTH_SDK_SECRET");

        shareApi = UMShareAPI.get(this);
        Intent intent = getIntent();
        if (intent != null) {
            mIsOnlyLogin = intent.getBooleanExtra("key", false);
        }
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                if (mIsOnlyLogin) {
                    // Example: a press at 10000 ms stores mTime and shows the hint. A second press
                    // at 11500 ms comes 1500 ms later, inside the 2000 ms window, so every
                    // activity is finished. A second press at 12500 ms comes 2500 ms later and
                    // only restarts the window.
                    long currentTime = System.currentTimeMillis();//获取系统时间
                    if (mTime == 0 || (currentTime - mTime) > DOUBLE_BACK_PRESS_TIMEOUT) {
                        mTime = currentTime;
                        showMsg("再按一次退出程序");
                    } else {
                        BaseApplication.getInstance().finishAll();
                    }
                } else {
                    finish();
                }
            }
        });

        if (mIsOnlyLogin) {
            acquireTitleBar().getLeftView().setVisibility(View.GONE);
        }
        Utils.UMInit(this);
    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {
        super.initListener();
        // Every clickable view routes to onViewClicked, which dispatches by view id, and each
        // click is also reported to the tracking helper.
        choiceImage.setOnClickListener(v -> {
            onViewClicked(choiceImage);
            GravityEngineAutoTrackHelper.trackViewOnClick(v);
        });
        loginBinding.mOneLoginLl.setOnClickListener(v -> {
            onViewClicked(loginBinding.mOneLoginLl);
            GravityEngineAutoTrackHelper.trackViewOnClick(v);
        });
        loginBinding.userStatement.setOnClickListener(v -> {
            onViewClicked(loginBinding.userStatement);
            GravityEngineAutoTrackHelper.trackViewOnClick(v);
        });
        loginBinding.privacy.setOnClickListener(v -> {
            onViewClicked(loginBinding.privacy);
            GravityEngineAutoTrackHelper.trackViewOnClick(v);
        });
        loginBinding.mobile.setOnClickListener(v -> {
            onViewClicked(loginBinding.mobile);
            GravityEngineAutoTrackHelper.trackViewOnClick(v);
        });
        loginBinding.wx.setOnClickListener(v -> {
            onViewClicked(loginBinding.wx);
            GravityEngineAutoTrackHelper.trackViewOnClick(v);
        });
    }


    /**
     * Forwarded to the share SDK so the result of the WeChat authorization can reach its listener.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(LoginActivity.this).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Receives the WeChat profile requested by getPlatformInfo; on error or cancel it posts a
     * hide_logining refresh event on the bus instead.
     */
    UMAuthListener wechatAuthListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {

        }

        @Override
        public void onComplete(SHARE_MEDIA share_media, int action, Map<String, String> data) {
            // Only a platform whose name contains "wx" starts a login; other completions are
            // ignored.
            if (share_media.getName().contains("wx")) {
                ParamsInfos param = new ParamsInfos();
                param.authtype = "WX";
                param.unionid = data.get("unionid");
                param.openid = data.get("openid");
                param.name = data.get("name");
                param.photo = data.get("iconurl");
                // "男" maps to "0", and any other or missing gender maps to "1".
                param.sex = "男".equals(data.get("gender")) ? "0" : "1";
                // Recorded as installed because a WeChat authorization has just completed.
                SPUtils.put("isWeixinInstalled", true);
                onThirdLogin(param);
            }
        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            // Only the not-installed error gets a specific message, chosen by platform name; every
            // error still posts the hide event.
            if (t.getMessage().contains("没有安装应用")) {
                if (platform.getName().contains("wx")) {
                    showMsg("请先安装微信！");
                } else if (platform.getName().equals("qq")) {
                    showMsg("请先安装QQ！");
                }
            }
            RxBus.get().post("refresh", new RefreshEvent("hide_logining"));
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {

            RxBus.get().post("refresh", new RefreshEvent("hide_logining"));
        }
    };


    /**
     * Bus subscriber on the refresh tag, delivered on the main thread; of the event types, only
     * login_complete closes this screen.
     */
    @Subscribe(tags = {@Tag("refresh")}, thread = EventThread.MAIN_THREAD)
    public void onRefresh(RefreshEvent event) {
        if (event.type.equals("login_complete")) {
            finish();
        }
    }


    private void onThirdLogin(ParamsInfos params) {
        ThirdPartLogin.instance(this).loginByThird(params, this);
    }

    /**
     * Fetches the helper again with the shared token listener, checks the login service
     * environment, and asks for a token with a 5000 ms timeout; the result arrives in the listener
     * built in sdkInit.
     */
    private void oneKeyLogin() {
        mPhoneNumberAuthHelper = PhoneNumberAuthHelper.getInstance(getApplicationContext(), mTokenResultListener);
        if (mPhoneNumberAuthHelper != null) {

            mPhoneNumberAuthHelper.checkEnvAvailable(PhoneNumberAuthHelper.SERVICE_TYPE_LOGIN);

            mPhoneNumberAuthHelper.keepAuthPageLandscapeFullSreen(true);

            getLoginToken(5000);
        }
    }

    /**
     * Requires phoneNumber to have been set by requestPhoneNum; the outcome returns through
     * onSuccess or onFailed.
     */
    private void phoneLogin() {
        showLoading("登录中...");
        ThirdPartLogin.instance(this).loginByPhone(phoneNumber, this);
    }


    /**
     * Exchanges the one-key access token for the user's phone number through request code 10007. A
     * reply with no data, or one that fails to parse, ends the flow without any login attempt.
     */
    private void requestPhoneNum(String accessToken) {
        HashMap<String, String> map = new HashMap<>();
        map.put("accesstoken", accessToken);
        http(BizPath.BASE.getPath(), "10007", map, true, false, new HttpCallBackListener() {
            @Override
            public void onFailed(String code, String msg) {
                if (!StringUtil.isEmpty(msg)) {
                    Toaster.show(msg);
                }
            }

            @Override
            public void onSuccess(String json) {
                try {
                    OneKeyPhoneRsp bean = GsonUtils.jsonToBean(json, OneKeyPhoneRsp.class);
                    if (bean.getData() != null) {
                        phoneNumber = bean.getData().getTelephone();
                        // Handed to the handler so phone login starts on the main thread.
                        handler.sendEmptyMessage(PHONE_LOGIN);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * Builds the token listener and configures the auth helper with the given secret and the
     * authorization page's look; this must run before oneKeyLogin.
     */
    private void sdkInit(String secretInfo) {
        mTokenResultListener = new TokenResultListener() {
            @Override
            public void onTokenSuccess(String s) {
                ExtKt.loge(this, "onTokenSuccess");

                try {
                    TokenRet tokenRet = TokenRet.fromJson(s);
                    // The page-started code is only logged; a later callback with CODE_SUCCESS
                    // carries the token.
                    if (ResultCode.CODE_START_AUTHPAGE_SUCCESS.equals(tokenRet.getCode())) {
                        ExtKt.loge(this, "onTokenSuccess  CODE_START_AUTHPAGE_SUCCESS ：" + tokenRet.getCode());
                    }
                    if (ResultCode.CODE_SUCCESS.equals(tokenRet.getCode())) {
                        ExtKt.loge(this, "onTokenSuccess CODE_SUCCESS ：" + tokenRet.getCode());
                        getResultWithToken(tokenRet.getToken());
                        // Detaches the listener once a token is in hand, so later callbacks are
                        // not handled again.
                        mPhoneNumberAuthHelper.setAuthListener(null);

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }


            }

            @Override
            public void onTokenFailed(String s) {
                ExtKt.loge(this, "onTokenFailed  ：" + s);
                mPhoneNumberAuthHelper.hideLoginLoading();
                hideLoading();

                try {
                    TokenRet tokenRet = TokenRet.fromJson(s);

                    // Every failure closes the authorization page; only failures other than user
                    // cancel or switching method show the fallback hint.
                    if (ResultCode.CODE_ERROR_USER_CANCEL.equals(tokenRet.getCode())) {

                        mPhoneNumberAuthHelper.quitLoginPage();
                    } else if (ResultCode.CODE_ERROR_USER_SWITCH.equals(tokenRet.getCode())) {

                        mPhoneNumberAuthHelper.quitLoginPage();
                    } else {
                        mPhoneNumberAuthHelper.quitLoginPage();
                        showMsg("一键登录失败请使用其他登录方式");
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                mPhoneNumberAuthHelper.setAuthListener(null);
            }
        };

        mPhoneNumberAuthHelper = PhoneNumberAuthHelper.getInstance(this, mTokenResultListener);

        //输出SDK日志
        mPhoneNumberAuthHelper.getReporter().setLoggerEnable(true);
        // Uses the secret passed in from initView.
        mPhoneNumberAuthHelper.setAuthSDKInfo(secretInfo);
        mPhoneNumberAuthHelper.setAuthUIConfig(new AuthUIConfig.Builder()
                .setLogBtnText("⼀键登录")
                .setLogBtnTextColor(Color.WHITE)
                .setLogoHidden(false)
                .setNavColor(0xFF026ED2)
                .setStatusBarColor(0xFF026ED2)
                .setNavText("免密登录")
                .setNavTextColor(Color.WHITE)
                .setNumberColor(Color.WHITE)
                .setNumberSize(28)
                .setNumberColor(Color.BLACK)
                .create()
        );
    }

    /**
     * Starts the token request with the given timeout in milliseconds and shows a loading dialog
     * that the token callbacks later hide.
     */
    public void getLoginToken(int timeOut) {
        mPhoneNumberAuthHelper.getLoginToken(this, timeOut);
        showLoading("正在唤起授权页");
    }

    /**
     * Starts the phone-number request, hides the loading dialog, then closes the authorization
     * page on the UI thread from a background task; the number itself is handled later in
     * requestPhoneNum's callback.
     */
    public void getResultWithToken(String token) {
        requestPhoneNum(token);
        hideLoading();
        ExecutorManager.run(new Runnable() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        //一键登录成功，关闭授权页面
                        mPhoneNumberAuthHelper.quitLoginPage();
                    }
                });

            }
        });
    }


    /**
     * Dispatches on view id. When the box is unticked, the one-key and WeChat buttons first show a
     * consent dialog, and confirming it ticks the box and continues the same login.
     */
    public void onViewClicked(View view) {
        int id = view.getId();
        Intent intent = new Intent();
        if (id == R.id.m_one_login_ll) {
            if (!agreed) {
                DialogHelper.consentToPrivacy(this, (dialog1, v) -> {
                    agreed = true;
                    choiceImage.setImageResource(R.mipmap.icon_select);
                    oneKeyLogin();
                });
            } else {
                oneKeyLogin();
            }
        } else if (id == R.id.m_choice_iv) {
            // Toggles consent and swaps the checkbox image to match.
            if (agreed) {
                agreed = false;
                choiceImage.setImageResource(R.mipmap.icon_unselect);
            } else {
                agreed = true;
                choiceImage.setImageResource(R.mipmap.icon_select);
            }
        } else if (id == R.id.user_statement) {
            // Opens the terms in the in-app web view; the privacy branch does the same with the
            // app name in its title.
            WebViewActivityKt.startWebViewActivity(this, "用户服务条款", "https://www.agreements.example/newapp/default/#/userAgreement/sj?app=创客树&abb=示例信息&c=示例信息技术有限公司&type=sj&appid=andcks");
        } else if (id == R.id.privacy) {
            WebViewActivityKt.startWebViewActivity(this, getString(R.string.app_name) + "隐私政策", "https://www.agreements.example/newapp/default/#/pages/privacy/sj/privacy?app=创客树&abb=示例信息&c=示例信息技术有限公司&type=sj&appid=andcks");
        } else if (id == R.id.mobile) {
            // Passes the "key" flag on to the phone login screen and closes this one.
            intent.setClass(this, MobileLoginActivity.class);
            intent.putExtra("key", mIsOnlyLogin);
            startActivity(intent);
            finish();
            return;
        } else if (id == R.id.wx) {
            if (!agreed) {
                DialogHelper.consentToPrivacy(this, (dialog1, v) -> {
                    agreed = true;
                    choiceImage.setImageResource(R.mipmap.icon_select);
                    shareApi.getPlatformInfo(this, SHARE_MEDIA.WEIXIN, wechatAuthListener);
                });
            } else {
                shareApi.getPlatformInfo(this, SHARE_MEDIA.WEIXIN, wechatAuthListener);
            }
        }
    }


}
