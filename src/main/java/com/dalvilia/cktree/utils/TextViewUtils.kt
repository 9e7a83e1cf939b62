/*
 * Provides fixed agreement and notice strings plus helpers that build spanned TextView text:
 * clickable, colored phrases found by their first occurrence, or segments of differing sizes. Both
 * click helpers attach LinkMovementMethod so the spans receive taps, and each span click is also
 * reported to the tracking helper.
 */
package com.dalvilia.cktree.utils

import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.text.style.AbsoluteSizeSpan
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.TextView
import cn.gravity.android.aop.GravityEngineAutoTrackHelper

object TextViewUtils {
    val vipContent: String
        get() = "开通前请阅读《会员服务协议》和《订阅服务协议》"

    val textContent: String
        get() {
            return "1. 请试用满意后再购买，如有疑问请查看《消费者权益保护法》。\n" +
                    "2. 若开通会员后10分钟内会员仍没有到账，请在个人中心页面点击“刷新会员”，或者联系客服。\n" +
                    "3. 特权时长中，1个月=30天。\n" +
                    "4. 如有其他疑问，请联系客服。\n" +
                    "5. 查看会员权益对比。"
        }

    val vipSubscribeContent: String
        get() = "开通前请阅读《会员协议》和《自动续费协议》"


    /**
     * Makes only the first occurrence of clickableText tappable and colored; if it is absent, the
     * plain text is still set. color must be parseable by Color.parseColor, such as "#246BFD", or
     * the call throws.
     */
    fun setClickableText(
        textView: TextView,
        fullText: String,
        clickableText: String,
        color: String = "#246BFD",
        lineSpace: Float = 15f,
        onClick: () -> Unit = {}
    ) {
        // 1. 初始化 SpannableString
        val spannableString = SpannableString(fullText)

        // 2. 计算 clickableText 在 fullText 中的位置
        val startIndex = fullText.indexOf(clickableText)
        if (startIndex != -1) {
            // The end is exclusive: fullText "read terms" with clickableText "terms" gives start 5
            // and end 10.
            val endIndex = startIndex + clickableText.length

            // 3. 设置 ClickableSpan
            val clickableSpan = object : ClickableSpan() {
                override fun onClick(widget: View) {
                    onClick()
                    GravityEngineAutoTrackHelper.trackViewOnClick(widget, "")
                }
            }

            // 4. 应用 Span 到指定文本范围
            spannableString.setSpan(
                clickableSpan,
                startIndex,
                endIndex,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )

            // 设置可点击文本颜色
            spannableString.setSpan(
                ForegroundColorSpan(Color.parseColor(color)),
                startIndex,
                endIndex,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }

        // 5. 设置文本和点击行为
        textView.apply {
            text = spannableString
            // LinkMovementMethod routes touches to ClickableSpan; without it the phrase is colored
            // but never fires.
            movementMethod = LinkMovementMethod.getInstance()
            // Adds lineSpace pixels of extra spacing and multiplies the line height by 1.2.
            setLineSpacing(lineSpace, 1.2f)
        }
    }

    // 设置多个可点击文本（扩展版本）
    data class ClickableText(
        val text: String,
        val color: Int = Color.BLUE, // 默认蓝色
        val onClick: (View) -> Unit
    )

    /**
     * Works like setClickableText for several phrases, each with its own color int and a handler
     * that receives the widget. Each phrase matches only its first occurrence, so two items with
     * the same text stack their spans on one range.
     */
    fun setDynamicClickableText(
        textView: TextView,
        fullText: String,
        clickableTexts: List<ClickableText>
    ) {
        val spannableString = SpannableString(fullText)

        clickableTexts.forEach { item ->
            val startIndex = fullText.indexOf(item.text)
            if (startIndex == -1) return@forEach

            val endIndex = startIndex + item.text.length

            // 设置可点击 Span
            spannableString.setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    item.onClick(widget)
                    GravityEngineAutoTrackHelper.trackViewOnClick(widget, "")
                }
            }, startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

            // 设置文本颜色
            spannableString.setSpan(
                ForegroundColorSpan(item.color),
                startIndex,
                endIndex,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }

        textView.apply {
            text = spannableString
            movementMethod = LinkMovementMethod.getInstance()
            // A transparent highlight hides the default tint over a pressed span.
            highlightColor = Color.TRANSPARENT
        }
    }

    /**
     * Extension that concatenates texts and sizes each segment in dip by the entry at the same
     * index in sizes. For example, ["12", "/mo"] with [24, 14] shows the number larger than the
     * unit. Arrays of different lengths throw before the text is changed.
     */
    fun TextView.setMultiSizeText(texts: Array<String>, sizes: Array<Int>) {
        if (texts.size != sizes.size) throw IllegalArgumentException("texts and sizes must have same length")

        val builder = SpannableStringBuilder()
        texts.forEachIndexed { index, text ->
            SpannableStringBuilder(text).let {
                it.setSpan(
                    AbsoluteSizeSpan(sizes[index], true),
                    0,
                    text.length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                builder.append(it)
            }
        }
        this.text = builder
    }
}
