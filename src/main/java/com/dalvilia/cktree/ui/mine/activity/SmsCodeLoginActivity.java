/*
 * Drives the phone-and-code form shared by its subclasses. A subclass supplies the phone input and
 * code button, then calls bindCodeForm to wire the tick, send and submit buttons. sendCode
 * validates the number, requests a code and keeps it with the number it went to, then runs a
 * 60-second countdown. loginWithCode checks the typed code against that pair locally before
 * calling ThirdPartLogin. The result returns through onSuccess or onFailed and is posted to the
 * handler, which hides the loading view and either calls onLoginSuccess or shows the error.
 */
package com.dalvilia.cktree.ui.mine.activity;

import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.EditText;
import android.widget.TextView;

import cn.gravity.android.aop.GravityEngineAutoTrackHelper;

import com.fenvero.common.utils.StringUtil;
import com.dalvilia.cktree.R;
import com.dalvilia.cktree.base.BaseActivity;
import com.dalvilia.cktree.http.BizPath;
import com.dalvilia.cktree.http.interfaces.HttpCallBackListener;
import com.dalvilia.cktree.ui.mine.entity.SendAuthCodeRsp;
import com.dalvilia.cktree.utils.mingyangutils.DialogHelper;
import com.dalvilia.cktree.utils.mingyangutils.GsonUtils;
import com.dalvilia.cktree.utils.mingyangutils.http.ThirdPartLogin;

import java.util.HashMap;

/**
 * The phone + SMS code form of MobileLoginActivity and VisitorBindActivity. The code is requested
 * with "10001" and checked against the number it was sent to before ThirdPartLogin logs in by
 * phone (a bind request while a guest id is stored).
 */
public abstract class SmsCodeLoginActivity extends BaseActivity implements ThirdPartLogin.OnCallBackTwoResult {
    /**
     * Whether the agreement tick is on. A new screen starts unticked, so the first submit asks for
     * consent.
     */
    private boolean agreed = false;

    private static final int LOGIN_SUCCESS = 0;
    private static final int SHOW_MSG = 1;
    private static final long CODE_COUNTDOWN_MILLIS = 60_000L;

    /**
     * The number the last code was sent to, and that code. Login needs both to match the input.
     */
    private String codePhone;
    /**
     * Null until a send succeeds, so loginWithCode accepts no code before one has been requested.
     */
    private String authCode;
    private CountDownTimer countDownTimer;

    /**
     * Login results may arrive on other threads; they are routed here to reach the UI thread.
     */
    private final Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Once the activity is finishing, queued results are dropped instead of touching its
            // views.
            if (isFinishing()) return false;
            switch (msg.what) {
                case LOGIN_SUCCESS:
                    hideLoading();
                    onLoginSuccess();
                    break;
                case SHOW_MSG:
                    hideLoading();
                    showMsg((String) msg.obj);
                    break;
            }
            return false;
        }
    });

    protected abstract EditText phoneInput();

    protected abstract TextView codeButton();

    /**
     * Runs on the UI thread once the phone login succeeded.
     */
    protected abstract void onLoginSuccess();

    @Override
    public void onSuccess() {
        handler.sendEmptyMessage(LOGIN_SUCCESS);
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
        // Drops any login result still queued, so onLoginSuccess cannot run after destroy.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Returns the trimmed number, or null after a toast when it is not an 11-digit mobile number.
     */
    private String readPhone() {
        String phone = phoneInput().getText().toString().trim();
        // Accepts exactly 11 digits: a 1, then a digit from 3 to 9, then nine more digits.
        // "13912345678" passes; "12912345678" and any 10-digit input do not.
        if (!phone.matches("1[3-9][0-9]{9}")) {
            showMsg(phone.isEmpty() ? "请输入手机号" : "请输入正确的手机号");
            return null;
        }
        return phone;
    }

    protected void sendCode() {
        String phone = readPhone();
        if (phone == null) {
            return;
        }
        // Disabled before the request to stop repeat sends. It is re-enabled on a failure or an
        // empty code; otherwise it stays off until the countdown ends.
        codeButton().setEnabled(false);
        HashMap<String, Object> map = new HashMap<>();
        map.put("telephone", phone);
        map.put("signname", "示例信息");
        http(BizPath.BASE.getPath(), "10001", map, true, true, new HttpCallBackListener() {
            @Override
            public void onSuccess(String json) {
                SendAuthCodeRsp rsp = GsonUtils.jsonToBean(json, SendAuthCodeRsp.class);
                // A reply that does not parse, has no data or has an empty authcode counts as a
                // failed send.
                String code = rsp == null || rsp.getData() == null ? null : rsp.getData().getAuthcode();
                if (StringUtil.isEmpty(code)) {
                    codeButton().setEnabled(true);
                    showMsg("获取验证码失败，请稍后重试");
                    return;
                }
                // The number is captured as it was when the code was sent. If the field is edited
                // afterwards, loginWithCode refuses the code.
                codePhone = phone;
                authCode = code;
                showMsg("验证码已发送");
                startCountDown();
            }

            @Override
            public void onFailed(String code, String msg) {
                codeButton().setEnabled(true);
            }
        });
    }

    /**
     * The code button stays disabled for 60 seconds and shows the seconds left.
     */
    private void startCountDown() {
        // The previous timer is cancelled so that two countdowns never write the button text at
        // once.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        countDownTimer = new CountDownTimer(CODE_COUNTDOWN_MILLIS, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Rounds the remaining time up: 59,200 ms shows 60s and 58,950 ms shows 59s.
                codeButton().setText("（" + (millisUntilFinished + 999L) / 1000L + "s）");
            }

            @Override
            public void onFinish() {
                codeButton().setText("获取验证码");
                codeButton().setEnabled(true);
            }
        }.start();
    }

    /**
     * The agreement tick, the send-code button and the submit button of both screens: submitting
     * before the tick asks for privacy consent first, then goes on.
     */
    protected void bindCodeForm(ImageView choice, EditText codeInput, View submit, String loadingTip) {
        choice.setOnClickListener(v -> {
            agreed = !agreed;
            choice.setImageResource(agreed ? R.mipmap.icon_select : R.mipmap.icon_unselect);
            GravityEngineAutoTrackHelper.trackViewOnClick(v);
        });
        // The send-code click is bound here, so codeButton must already return its view when
        // bindCodeForm runs.
        codeButton().setOnClickListener(v -> {
            sendCode();
            GravityEngineAutoTrackHelper.trackViewOnClick(v);
        });
        submit.setOnClickListener(v -> {
            if (!agreed) {
                // The consent callback sets the tick and submits in one step, so the user does not
                // have to tap submit again.
                DialogHelper.consentToPrivacy(this, (dialog1, view) -> {
                    agreed = true;
                    choice.setImageResource(R.mipmap.icon_select);
                    loginWithCode(codeInput, loadingTip);
                });
            } else {
                loginWithCode(codeInput, loadingTip);
            }
            GravityEngineAutoTrackHelper.trackViewOnClick(v);
        });
    }

    protected void loginWithCode(EditText codeInput, String loadingTip) {
        String phone = readPhone();
        if (phone == null) {
            return;
        }
        String code = codeInput.getText().toString().trim();
        if (code.isEmpty()) {
            showMsg("请输入验证码");
            return;
        }
        // A code counts only when one was received, the number matches the one it was sent to, and
        // the typed code matches. Any mismatch ends here without sending a request.
        if (authCode == null || !phone.equals(codePhone) || !code.equals(authCode)) {
            showMsg("验证码错误");
            return;
        }
        showLoading(loadingTip);
        ThirdPartLogin.instance(this).loginByPhone(phone, this);
    }
}
