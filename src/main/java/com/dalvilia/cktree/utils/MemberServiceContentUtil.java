/*
 * Builds the membership-service notice as a SpannableStringBuilder, marks four fixed character
 * ranges with a red foreground color and a ClickableSpan, then installs it on the given TextView.
 * Three of the clickable ranges open a web page through startWebViewActivity with a title and
 * address, and one opens the equity dialog via VipDialogHelper; each click is also reported to the
 * auto-track helper. The spans respond to taps because the TextView gets LinkMovementMethod before
 * the text is set.
 */
package com.dalvilia.cktree.utils;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import cn.gravity.android.aop.GravityEngineAutoTrackHelper;

import com.dalvilia.cktree.constant.Constant;
import com.dalvilia.cktree.ui.common.activity.WebViewActivityKt;
import com.dalvilia.cktree.ui.mine.helper.VipDialogHelper;

/**
 * 会员服务内容工具类
 */
public class MemberServiceContentUtil {

    /**
     * 设置会员服务内容到TextView
     *
     * @param textView   目标TextView
     * @param mContext   上下文
     */
    public static void setMemberServiceContent(TextView textView, Context mContext) {
        // The span ranges below are hard-coded character offsets into this exact string, counting
        // each \n and each full-width punctuation mark as one char, so any edit before or inside a
        // range shifts the clickable text; for example, index 33 is the first character after the
        // 《 at index 32.
        String tips = "1、开通会员后不支持退款，建议试用满意后再购买；\n" +
                "如有疑问请查看《消费者权益保护法》第二十五条：\n" +
                "经营者采用网络、电视、电话、邮购等方式销售商品，\n" +
                "消费者有权自收到商品之日起七日内退货，且无需说明理由，\n" +
                "但下列商品除外：\n" +
                "(一)消费者定作的；\n" +
                "(二)鲜活易腐的；\n" +
                "(三)在线下载或者消费者拆封的音像制品、计算机软件等数字化商品；\n" +
                "(四)交付的报纸、期刊。\n\n" +
                "2、开通特权则默认已同意《用户协议》、《隐私协议》。\n\n" +
                "3、若开通会员后10分钟内会员仍然没有到账，请在个人中心页面点击刷新会员，或者联系客服。\n\n" +
                "4、会员未到期续费时，续费会员时长将在原会员到期时长基础上叠加；\n\n" +
                "5、特权时长中，1个月=30天；\n\n" +
                "6、若您对会员功能权益了解不够清晰，您可以选择查看《会员权益对比》。\n\n" +
                "7、如有其他疑问，请联系客服。";
        SpannableStringBuilder spannableString = new SpannableStringBuilder(tips);

        // 消费者权益保护法点击范围：33 到 41
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#FE6762")), 33, 41, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Captures mContext, so the span holds the caller's Context for as long as the TextView
        // keeps this text.
        ClickableSpan consumerClickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                //跳转至h5页面
                WebViewActivityKt.startWebViewActivity(mContext, "消费者权益保护法", Constant.CONSUMER_RIGHTS_URL);
                GravityEngineAutoTrackHelper.trackViewOnClick(widget, "");
            }
            // Overriding without calling super skips ClickableSpan's default link color and
            // underline, so the red ForegroundColorSpan on the same range stays visible and no
            // underline is drawn.
            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
            }
        };
        // Same start and end as the color span, so the tappable area matches the colored text
        // exactly.
        spannableString.setSpan(consumerClickableSpan, 33, 41, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // 用户协议点击范围：192 到 196
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#FE6762")), 192, 196, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Same pattern as the consumer span, with the address written inline rather than taken
        // from Constant.
        ClickableSpan userAgreementClickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                //跳转至h5页面
                String url = "https://app.example/newapp/default/#/userAgreement/sj?app=ExampleApp&abb=ExampleCo&c=ExampleCompany&type=sj&appid=YOUR_APP_ID";
                WebViewActivityKt.startWebViewActivity(mContext, "用户协议", url);
                GravityEngineAutoTrackHelper.trackViewOnClick(widget, "");
            }
            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
            }
        };
        spannableString.setSpan(userAgreementClickableSpan, 192, 196, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // 隐私政策点击范围：199 到 203
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#FE6762")), 199, 203, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ClickableSpan privacyPolicyClickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                //跳转至h5页面
                String url = "https://app.example/newapp/default/#/pages/privacy/sj/privacy?app=ExampleApp&abb=ExampleCo&c=ExampleCompany&type=sj&appid=YOUR_APP_ID";
                WebViewActivityKt.startWebViewActivity(mContext, "隐私政策", url);
                GravityEngineAutoTrackHelper.trackViewOnClick(widget, "");
            }
            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
            }
        };
        // Starts at 199, three characters after the user-agreement span ends at 196, leaving the
        // characters between the two ranges unstyled and not clickable.
        spannableString.setSpan(privacyPolicyClickableSpan, 199, 203, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // 特权权益点击范围：331 到 337
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#FE6762")), 331, 337, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Unlike the others, this span opens an in-app dialog through the VipDialogHelper
        // singleton and does not use mContext.
        ClickableSpan equityForTheRightClickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                //打开特权权益弹框
                VipDialogHelper.INSTANCE.showEquityDialog();
                GravityEngineAutoTrackHelper.trackViewOnClick(widget, "");
            }
            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
            }
        };
        spannableString.setSpan(equityForTheRightClickableSpan, 331, 337, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // 订阅服务协议点击事件，未应用到文本上
        ClickableSpan uerAgreementClickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                //跳转至h5页面
                String url = "https://app.example/newapp/default/#/pages/autoCost/andord?app=ExampleApp&abb=ExampleCo&c=ExampleCompany&type=sj&appid=YOUR_APP_ID";
                WebViewActivityKt.startWebViewActivity(mContext, "订阅服务协议", url);
                GravityEngineAutoTrackHelper.trackViewOnClick(widget, "");
            }
            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
            }
        };

        // Without LinkMovementMethod, taps on the ClickableSpans are not dispatched to their
        // onClick.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        // Replaces any existing text, and each call builds fresh spans and click handlers from
        // scratch.
        textView.setText(spannableString);
    }
}
