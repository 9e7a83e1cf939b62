/*
 * Fills a points screen by fetching rights data over HTTP, totalling the point entries into
 * labels, and setting up a two-tab pager of record fragments. initView starts the request and then
 * builds the tabs. The response reaches onRemainingTimeResponse, which fills the labels and passes
 * the monthly text to bindMonthlyResetTip, which appends a tappable tip icon. The buy button is
 * shown only to VIP users.
 */
package com.dalvilia.cktree.ui.mine.activity

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ImageSpan
import android.view.View
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import cn.gravity.android.aop.GravityEngineAutoTrackHelper
import com.dalvilia.cktree.R
import com.dalvilia.cktree.base.BaseVBActivity
import com.dalvilia.cktree.base.PagerAdapter
import com.dalvilia.cktree.databinding.ActivityUseHistoryBinding
import com.dalvilia.cktree.ext.titleBarPaddingTopA
import com.dalvilia.cktree.http.BizPath
import com.dalvilia.cktree.ui.mine.entity.UserRightsDataRsp
import com.dalvilia.cktree.ui.mine.fragment.ExpendRecordsFragment
import com.dalvilia.cktree.ui.mine.helper.UseHistoryPointsHelper
import com.dalvilia.cktree.ui.template.adapter.TemplateTabNavigatorAdapter
import com.dalvilia.cktree.utils.DialogUtil
import com.dalvilia.cktree.utils.Utils
import com.dalvilia.cktree.utils.mingyangutils.GsonUtils
import com.dalvilia.cktree.utils.mingyangutils.utils.CommonSetting
import com.dalvilia.cktree.widget.MyCommonNavigator
import kotlin.math.roundToLong
import net.lucode.hackware.magicindicator.ViewPagerHelper

class UseHistoryActivity : BaseVBActivity<ActivityUseHistoryBinding>() {
    private val mHotNavigatorAdapter: TemplateTabNavigatorAdapter by lazy { TemplateTabNavigatorAdapter() };
    private val mPagerAdapter: PagerAdapter by lazy { PagerAdapter(supportFragmentManager, 1) };
    private val mMyCommonNavigator: MyCommonNavigator by lazy { MyCommonNavigator(this) }

    private fun onRemainingTimeResponse(content: String) {
        // A null data field or null numberdetail leaves an empty list, so every total becomes 0.
        val userRightsDataRsp = GsonUtils.jsonToBean(content, UserRightsDataRsp::class.java)
        val userrights = userRightsDataRsp.data
        val numberdetail = userrights?.numberdetail ?: emptyList()
        // Only entries with sellgroup 3 count toward the totals; null entries fail this check and
        // are dropped.
        val pointEntries = numberdetail.filter { it?.sellgroup == 3 }
        // Worked example: entries (free 10.4, quantity 5, oil 2.3) and (0, 0, 1) sum to 18.7,
        // which roundToLong shows as 19.
        val totalPoints = pointEntries.sumOf {
            (it?.remainingfree ?: 0.0) + (it?.remainingquantity ?: 0.0) + (it?.oil
                ?: 0.0)
        }
        binding.tvSumToatal.text = "${totalPoints.roundToLong()}积分"
        // The helper receives the unfiltered list, not pointEntries.
        binding.tvMouth.text = UseHistoryPointsHelper.monthlyDescription(numberdetail)
        // This must come after tvMouth's text is set, because bindMonthlyResetTip rebuilds that
        // text.
        bindMonthlyResetTip(UseHistoryPointsHelper.monthlyResetTip(numberdetail))
        val fuelPoints = pointEntries.sumOf { it?.oil ?: 0.0 }
        binding.tvMouthFuel.text = "加油包剩余量（长期有效）：${fuelPoints.roundToLong()}积分"
    }

    private fun bindMonthlyResetTip(message: String?) {
        // Click handling is reset first, so a null message or a missing bracket leaves the label
        // plain even if an earlier call made it clickable.
        binding.tvMouth.movementMethod = null
        binding.tvMouth.isClickable = false
        binding.tvMouth.isLongClickable = false
        if (message == null) return
        val source = SpannableStringBuilder(binding.tvMouth.text)
        // The icon goes before the first full-width closing bracket; if there is none, the text
        // stays as it is.
        val insertIndex = source.indexOf('）')
        if (insertIndex < 0) return
        // Example: with the bracket at index 10, the space lands at 10, the placeholder character
        // at 11 and the bracket moves to 12, so the image covers 11..12 and the clickable span
        // covers 10..12.
        source.insert(insertIndex, " \uFFFC")
        // Returning here leaves tvMouth unchanged, since the edited builder is assigned to it only
        // at the end.
        val iconDrawable = ContextCompat.getDrawable(this, R.mipmap.icon_jifen_tip) ?: return
        val size = binding.tvMouth.textSize.toInt()
        iconDrawable.setBounds(0, 0, size, size)
        val spanStart = insertIndex + 1
        val spanEnd = spanStart + 1
        source.setSpan(
            object : ImageSpan(iconDrawable) {
                // Centers the icon vertically on the text line
                override fun draw(
                    canvas: Canvas,
                    text: CharSequence,
                    start: Int,
                    end: Int,
                    x: Float,
                    top: Int,
                    y: Int,
                    bottom: Int,
                    paint: Paint
                ) {
                    val fm = paint.fontMetrics
                    // ascent is negative, so this is the middle of the glyph box. With y 100,
                    // ascent -30 and descent 10 it is 90, and a 40 px icon gets its top at 70.
                    val centerY = y + (fm.ascent + fm.descent) / 2f
                    val transTop = centerY - getDrawable().bounds.height() / 2f
                    // Saving and restoring keeps the translate from shifting later drawing on the
                    // same canvas.
                    val count = canvas.save()
                    canvas.translate(x, transTop)
                    getDrawable().draw(canvas)
                    canvas.restoreToCount(count)
                }
            },
            spanStart,
            spanEnd,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        source.setSpan(
            object : ClickableSpan() {
                override fun onClick(widget: View) {
                    DialogUtil.showCenteredTipMsg(this@UseHistoryActivity,  message)
                    GravityEngineAutoTrackHelper.trackViewOnClick(widget,"")
                }

                override fun updateDrawState(ds: TextPaint) {
                    ds.isUnderlineText = false
                }
            },
            insertIndex,
            spanEnd,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        binding.tvMouth.text = source
        // LinkMovementMethod routes taps to the ClickableSpan, and the transparent highlight hides
        // the press color.
        binding.tvMouth.highlightColor = Color.TRANSPARENT
        binding.tvMouth.movementMethod = LinkMovementMethod.getInstance()
    }

    private fun formatSeconds(totalSeconds: Int): String {
        // Worked examples: 125 gives 2 minutes 5 seconds, 45 leaves out the minutes part, and zero
        // or a negative value returns a fixed zero text.
        if (totalSeconds <= 0) {
            return "0分钟0秒"
        }
        val min = totalSeconds / 60
        val sec = totalSeconds % 60
        val sb = StringBuilder()
        if (min > 0) {
            sb.append("${min}分钟")
        }
        sb.append("${sec}秒")
        return sb.toString()
    }

    private fun secondsToMinSec(date: String?): String {
        return try {
            // Null or non-numeric input becomes 0 through toIntOrNull.
            formatSeconds(date?.toIntOrNull() ?: 0)
        } catch (e: Exception) {
            "0分钟0秒"
        }
    }

    fun getRemainingTime(isShowLoading: Boolean = true) {
        val map = mutableMapOf<String, String>()
        var path = BizPath.RIGHTS.path;
        val NETWORK_USERRIGHTS = "10006";
        // Sends an empty parameter map under request code 10006; the labels are filled only when
        // the callback delivers content.
        http(path, NETWORK_USERRIGHTS, map, isShowLoading = true) { content ->
            onRemainingTimeResponse(content)
        }
    }

    override fun initView() {
        setTitleBar("我的积分")
        titleBarPaddingTopA(binding.flTitleBar)
        getRemainingTime()
        initTabView()
    }

    private fun initTabView() {
        // INVISIBLE rather than GONE keeps the button's layout space for non-VIP users.
        binding.tvBuyFuel.visibility = View.INVISIBLE
        if (CommonSetting.instance().isVip()) {
            binding.tvBuyFuel.visibility = View.VISIBLE
        }else{
            binding.tvBuyFuel.visibility = View.INVISIBLE
        }
        binding.tvBuyFuel.setOnClickListener {
            Utils.goVipCenter(this, 1)
            GravityEngineAutoTrackHelper.trackViewOnClick(it)
        }
        var mFragmentList: MutableList<Fragment> = ArrayList();
        var titles = listOf("获取记录", "消耗记录")
        for ((index, value) in titles.withIndex()) {
            // Each title gets one fragment created with its index, so page order matches tab
            // order.
            mFragmentList.add(ExpendRecordsFragment.newInstance(index))
        }
        mPagerAdapter.setFragments(mFragmentList)
        binding.historyVp.adapter = mPagerAdapter
        // A limit equal to the page count keeps both record pages alive while switching.
        binding.historyVp.setOffscreenPageLimit(mFragmentList.size)
        binding.historyVp.currentItem = 0
        mHotNavigatorAdapter.setViewPage(binding.historyVp)

        mHotNavigatorAdapter.setNavigatorTitle(titles)
        mMyCommonNavigator.adapter = mHotNavigatorAdapter
        binding.historyTab.setNavigator(mMyCommonNavigator)
        binding.historyTab.onPageSelected(0)
        mMyCommonNavigator.isSkimOver = true;
        // Binds the indicator to pager scrolling so the indicator follows swipes.
        ViewPagerHelper.bind(binding.historyTab, binding.historyVp);
    }

    override fun initData() {
    }

    override fun start() {
    }
}
