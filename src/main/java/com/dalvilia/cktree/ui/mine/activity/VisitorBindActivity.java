package com.dalvilia.cktree.ui.mine.activity;

import android.app.Activity;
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
import com.dalvilia.cktree.databinding.ActivityVisitorLoginBinding;
import com.dalvilia.cktree.event.RefreshEvent;
import com.dalvilia.cktree.http.BizPath;
import com.dalvilia.cktree.http.interfaces.HttpCallBackListener;
import com.dalvilia.cktree.ui.common.activity.WebViewActivityKt;
import com.dalvilia.cktree.ui.mine.entity.SendAuthCodeRsp;
import com.dalvilia.cktree.utils.mingyangutils.DialogHelper;
import com.dalvilia.cktree.utils.mingyangutils.GsonUtils;
import com.dalvilia.cktree.utils.mingyangutils.VisitorLoginManager;
import com.dalvilia.cktree.utils.mingyangutils.bean.UserBizInfo;
import com.dalvilia.cktree.utils.mingyangutils.http.ThirdPartLogin;
import com.dalvilia.cktree.utils.mingyangutils.http.VisitorBindCompat;

import java.util.HashMap;

/**
 * Binds the current guest to a real account. The phone form logs in by phone while the guest id is
 * still stored, so the request goes out as the bind request. One-key and WeChat binding go through
 * LoginActivity, whose login binds the same way. In force mode the back arrow is hidden and back
 * needs a double press, which exits the app.
 */
public class VisitorBindActivity extends BaseActivity implements ThirdPartLogin.OnCallBackTwoResult {

    private static final String EXTRA_FORCE = "force";
    private static final int BIND_SUCCESS = 0;
    private static final int SHOW_MSG = 1;
    private static final long CODE_COUNTDOWN_MILLIS = 60_000L;

    private ActivityVisitorLoginBinding binding;
    private boolean forceMode = false;
    private boolean agreed = false;
    private long mTime = 0;
    /**
     * The number the last code was sent to, and that code. Binding needs both to match the input.
     */
    private String codePhone;
    private String authCode;
    private CountDownTimer countDownTimer;

    private final Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (isFinishing()) return false;
            switch (msg.what) {
                case BIND_SUCCESS:
                    hideLoading();
                    VisitorLoginManager.getInstance().onBindingSuccess();
                    RxBus.get().post("refresh", new RefreshEvent("login_complete"));
                    showMsg("绑定成功");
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
            finish();
            return;
        }
        forceMode = getIntent() != null && getIntent().getBooleanExtra(EXTRA_FORCE, false);
        binding.mTitleTv.setText("绑定账号");
        binding.mTipTv.setText(forceMode
                ? "当前为游客账号，请先绑定账号后继续使用"
                : "绑定后，游客账号的会员权益和作品将保留在绑定的账号中");
        binding.mBackIv.setVisibility(forceMode ? View.GONE : View.VISIBLE);
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                if (!forceMode) {
                    finish();
                    return;
                }
                long currentTime = System.currentTimeMillis();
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
        binding.mBackIv.setOnClickListener(v -> {
            finish();
            GravityEngineAutoTrackHelper.trackViewOnClick(v);
        });
        binding.mChoiceIv.setOnClickListener(v -> {
            agreed = !agreed;
            binding.mChoiceIv.setImageResource(agreed ? R.mipmap.icon_select : R.mipmap.icon_unselect);
            GravityEngineAutoTrackHelper.trackViewOnClick(v);
        });
        binding.mCodeTv.setOnClickListener(v -> {
            sendCode();
            GravityEngineAutoTrackHelper.trackViewOnClick(v);
        });
        binding.mBindTv.setOnClickListener(v -> {
            if (!agreed) {
                DialogHelper.consentToPrivacy(this, (dialog1, view) -> {
                    agreed = true;
                    binding.mChoiceIv.setImageResource(R.mipmap.icon_select);
                    bindPhone();
                });
            } else {
                bindPhone();
            }
            GravityEngineAutoTrackHelper.trackViewOnClick(v);
        });
        binding.mobile.setOnClickListener(v -> {
            binding.mMobileLl.setVisibility(View.VISIBLE);
            binding.mMobileEt.requestFocus();
            GravityEngineAutoTrackHelper.trackViewOnClick(v);
        });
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

    @Override
    public void onSuccess() {
        handler.sendEmptyMessage(BIND_SUCCESS);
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
        String phone = binding.mMobileEt.getText().toString().trim();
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

    private void bindPhone() {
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
        showLoading("绑定中...");
        ThirdPartLogin.instance(this).loginByPhone(phone, this);
    }
}
