/*
 * Runs the phone login screen on top of SmsCodeLoginActivity's shared form. createContentView
 * inflates the layout and keeps the binding, phoneInput and codeButton hand two of its views to
 * the base class, and initListener passes the rest to bindCodeForm. A successful login returns
 * through onLoginSuccess, which records the version, broadcasts a refresh and closes the screen.
 * The "key" extra decides whether back simply finishes or needs a timed double press that ends the
 * whole app; backToLogin carries the same flag to LoginActivity.
 */
package com.dalvilia.cktree.ui.mine.activity;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;

import cn.gravity.android.aop.GravityEngineAutoTrackHelper;

import com.hwangjr.rxbus.RxBus;
import com.dalvilia.cktree.R;
import com.dalvilia.cktree.app.BaseApplication;
import com.dalvilia.cktree.databinding.ActivityMobileLoginBinding;
import com.dalvilia.cktree.event.RefreshEvent;
import com.dalvilia.cktree.ext.ExtKt;
import com.dalvilia.cktree.ui.common.activity.WebViewActivityKt;
import com.dalvilia.cktree.utils.Utils;
import com.dalvilia.cktree.utils.mingyangutils.DialogHelper;
import com.dalvilia.cktree.utils.mingyangutils.utils.SPUtils;

/**
 * Phone number and SMS code login (the form is SmsCodeLoginActivity's). One-key and WeChat login
 * live on LoginActivity, which their entries here reopen.
 */
public class MobileLoginActivity extends SmsCodeLoginActivity {

    /**
     * Set in createContentView. phoneInput, codeButton and every listener read it, so none of them
     * may run earlier.
     */
    private ActivityMobileLoginBinding binding;
    private boolean mIsOnlyLogin = false;
    /**
     * Time of the last back press that showed the exit hint, or 0 before any press. It is used
     * only when mIsOnlyLogin is true.
     */
    private long mTime = 0;

    @Override
    protected EditText phoneInput() {
        return binding.mPhoneEt;
    }

    @Override
    protected TextView codeButton() {
        return binding.mCodeTv;
    }

    @Override
    protected void onLoginSuccess() {
        // SetActivity's withdraw-consent path resets this same "version" key to 0; a login stores
        // the current version code here.
        SPUtils.put("version", Utils.getVersionCode());
        RxBus.get().post("refresh", new RefreshEvent("login_complete"));
        finish();
    }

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
                    // With timeout T, a first press only records the time and shows the hint. A
                    // press more than T after the last hint counts as a first press again. A
                    // second press within T ends all activities.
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
        // There is no earlier screen to return to, so the title bar's left button is hidden.
        // acquireTitleBar is checked for null before use.
        if (mIsOnlyLogin && acquireTitleBar() != null) {
            acquireTitleBar().getLeftView().setVisibility(View.GONE);
        }
    }

    @Override
    public void initListener() {
        super.initListener();
        bindCodeForm(binding.mChoiceIv, binding.mCodeEt, binding.mLoginTv, "登录中...");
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

    private void backToLogin() {
        Intent intent = new Intent(this, LoginActivity.class);
        // Carries the only-login flag over so LoginActivity keeps the same back behaviour.
        // Finishing afterwards keeps this screen from staying beneath it.
        intent.putExtra("key", mIsOnlyLogin);
        startActivity(intent);
        finish();
    }
}
