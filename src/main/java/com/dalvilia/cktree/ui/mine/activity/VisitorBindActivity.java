/*
 * Reuses the shared phone-and-code form to turn a guest into a real account. initView leaves at
 * once when VisitorBindCompat reports nothing to bind. Otherwise it reads the force flag from
 * startThis and adapts the tip text, back arrow and back handler to it. initListener binds the
 * form to the bind button, reveals the phone form on demand, and sends the one-key and WeChat
 * entries to LoginActivity. A successful phone login returns through onLoginSuccess, which reports
 * the bind to VisitorLoginManager and broadcasts the refresh.
 */
package com.dalvilia.cktree.ui.mine.activity;

import android.app.Activity;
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
import com.dalvilia.cktree.databinding.ActivityVisitorLoginBinding;
import com.dalvilia.cktree.event.RefreshEvent;
import com.dalvilia.cktree.ui.common.activity.WebViewActivityKt;
import com.dalvilia.cktree.utils.mingyangutils.DialogHelper;
import com.dalvilia.cktree.utils.mingyangutils.VisitorLoginManager;
import com.dalvilia.cktree.utils.mingyangutils.bean.UserBizInfo;
import com.dalvilia.cktree.utils.mingyangutils.http.VisitorBindCompat;

/**
 * Binds the current guest to a real account. The phone form logs in by phone while the guest id is
 * still stored, so the request goes out as the bind request. One-key and WeChat binding go through
 * LoginActivity, whose login binds the same way. In force mode the back arrow is hidden and back
 * needs a double press, which exits the app.
 */
public class VisitorBindActivity extends SmsCodeLoginActivity {

    /**
     * Intent extra written by startThis and read in initView; if it is absent, the screen is not
     * forced.
     */
    private static final String EXTRA_FORCE = "force";

    private ActivityVisitorLoginBinding binding;
    private boolean forceMode = false;
    /**
     * Time of the last back press that showed the hint, or 0 before any press. It is used only in
     * force mode.
     */
    private long mTime = 0;

    @Override
    protected EditText phoneInput() {
        return binding.mMobileEt;
    }

    @Override
    protected TextView codeButton() {
        return binding.mCodeTv;
    }

    @Override
    protected void onLoginSuccess() {
        VisitorLoginManager.getInstance().onBindingSuccess();
        RxBus.get().post("refresh", new RefreshEvent("login_complete"));
        showMsg("绑定成功");
        finish();
    }

    public static void startThis(Activity activity, boolean forceMode) {
        Intent intent = new Intent(activity, VisitorBindActivity.class);
        intent.putExtra(EXTRA_FORCE, forceMode);
        activity.startActivity(intent);
    }

    @NonNull
    @Override
    protected View createContentView() {
        binding = ActivityVisitorLoginBinding.inflate(getLayoutInflater());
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
        setActivityTitle("游客绑定页面");
        // Nothing to bind once the stored guest id is gone, e.g. after a bind finished elsewhere.
        if (!VisitorBindCompat.shouldShowVisitorBindPage(UserBizInfo.userid, UserBizInfo.guestid)) {
            // Returning right after finish leaves forceMode false and registers no back handler
            // for the closing screen.
            finish();
            return;
        }
        forceMode = getIntent() != null && getIntent().getBooleanExtra(EXTRA_FORCE, false);
        binding.mTitleTv.setText("绑定账号");
        binding.mTipTv.setText(forceMode
                ? "当前为游客账号，请先绑定账号后继续使用"
                : "绑定后，游客账号的会员权益和作品将保留在绑定的账号中");
        // In force mode the arrow is hidden, so the system back, with its double press, is the
        // only back route.
        binding.mBackIv.setVisibility(forceMode ? View.GONE : View.VISIBLE);
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                if (!forceMode) {
                    finish();
                    return;
                }
                long currentTime = System.currentTimeMillis();
                // With timeout T, the first press records the time and shows the hint, as does any
                // press more than T after the last hint. A second press within T ends all
                // activities.
                if (mTime == 0 || (currentTime - mTime) > LoginActivity.DOUBLE_BACK_PRESS_TIMEOUT) {
                    mTime = currentTime;
                    showMsg("请先绑定账号，再按一次退出程序");
                } else {
                    BaseApplication.getInstance().finishAll();
                }
            }
        });
    }

    @Override
    public void initListener() {
        super.initListener();
        // The arrow is hidden in force mode, so this path serves only the non-forced case.
        binding.mBackIv.setOnClickListener(v -> {
            finish();
            GravityEngineAutoTrackHelper.trackViewOnClick(v);
        });
        bindCodeForm(binding.mChoiceIv, binding.mCodeEt, binding.mBindTv, "绑定中...");
        binding.mobile.setOnClickListener(v -> {
            // Reveals the phone form and focuses its input, ready for the number.
            binding.mMobileLl.setVisibility(View.VISIBLE);
            binding.mMobileEt.requestFocus();
            GravityEngineAutoTrackHelper.trackViewOnClick(v);
        });
        // One listener serves all four other-login entries. It opens LoginActivity without the
        // "key" extra and finishes this screen, so back from there does not return here.
        View.OnClickListener otherWay = v -> {
            Intent intent = new Intent(this, LoginActivity.class);
            startActivity(intent);
            finish();
            GravityEngineAutoTrackHelper.trackViewOnClick(v);
        };
        binding.mOneLoginTv.setOnClickListener(otherWay);
        binding.wechat.setOnClickListener(otherWay);
        binding.mWechatLl.setOnClickListener(otherWay);
        binding.mWeixinLl.setOnClickListener(otherWay);
        binding.userStatement.setOnClickListener(v -> {
            WebViewActivityKt.startWebViewActivity(this, "用户服务条款", "https://www.agreements.example/newapp/default/#/userAgreement/sj?app=创客树&abb=示例信息&c=示例信息技术有限公司&type=sj&appid=andcks");
            GravityEngineAutoTrackHelper.trackViewOnClick(v);
        });
        binding.privacy.setOnClickListener(v -> {
            WebViewActivityKt.startWebViewActivity(this, getString(R.string.app_name) + "隐私政策", "https://www.agreements.example/newapp/default/#/pages/privacy/sj/privacy?app=创客树&abb=示例信息&c=示例信息技术有限公司&type=sj&appid=andcks");
            GravityEngineAutoTrackHelper.trackViewOnClick(v);
        });
    }
}
