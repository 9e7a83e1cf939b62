/*
 * Bottom action bar view that inflates its own layout, reads styled attributes, and shows an
 * optional rights/points line above a main action button. Rights data goes through a lazily built
 * controller: the view gives it an account key, a member check, a main-thread timeout scheduler
 * and two HTTP request functions. The controller pushes each new state back through onState, which
 * stores it and redraws the info line and the button. Fetching needs both a function id and
 * attachment to a window. Attaching registers on RxBus and refreshes; detaching unregisters and
 * resets the controller.
 */
package com.dalvilia.cktree.widget

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.hwangjr.rxbus.RxBus
import com.hwangjr.rxbus.annotation.Subscribe
import com.hwangjr.rxbus.annotation.Tag
import com.hwangjr.rxbus.thread.EventThread
import com.dalvilia.cktree.R
import com.dalvilia.cktree.event.RefreshEvent
import com.dalvilia.cktree.http.BizPath
import com.dalvilia.cktree.http.HttpManager
import com.dalvilia.cktree.http.RequestHolder
import com.dalvilia.cktree.http.interfaces.HttpCallBackListener
import com.dalvilia.cktree.ui.mine.entity.UserRightsDataRsp
import com.dalvilia.cktree.utils.mingyangutils.GsonUtils
import com.dalvilia.cktree.utils.mingyangutils.bean.UserBizInfo
import com.dalvilia.cktree.utils.mingyangutils.utils.CommonSetting

/**
 * 底部操作栏封装视图，包含：
 *  - 🦋 积分信息文字（可配置显示 / 隐藏）
 *  - 主操作按钮（样式可配置）
 *
 * 使用示例（XML）：
 * ```xml
 * <com.dalvilia.cktree.widget.BottomActionBarView
 *     android:layout_width="match_parent"
 *     android:layout_height="wrap_content"
 *     android:layout_alignParentBottom="true"
 *     app:actionText="重新生成"
 *     app:consumePoints="90"
 *     app:pointVerb="取材"
 *     app:showPointInfo="true"
 *     app:buttonBackground="@drawable/bg_tool_ai_play_generate" />
 * ```
 */
class BottomActionBarView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private val actionBarRoot: View
    private val tvPointInfo: TextView
    private val btnAction: TextView
    private val layoutPointInfo: View
    private val pointIcon: View
    private val freeTrialBadge: View

    /**
     * Stays null until setFunctionId; refreshes are skipped without it, and rights checks are
     * denied.
     */
    private var functionId: Int? = null
    private var actionClickListener: (() -> Unit)? = null
    private var consumePoints: Int = 0
    private var actionText: String = "立即生成"
    private var pointVerb: String = "生成"
    private var pointInfoEnabled: Boolean = true
    private var rightsDisplayStrategy = BottomActionRightsDisplayStrategy.DEFAULT
    private var buttonBackgroundRes: Int = R.drawable.bg_tool_ai_play_generate
    private var actionEnabled: Boolean = true
    /**
     * Latest state pushed by the controller, read by both updatePointInfoText and
     * updateActionState.
     */
    private var rightsState = BottomActionRightsUiState()
    /**
     * Timeout tasks posted here run on the main thread, so they can touch views directly.
     */
    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Created on first refresh, check or reset. Each request function returns a cancel lambda:
     * holder::clear for HTTP, or removal of that exact Runnable for timeouts.
     */
    private val rightsController by lazy {
        BottomActionRightsController(
            accountKey = { UserBizInfo.userid + ":" + UserBizInfo.sid },
            isMember = { CommonSetting.instance().isVip() },
            scheduleTimeout = { delayMillis, task ->
                val runnable = Runnable(task)
                mainHandler.postDelayed(runnable, delayMillis)
                val cancel: () -> Unit = { mainHandler.removeCallbacks(runnable) }
                cancel
            },
            requestPoints = ::requestPoints,
            requestRights = ::requestFunctionRights,
            onState = {
                rightsState = it
                updatePointInfoText()
                updateActionState()
            }
        )
    }

    init {
        orientation = VERTICAL
        LayoutInflater.from(context).inflate(R.layout.layout_view_bottom_action_bar, this)
        actionBarRoot = findViewById(R.id.actionBarRoot)
        tvPointInfo = findViewById(R.id.tvPointInfo)
        btnAction = findViewById(R.id.btnAction)
        layoutPointInfo = findViewById(R.id.layoutPointInfo)
        pointIcon = findViewById(R.id.ivPointInfo)
        freeTrialBadge = findViewById(R.id.ivFreeTrial)

        // Missing attributes fall back to the field initial values, except consumePoints, which
        // falls back to 0.
        val a = context.obtainStyledAttributes(attrs, R.styleable.BottomActionBarView)
        try {
            actionText = a.getString(R.styleable.BottomActionBarView_actionText) ?: actionText
            consumePoints = a.getInt(R.styleable.BottomActionBarView_consumePoints, 0)
            pointVerb = a.getString(R.styleable.BottomActionBarView_pointVerb) ?: pointVerb
            pointInfoEnabled =
                a.getBoolean(R.styleable.BottomActionBarView_showPointInfo, pointInfoEnabled)
            buttonBackgroundRes = a.getResourceId(
                R.styleable.BottomActionBarView_buttonBackground,
                R.drawable.bg_tool_ai_play_generate
            )
        } finally {
            // Recycled in finally so the TypedArray is released even if a read throws.
            a.recycle()
        }

        // The listener runs only while the button is enabled, so clicks during a rights check are
        // dropped.
        btnAction.setOnClickListener {
            if (btnAction.isEnabled) {
                actionClickListener?.invoke()
            }
        }
        // Tapping the badge forwards to the button and goes through the same enabled guard.
        freeTrialBadge.setOnClickListener {
            btnAction.performClick()
        }

        // Sets text, background and info line only; the enabled state and alpha stay at their
        // defaults until the first updateActionState call.
        applyAttrs()
    }

    private fun applyAttrs() {
        btnAction.text = actionText
        btnAction.setBackgroundResource(buttonBackgroundRes)
        updatePointInfoText()
    }

    /**
     * Does nothing without an id or while detached; onAttachedToWindow calls it again after
     * attaching.
     */
    private fun refreshFunctionRights() {
        val functionId = functionId ?: return
        if (!isAttachedToWindow) return
        rightsController.refresh(functionId)
    }

    private fun requestFunctionRights(
        functionId: Int,
        callback: (UserRightsDataRsp) -> Unit
    ): () -> Unit {
        val holder = RequestHolder()
        HttpManager.http(
            BizPath.RIGHTS.path,
            "10086",
            mapOf("functionid" to functionId, "quantity" to 1),
            holder,
            object : HttpCallBackListener {
                override fun onSuccess(response: String?) {
                    callback(BottomActionRightsResponseParser.parse(response))
                }

                override fun onFailed(code: String?, message: String?) {
                    // Failures become a response object so the callback never gets null here; a
                    // null or blank code becomes "400".
                    callback(UserRightsDataRsp(code.takeUnless { it.isNullOrBlank() } ?: "400", null, message))
                }
            }
        )
        // The controller calls this to cancel the request.
        return holder::clear
    }

    private fun requestPoints(callback: (UserRightsDataRsp?) -> Unit): () -> Unit {
        val holder = RequestHolder()
        HttpManager.http(
            BizPath.RIGHTS.path,
            "10006",
            emptyMap(),
            holder,
            object : HttpCallBackListener {
                override fun onSuccess(response: String?) {
                    // Parse errors are swallowed, and only code "0" with non-null data is passed
                    // on; anything else reaches the callback as null.
                    val rights = runCatching {
                        GsonUtils.jsonToBean(response, UserRightsDataRsp::class.java)
                    }.getOrNull()?.takeIf { it.code == "0" && it.data != null }
                    callback(rights)
                }

                override fun onFailed(code: String?, msg: String?) {
                    // A failed request looks the same to the controller as an invalid response.
                    callback(null)
                }
            }
        )
        return holder::clear
    }

    private fun updateActionState() {
        // While a check runs, the label is replaced and the button is disabled whatever
        // actionEnabled says.
        btnAction.text = if (rightsState.isCheckingAction) "正在校验权益…" else actionText
        btnAction.isEnabled = actionEnabled && !rightsState.isCheckingAction
        // Disabled buttons are dimmed to 0.65 alpha.
        btnAction.alpha = if (btnAction.isEnabled) 1f else 0.65f
    }

    /**
     * 更新积分信息区的可见性与文案。
     */
    private fun updatePointInfoText() {
        // The policy merges the controller state with the chosen display strategy into what is
        // actually shown.
        val presentation = BottomActionRightsPresentationPolicy.resolve(rightsState, rightsDisplayStrategy)
        val rights = presentation.rights
        // Branch order matters. For POINTS with remainingPoints null, the text is null and the
        // line is hidden. Otherwise, with 120 remaining, verb 生成 and cost 90, the text is
        // 当前剩余120积分，本次生成消耗90积分.
        val text = when {
            rights.display == BottomActionRightsDisplay.POINTS ->
                rights.remainingPoints?.let {
                    "当前剩余${it}积分，本次${pointVerb}消耗${consumePoints}积分"
                }

            // Blank text hides the info line, so only the free-trial badge is visible.
            rights.display == BottomActionRightsDisplay.FREE_TRIAL -> ""
            presentation.isChecking -> "权益加载中…"
            presentation.errorMessage != null -> "权益暂不可用，点击按钮重试"
            else -> null
        }
        // Hidden when the caller turned it off or the text is blank.
        val infoVisibility = if (pointInfoEnabled && !text.isNullOrBlank()) {
            View.VISIBLE
        } else {
            View.GONE
        }
        layoutPointInfo.visibility = infoVisibility
        pointIcon.visibility = if (rights.display == BottomActionRightsDisplay.POINTS) {
            View.VISIBLE
        } else {
            View.GONE
        }
        freeTrialBadge.visibility = if (rights.display == BottomActionRightsDisplay.FREE_TRIAL) {
            View.VISIBLE
        } else {
            View.GONE
        }
        tvPointInfo.text = text.orEmpty()
        // 12dp in pixels; at density 3 this is 36px, leaving room for the badge above the button.
        val buttonTopMargin = if (rights.display == BottomActionRightsDisplay.FREE_TRIAL) {
            (12 * resources.displayMetrics.density).toInt()
        } else {
            0
        }
        // The cast requires the button's parent in the inflated layout to be a FrameLayout.
        val params = btnAction.layoutParams as FrameLayout.LayoutParams
        // Assigned only on change, so a state update with the same margin does not request a new
        // layout.
        if (params.topMargin != buttonTopMargin) {
            params.topMargin = buttonTopMargin
            btnAction.layoutParams = params
        }
    }

    fun checkRightsBeforeAction(onAllowed: () -> Unit, onDenied: (String, String?) -> Unit) {
        // While detached it returns without calling either callback.
        if (!isAttachedToWindow) return
        val functionId = functionId
        if (functionId == null) {
            onDenied("400", "暂时无法校验权益，请稍后重试")
            return
        }
        rightsController.check(functionId, onAllowed, onDenied)
    }

    /**
     * Edit mode skips bus registration and network refresh so the layout preview still renders.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (isInEditMode) return
        RxBus.get().register(this)
        refreshFunctionRights()
    }

    override fun onDetachedFromWindow() {
        if (!isInEditMode) {
            RxBus.get().unregister(this)
            // Drops the controller state on detach; the next attach fetches again.
            rightsController.reset()
        }
        super.onDetachedFromWindow()
    }

    @Subscribe(tags = [Tag("refresh")], thread = EventThread.MAIN_THREAD)
    fun onPointsRefresh(event: RefreshEvent) {
        // Other event types are ignored.
        val relevantRefreshTypes = setOf("points", "vip", "userinfo", "login", "login_complete")
        if (event.type in relevantRefreshTypes) {
            refreshFunctionRights()
        }
    }

    /** 主动刷新积分信息。 */
    fun refreshPoints() {
        refreshFunctionRights()
    }

    /** 动态更新积分消耗值并刷新文案。 */
    fun setConsumePoints(points: Int) {
        consumePoints = points
        updatePointInfoText()
    }

    fun setFunctionId(functionId: Int) {
        // Throws IllegalArgumentException for zero or negative ids.
        require(functionId > 0)
        // Repeating the current id is ignored; a new id clears the old rights state before
        // refetching.
        if (this.functionId == functionId) return
        this.functionId = functionId
        rightsController.reset()
        if (isAttachedToWindow) refreshFunctionRights()
    }

    fun setOnActionClickListener(listener: () -> Unit) {
        actionClickListener = listener
    }

    fun setActionText(text: String) {
        actionText = text
        // Goes through updateActionState so the checking label is not overwritten during a check.
        updateActionState()
    }

    fun setPointVerb(verb: String) {
        pointVerb = verb
        updatePointInfoText()
    }

    fun setShowPointInfo(show: Boolean) {
        pointInfoEnabled = show
        updatePointInfoText()
    }

    fun setRightsDisplayStrategy(strategy: BottomActionRightsDisplayStrategy) {
        rightsDisplayStrategy = strategy
        updatePointInfoText()
    }

    fun setButtonBackground(resId: Int) {
        buttonBackgroundRes = resId
        // Stored and applied right away to the button only.
        btnAction.setBackgroundResource(resId)
    }

    /** 设置整个操作栏根布局的背景。 */
    fun setBackground(resId: Int) {
        buttonBackgroundRes = resId
        // Applied to the root view, not to the button.
        actionBarRoot.setBackgroundResource(resId)
    }

    fun setActionEnabled(enabled: Boolean) {
        actionEnabled = enabled
        // Combined with the checking flag, so enabling here has no effect until a running check
        // finishes.
        updateActionState()
    }
}
