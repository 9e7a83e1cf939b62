/*
 * Top-level Android helpers grouped by concern. Click listeners throttle taps, detect double or
 * repeated taps, and report every tap to GravityEngine tracking. ImmersionBar calls set up the
 * status and navigation bars and pad or shift title bars below the status bar. Small helpers cover
 * date formatting, dialing, snackbars and toasts. Clipboard copy and paste are gated by a stored
 * "clipboard" consent flag, and each copy or paste is appended to a stored history list. A
 * next-day check compares the current day with the timestamp stored by saveTime.
 */
@file:JvmName("ExtKt")

package com.dalvilia.cktree.ext

import android.annotation.SuppressLint
import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Parcelable
import android.os.SystemClock
import android.view.View
import android.widget.Checkable
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.gravity.android.aop.GravityEngineAutoTrackHelper
import com.google.android.material.snackbar.Snackbar
import com.gyf.immersionbar.ImmersionBar
import com.hjq.toast.Toaster
import com.dalvilia.cktree.R
import com.dalvilia.cktree.app.AppHolder
import com.dalvilia.cktree.utils.DialogUtil
import com.dalvilia.cktree.utils.mingyangutils.bean.PersonalInfo
import com.dalvilia.cktree.utils.mingyangutils.utils.PersonalUtils
import com.dalvilia.cktree.utils.mingyangutils.utils.SPUtils
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date


/**
 * 快速连点: 在[delayMs]时间内连续点击[extHit]次时触发事件,中间无连点就不执行事件
 * @param delayMs 第一位与最后一位间隔,时间默认1000
 * @param extHit 在[delayMs]时间内的连点次数
 */
fun View.setOnContinuousClickListener(delayMs: Long = 1000, extHit: Int = 3, onContinuousClick: () -> Unit) {
    // Ring of the last extHit tap times, oldest at index 0; extHit must be at least 1 because
    // index hits.size - 1 must exist.
    val hits = LongArray(extHit)
    setOnClickListener {
        // Shift every entry left by one, dropping the oldest, so the newest time can go into the
        // last slot.
        System.arraycopy(hits, 1, hits, 0, hits.size - 1)
        hits[hits.size - 1] = SystemClock.uptimeMillis()
        // Fires when the oldest of the last extHit taps falls within delayMs of now; for example,
        // with extHit 3 and delay 1000, taps at uptime 100, 400 and 900 fire because 100 >= 900 -
        // 1000.
        if (hits[0] >= (SystemClock.uptimeMillis() - delayMs)) {
            // Zeroing the ring means a fourth quick tap cannot fire again using the earlier taps;
            // a full new run of extHit taps is needed.
            resetHits(hits)
            onContinuousClick()
        }
        //埋点
        GravityEngineAutoTrackHelper.trackViewOnClick(it)
    }
}

private fun resetHits(ls: LongArray) {
    for (i in 0 until ls.size) {
        ls[i] = 0
    }
}

/**
 * 双击事件
 */
fun View.setOnDoubleClickListener(onDoubleClick: () -> Unit, delayMs: Long = 300) {
    // Each listener keeps its own last tap time, captured by the lambda.
    var lastClickTime = 0L
    val clickListener = View.OnClickListener {
        val clickTime = System.currentTimeMillis()
        // With delay 300, taps at 1000 and 1200 fire because 200 < 300; the first tap compares
        // against 0 and never fires.
        if (clickTime - lastClickTime < delayMs) {
            onDoubleClick()
        }
        // Updated even after a double tap fires, so three quick taps fire twice.
        lastClickTime = clickTime
        //埋点
        GravityEngineAutoTrackHelper.trackViewOnClick(it)
    }
    setOnClickListener(clickListener)
}


// 默认1秒只能触发一次
fun <T: View> T.setSingleClickListener(delay: Long = 1000, block: (T) -> Unit) {//拓展方法。传入得是方法。必须在最后的位置才可以这么写。 不然调用要多写个()
    // The last-fire time lives in a view tag, so it persists even if this listener is replaced by
    // a new one.
    setOnClickListener(object : View.OnClickListener{
        override fun onClick(v: View) {
            // 当前时间的时间戳
            val currentTime = System.currentTimeMillis()
            // lastClickTime:这个控件上次被点击的时间
            if (currentTime - this@setSingleClickListener.getLastClickTime() > delay
                || this@setSingleClickListener is Checkable) {//放行Checkable类控件的连点
                // 给view设置一个时间戳
                this@setSingleClickListener.setLastClickTime(currentTime)
                // Checkable views skip the delay but still record their time, so every toggle
                // reaches block.
                block(this@setSingleClickListener)
            }
            //埋点
            GravityEngineAutoTrackHelper.trackViewOnClick(v, "")
        }
    })
}

fun <T: View> T.getLastClickTime():Long{
    // Reads the tag written by setLastClickTime; with no Long stored it returns 0, so the first
    // tap always passes.
    val time = getTag(1766613352)
    return if(time is Long) time else 0
}

fun <T: View> T.setLastClickTime(time: Long){
    setTag(1766613352, time)
}

/**
 * 标题栏设置白色背景,并在顶部留出状态栏高度的 padding
 */
@SuppressLint("CheckResult")
fun Activity.titleBarPaddingTopA(titleBar: View) {
    // Applies the white background and immersion defaults, which make the status bar transparent,
    // then pads the top by the status bar height so the content sits below it.
    titleBar.run {
        setBackgroundColor(ContextCompat.getColor(this@titleBarPaddingTopA, R.color.white))
        this@titleBarPaddingTopA.immersionBarInitA()
        setPadding(0, ImmersionBar.getStatusBarHeight(this@titleBarPaddingTopA), 0, 0)
    }
}

/**
 * 标题栏设置[colorId]背景色,并在顶部留出状态栏高度的 padding
 */
@SuppressLint("CheckResult")
fun Activity.titleBarPaddingTopA(titleBar: View, colorId: Int) {
    titleBar.run {
        setBackgroundColor(ContextCompat.getColor(this@titleBarPaddingTopA, colorId))
        this@titleBarPaddingTopA.immersionBarInitA()
        setPadding(0, ImmersionBar.getStatusBarHeight(this@titleBarPaddingTopA), 0, 0)
    }
}

fun Activity.titleBarMarginTop(view: View, isFontColor: Boolean) {
    view.run {
        // isFontColor true gives dark status-bar text and dark navigation icons; titleBarMarginTop
        // shifts the view down by margin instead of padding.
        ImmersionBar.with(this@titleBarMarginTop)
            .titleBarMarginTop(this)
            .statusBarDarkFont(isFontColor)
            .navigationBarDarkIcon(isFontColor)
            .navigationBarColor(R.color.white)
            .init()
    }
}


fun Fragment.titleBarMarginTop(view: View, isFontColor: Boolean) {
    view.run {
        ImmersionBar.with(this@titleBarMarginTop)
            .titleBarMarginTop(this)
            .statusBarDarkFont(isFontColor)
            .navigationBarDarkIcon(isFontColor)
            .keyboardEnable(true)
            .navigationBarColor(R.color.white)
            .init()
    }
}


fun Activity.titleBarMarginTopA(view: View, isFontColor: Boolean) {
    view.run {
        // Unlike titleBarMarginTop, this leaves the navigation bar colour unset.
        ImmersionBar.with(this@titleBarMarginTopA)
            .titleBarMarginTop(this)
            .statusBarDarkFont(isFontColor)
            .navigationBarDarkIcon(isFontColor)
            .keyboardEnable(true)
            .init()
    }
}

/**
 * 初始化默认参数
 */
@SuppressLint("CheckResult")
fun Activity.immersionBarInitA() {
    // Only this default sets a transparent status bar; the Fragment default at immersionBarInitF
    // does not.
    ImmersionBar.with(this, true)
        .statusBarDarkFont(true)
        .navigationBarDarkIcon(true)
        .navigationBarColor(R.color.white)
        .keyboardEnable(true)
        .transparentStatusBar()
        .init()
}

/**
 * Fragment 的默认参数
 */
@SuppressLint("CheckResult")
fun Fragment.immersionBarInitF() {
    ImmersionBar.with(this)
        .keyboardEnable(true)
        .statusBarDarkFont(true)
        .navigationBarDarkIcon(true)
        .navigationBarColor(R.color.white)
        .init()
}

/**
 * 标题栏顶部留出状态栏高度的 padding
 */
@SuppressLint("CheckResult")
fun Fragment.titleBarPaddingTopF(titleBar: View): Unit {
    titleBar.run {
        this@titleBarPaddingTopF.immersionBarInitF()
        setPadding(0, ImmersionBar.getStatusBarHeight(this@titleBarPaddingTopF), 0, 0)
    }
}

/**
 * 获取当前时间
 */
fun formatCurrentDate(): String {
    // Uses the default locale and time zone; a new formatter is built on every call.
    val sdf = SimpleDateFormat("yyyy-MM-dd")
    return sdf.format(Date())
}

/**
 * 按[patt]格式获取当前时间
 */
fun String.formatCurrentDate(patt: String): String {
    // The receiver string is not used; the result is always the current time in pattern patt.
    val sdf = SimpleDateFormat(patt)
    return sdf.format(Date())
}


// 日期字符串(yyyy-MM-dd)转Calendar
@Throws(ParseException::class)
fun String.stringToCalendar(): Calendar {
    // parse throws ParseException for text it cannot read; the Calendar time becomes midnight of
    // that day in the default time zone.
    val sdf = SimpleDateFormat("yyyy-MM-dd")
    val d = sdf.parse(this)
    val date: Date = d
    val calendar = Calendar.getInstance()
    calendar.time = date
    return calendar
}

fun Context.dialPhoneNumber(phoneNumber: String, onError: () -> Unit) {
    // ACTION_DIAL opens the dialer with the number filled in and does not place the call.
    val intent = Intent(Intent.ACTION_DIAL).apply {
        data = Uri.parse("tel:$phoneNumber")
    }
    try {
        // Throws when no activity can handle the intent; onError then runs before the toast is
        // shown.
        startActivity(intent)
    } catch (e: Exception) {
        onError()
        showMsgToast("无法直接调用拨打电话,已复制号码")
    }
}

fun Activity.showSnackMsg(msg: String) {
    val snackbar = Snackbar.make(window.decorView, msg, Snackbar.LENGTH_SHORT)
    val view: View = snackbar.view// 获取view
    // Finds the Material snackbar text view by id to force white text.
    val snackTextView = view.findViewById<TextView>(R.id.snackbar_text)
    snackTextView.setTextColor(ContextCompat.getColor(this, R.color.white))
    snackbar.show()
}
fun debounce(delay: Long = 500, action: () -> Unit): () -> Unit {
    // Starts at 0, so the first call always runs.
    var lastTime = 0L;
    return {
        val currentTime = System.currentTimeMillis()
        // Leading-edge throttle: with delay 500, calls at t, t+200 and t+600 run at t and t+600
        // only.
        if(currentTime - lastTime >= delay){
            lastTime = currentTime
            action()
        }
    }
}
fun showToast(content: String) {
    Toaster.show(content)
}

fun showMsgToast(content: String) {
    Toaster.show(content)
}

fun Context.handlerIntentFlag(intent: Intent) {
    // Starting an activity from a context that is not an Activity needs FLAG_ACTIVITY_NEW_TASK.
    if (this !is Activity) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    }
}

/**
 * Strips every run of characters that are not Unicode letters or digits, so "a-b 1!" becomes
 * "ab1".
 */
fun String.cleanString() = this.replace(Regex("[^\\p{L}\\p{N}]+"), "")

/**
 * [T] 数据集合
 * [data] 判断的对象
 * [selector] 比较规则
 */
inline fun <T> List<T>.ifNotDuplicate(data: T, crossinline selector: (item: T) -> Any?) = !any { selector(it) == selector(data) }


inline fun <reified T : Parcelable> Intent.getParcelableExtraCompat(key: String): T? {
    // API 33 added the typed overload; older versions use the untyped, deprecated call.
    if (Build.VERSION.SDK_INT >= 33) {
        // Android 13 之后
        return this.getParcelableExtra(key, T::class.java);
    } else {
        // Android 13 之前
        return this.getParcelableExtra<T>(key);
    }
}

fun String.copy(onSuccess: (msg: String) -> Unit) {
    // Stored consent flag, false by default; when it is false a dialog is shown, and choosing
    // agree saves true and then performs the copy.
    val pass = SPUtils.get("clipboard", false) as Boolean
    if (pass) {
        val clipboard = AppHolder.context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        val clip = ClipData.newPlainText("label", this)
        clipboard.setPrimaryClip(clip)
        // Order: callback first, then history, then toast.
        onSuccess(this);copyHistory(this)
        showMsgToast("复制成功")
    } else DialogUtil.showTipDialog(AppHolder.context, "提示", "剪切板权限用于在剪切板中读取或写入数据,以便用户操作!拒绝权限我们将不会读写剪切板。", "不同意", "同意",
        {},
        {
            SPUtils.put("clipboard", true)
            val clipboard = AppHolder.context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            val clip = ClipData.newPlainText("label", this)
            clipboard.setPrimaryClip(clip)
            onSuccess(this)
            copyHistory(this)
            showMsgToast("复制成功")
        })
}

/**
 * 记录剪切板历史
 */
fun copyHistory(s: String) {
    // Reads the whole stored list, appends one entry and writes the list back.
    val privateList = PersonalUtils.getInstance().getPrivateList(PersonalUtils.clipboard)
    val info = PersonalInfo()
    // time holds the current moment formatted by pattern, while timestamp holds the raw epoch
    // milliseconds.
    info.time = (System.currentTimeMillis() / 1000).toString().formatCurrentDate("yyyy年MM月dd日  HH:mm:ss")
    info.content = s
    info.timestamp = "" + System.currentTimeMillis()
    privateList.add(info)
    PersonalUtils.getInstance().setPrivateInfo(PersonalUtils.clipboard, privateList)
}

fun pasteFromClipboard(context: Context?,onSuccess: (msg: String) -> Unit) {
    val pass = SPUtils.get("clipboard", false) as Boolean
    if(pass){
        // With a null context nothing is read; in the dialog branch the consent flag is still
        // saved.
        if (context != null) {
            val clipboardManager = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            // A missing primary clip gives a null item, so an empty string goes to both history
            // and onSuccess.
            val item: ClipData.Item? = clipboardManager.primaryClip?.getItemAt(0)
            copyHistory(item?.coerceToText(context)?.toString() ?: "")
            showMsgToast("粘贴成功")
            onSuccess(item?.coerceToText(context)?.toString() ?: "")
        }
    }else DialogUtil.showTipDialog(AppHolder.context, "提示", "剪切板权限用于在剪切板中读取或写入数据,以便用户操作!拒绝权限我们将不会读写剪切板。", "不同意", "同意",
        {},
        {
            SPUtils.put("clipboard", true)
            if (context != null) {
                val clipboardManager = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                val item: ClipData.Item? = clipboardManager.primaryClip?.getItemAt(0)
                copyHistory(item?.coerceToText(context)?.toString() ?: "")
                showMsgToast("粘贴成功")
                onSuccess(item?.coerceToText(context)?.toString() ?: "")
            }
        })
}


fun loge(tag: String = "", content: String) {
}

fun Any.loge(content: String) {
}

/**
 * loge with any object (e.g. the caller itself) as the tag.
 */
@JvmName("logeWithTag")
fun loge(tag: Any, content: String) {
}

fun Any.logD(content: String) {
}

/**
 * Preference key shared by saveTime and isExactlyNextDay.
 */
private const val KEY = "next_day_sp"
fun isExactlyNextDay(): Boolean {
    val saved = SPUtils.get(KEY, 0L) as Long
    // 0 means saveTime has never run.
    if (saved == 0L) {
        return false
    }
    val cal = Calendar.getInstance().apply { timeInMillis = saved }
    // Adding a day to day 365 of a non-leap year rolls over to day 1 of the next year, so both
    // year and day-of-year are compared.
    cal.add(Calendar.DAY_OF_YEAR, 1)  // 后一天
    val today = Calendar.getInstance()
    // True only on the calendar day right after the saved day in the default time zone; the same
    // day or two days later gives false.
    return today.get(Calendar.YEAR) == cal.get(Calendar.YEAR) && today.get(Calendar.DAY_OF_YEAR) == cal.get(Calendar.DAY_OF_YEAR)
}

fun saveTime() {
    // Overwrites the earlier time, so the check always compares against the latest save.
    SPUtils.put(KEY, System.currentTimeMillis())
}


fun RecyclerView.scrollToCenter(position: Int) {
    post {
        // Posting waits for layout so width and child sizes are known; other layout managers do
        // nothing.
        val lm = layoutManager as? LinearLayoutManager ?: return@post
        // 如果目标项已绘制，直接计算偏移
        lm.findViewByPosition(position)?.let { child ->
            val offset = (width - child.width) / 2
            // With width 1080 and a child 200 wide, offset (1080 - 200) / 2 = 440 puts the child
            // in the centre horizontally.
            lm.scrollToPositionWithOffset(position, offset)
            return@post
        }
        // 未绘制则先滚到目标位置，再 post 一次校正
        lm.scrollToPosition(position)
        // A single corrective pass; if the child is still absent, the list stays at the plain
        // scroll position.
        post {
            lm.findViewByPosition(position)?.let { child ->
                val offset = (width - child.width) / 2
                lm.scrollToPositionWithOffset(position, offset)
            }
        }
    }
}
