package com.dalvilia.cktree.ui.mine.activity;

import android.content.Intent;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;

import cn.gravity.android.aop.GravityEngineAutoTrackHelper;

import com.hwangjr.rxbus.RxBus;
import com.fenvero.common.utils.StringUtil;
import com.dalvilia.cktree.R;
import com.dalvilia.cktree.app.BaseApplication;
import com.dalvilia.cktree.base.BaseActivity;
import com.dalvilia.cktree.databinding.ActivityMobileLoginBinding;
import com.dalvilia.cktree.event.RefreshEvent;
import com.dalvilia.cktree.ext.ExtKt;
import com.dalvilia.cktree.http.BizPath;
import com.dalvilia.cktree.http.interfaces.HttpCallBackListener;
import com.dalvilia.cktree.ui.common.activity.WebViewActivityKt;
import com.dalvilia.cktree.ui.mine.entity.SendAuthCodeRsp;
import com.dalvilia.cktree.utils.Utils;
import com.dalvilia.cktree.utils.mingyangutils.DialogHelper;
import com.dalvilia.cktree.utils.mingyangutils.GsonUtils;
import com.dalvilia.cktree.utils.mingyangutils.http.ThirdPartLogin;
import com.dalvilia.cktree.utils.mingyangutils.utils.SPUtils;

import java.util.HashMap;

/**
 * Phone number and SMS code login. The code is requested with "10001" and checked against the
 * number it was sent to before ThirdPartLogin logs in by phone. One-key and WeChat login live on
 * LoginActivity, which their entries here reopen.
 */
public class MobileLoginActivity extends BaseActivity implements ThirdPartLogin.OnCallBackTwoResult {

    private static final int GO_HOME = 0;
    private static final int SHOW_MSG = 1;
    private static final long CODE_COUNTDOWN_MILLIS = 60_000L;

    private ActivityMobileLoginBinding binding;
    private boolean mIsOnlyLogin = false;
    private boolean agreed = false;
    private long mTime = 0;
    /**
     * The number the last code was sent to, and that code. Login needs both to match the input.
     */
    private String codePhone;
    private String authCode;
    private CountDownTimer countDownTimer;

    /**
     * Login results may arrive on other threads; they are routed here to reach the UI thread.
     */
    private final Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (isFinishing()) return false;
            switch (msg.what) {
                case GO_HOME:
                    SPUtils.put("version", Utils.getVersionCode());
                    hideLoading();
                    RxBus.get().post("refresh", new RefreshEvent("login_complete"));
                    finish();
                    break;
                case SHOW_MSG:
                    hideLoading();
                    showMsg((String) msg.obj);
                    break;
            }
            return false;
        }
    });

    @NonNull
    @Override
    protected View createContentView() {
        binding = ActivityMobileLoginBinding.inflate(getLayoutInflater());
        return binding.getRoot();
    }

    @Override
    public void start() {
    }

    @Override
    public void initData() {
    }

    @Override
    public void initView() {
        setActivityTitle("手机号登录页面");
        ExtKt.titleBarMarginTop(this, binding.flTitle, true);
        Intent intent = getIntent();
        if (intent != null) {
            // Same meaning as on LoginActivity: this screen is the only way in, so back needs a
            // double press and exits the app.
            mIsOnlyLogin = intent.getBooleanExtra("key", false);
        }
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                if (mIsOnlyLogin) {
                    long currentTime = System.currentTimeMillis();
                    if (mTime == 0 || (currentTime - mTime) > LoginActivity.DOUBLE_BACK_PRESS_TIMEOUT) {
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
        if (mIsOnlyLogin && acquireTitleBar() != null) {
            acquireTitleBar().getLeftView().setVisibility(View.GONE);
        }
    }

    @Override
    public void initListener() {
        super.initListener();
        binding.mChoiceIv.setOnClickListener(v -> {
            agreed = !agreed;
            binding.mChoiceIv.setImageResource(agreed ? R.mipmap.icon_select : R.mipmap.icon_unselect);
            GravityEngineAutoTrackHelper.trackViewOnClick(v);
        });
        binding.mCodeTv.setOnClickListener(v -> {
            sendCode();
            GravityEngineAutoTrackHelper.trackViewOnClick(v);
        });
        binding.mLoginTv.setOnClickListener(v -> {
            if (!agreed) {
                DialogHelper.consentToPrivacy(this, (dialog1, view) -> {
                    agreed = true;
                    binding.mChoiceIv.setImageResource(R.mipmap.icon_select);
                    login();
                });
            } else {
                login();
            }
            GravityEngineAutoTrackHelper.trackViewOnClick(v);
        });
        binding.userStatement.setOnClickListener(v -> {
            WebViewActivityKt.startWebViewActivity(this, "用户服务条款", "https://www.agreements.example/newapp/default/#/userAgreement/sj?app=创客树&abb=示例信息&c=示例信息技术有限公司&type=sj&appid=andcks");
            GravityEngineAutoTrackHelper.trackViewOnClick(v);
        });
        binding.privacy.setOnClickListener(v -> {
            WebViewActivityKt.startWebViewActivity(this, getString(R.string.app_name) + "隐私政策", "https://www.agreements.example/newapp/default/#/pages/privacy/sj/privacy?app=创客树&abb=示例信息&c=示例信息技术有限公司&type=sj&appid=andcks");
            GravityEngineAutoTrackHelper.trackViewOnClick(v);
        });
        binding.mOneLoginLl.setOnClickListener(v -> {
            backToLogin();
            GravityEngineAutoTrackHelper.trackViewOnClick(v);
        });
        binding.wx.setOnClickListener(v -> {
            backToLogin();
            GravityEngineAutoTrackHelper.trackViewOnClick(v);
        });
    }

    @Override
    public void onSuccess() {
        handler.sendEmptyMessage(GO_HOME);
    }

    @Override
    public void onFailed(String err) {
        Message message = new Message();
        message.what = SHOW_MSG;
        message.obj = err;
        handler.sendMessage(message);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Returns the trimmed number, or null after a toast when it is not an 11-digit mobile number.
     */
    private String readPhone() {
        String phone = binding.mPhoneEt.getText().toString().trim();
        if (!phone.matches("1[3-9][0-9]{9}")) {
            showMsg(phone.isEmpty() ? "请输入手机号" : "请输入正确的手机号");
            return null;
        }
        return phone;
    }

    private void sendCode() {
        String phone = readPhone();
        if (phone == null) {
            return;
        }
        binding.mCodeTv.setEnabled(false);
        HashMap<String, Object> map = new HashMap<>();
        map.put("telephone", phone);
        map.put("signname", "示例信息");
        http(BizPath.BASE.getPath(), "10001", map, true, true, new HttpCallBackListener() {
            @Override
            public void onSuccess(String json) {
                SendAuthCodeRsp rsp = GsonUtils.jsonToBean(json, SendAuthCodeRsp.class);
                String code = rsp == null || rsp.getData() == null ? null : rsp.getData().getAuthcode();
                if (StringUtil.isEmpty(code)) {
                    binding.mCodeTv.setEnabled(true);
                    showMsg("获取验证码失败，请稍后重试");
                    return;
                }
                codePhone = phone;
                authCode = code;
                showMsg("验证码已发送");
                startCountDown();
            }

            @Override
            public void onFailed(String code, String msg) {
                binding.mCodeTv.setEnabled(true);
            }
        });
    }

    /**
     * The code button stays disabled for 60 seconds and shows the seconds left.
     */
    private void startCountDown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        countDownTimer = new CountDownTimer(CODE_COUNTDOWN_MILLIS, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                binding.mCodeTv.setText("（" + (millisUntilFinished + 999L) / 1000L + "s）");
            }

            @Override
            public void onFinish() {
                binding.mCodeTv.setText("获取验证码");
                binding.mCodeTv.setEnabled(true);
            }
        }.start();
    }

    private void login() {
        String phone = readPhone();
        if (phone == null) {
            return;
        }
        String code = binding.mCodeEt.getText().toString().trim();
        if (code.isEmpty()) {
            showMsg("请输入验证码");
            return;
        }
        if (authCode == null || !phone.equals(codePhone) || !code.equals(authCode)) {
            showMsg("验证码错误");
            return;
        }
        showLoading("登录中...");
        ThirdPartLogin.instance(this).loginByPhone(phone, this);
    }

    private void backToLogin() {
        Intent intent = new Intent(this, LoginActivity.class);
        intent.putExtra("key", mIsOnlyLogin);
        startActivity(intent);
        finish();
    }
}
