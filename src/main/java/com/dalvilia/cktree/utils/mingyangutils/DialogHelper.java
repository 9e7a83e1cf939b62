/*
 * Shows a bottom-anchored privacy consent dialog built with BaseDialog2.Builder. The close icon
 * only dismisses it. The two link views each open the in-app web view with a title and a fixed
 * agreement address, and leave the dialog open. The confirm button first runs the caller's
 * listener and then dismisses. Tapping outside or pressing back also cancels the dialog without
 * calling the listener.
 */
package com.dalvilia.cktree.utils.mingyangutils;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;

import com.dalvilia.cktree.R;
import com.dalvilia.cktree.base.BaseDialog2;
import com.dalvilia.cktree.base.action.AnimAction;
import com.dalvilia.cktree.ui.common.activity.WebViewActivityKt;

public class DialogHelper {

    /** 用户须知  隐私政策*/
    public static void consentToPrivacy(Activity activity, BaseDialog2.OnClickListener onClickListener){

        BaseDialog2.Builder builder = new  BaseDialog2.Builder<>(activity);
        builder.setContentView(R.layout.dialog_consent_privacy)
                .setGravity(Gravity.BOTTOM)
                .setAnimStyle(AnimAction.ANIM_BOTTOM)
                .setCancelable(true)
                .setCanceledOnTouchOutside(true)
                .setOnClickListener(R.id.iv_close, (dialog, view) -> {
                    // The close handler dismisses only when it receives a non-null dialog.
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                })
                .setOnClickListener(R.id.user_statement, (dialog, view) -> {
                    // Opening the web view does not dismiss the dialog, so the user comes back to
                    // it after reading.
                    WebViewActivityKt.startWebViewActivity(activity,
                            // 启动 webview
                            "用户服务条款",// 标题
                                    "https://www.app.example/" + "newapp" +
                                            "/default/" + "#/" + "userAgreement" + "/sj" +
                                            "?app=创客树&abb=样板科技&c=样板科技有限公司" +
                                            "&type=sj&appid=andcks");// 网址
                })

            .setOnClickListener(R.id.privacy, (dialog, view) -> {
                WebViewActivityKt.startWebViewActivity(activity,
                         "隐私政策",// 标题
                                "https://www.app.example/" + "newapp" +
                                        "/default/" + "#/" + "pages/privacy" + "/sj" + "/privacy" +
                                        "?app=创客树&abb=样板科技&c=样板科技有限公司" +
                                        "&type=sj&appid=andcks");// 网址
              })

        .setOnClickListener(R.id.tv_ok, new BaseDialog2.OnClickListener<View>(){
            @Override
            public void onClick(BaseDialog2 dialog, View view) {
                // The listener runs while the dialog is still showing; dismiss follows whether or
                // not a listener was given.
                if (onClickListener!=null)
                onClickListener.onClick(dialog ,view);
                dialog.dismiss();
            }
        });

        // show builds the dialog from all the settings above and returns at once, without waiting
        // for the user's choice.
        builder.show();
    }
}
