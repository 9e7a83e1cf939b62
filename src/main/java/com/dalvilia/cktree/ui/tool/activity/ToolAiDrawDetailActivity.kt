/*
 * Lets the user edit the prompt of one AI drawing template, choose an output ratio from a popup,
 * and start image generation. startToolAiDrawDetailActivity passes the template as six intent
 * extras, which initData reads back into template. On start the screen loads up to three other
 * templates from the same category as recommendations; tapping one opens a new detail screen and
 * finishes this one. Generation first passes visitor, login, prompt and style checks, then a
 * rights check on the bottom action bar, and only then sends the request. The returned image URL
 * opens the preview screen together with the parameters needed to regenerate.
 */
package com.dalvilia.cktree.ui.tool.activity

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.PopupWindow
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.gravity.android.aop.GravityEngineAutoTrackHelper
import com.gyf.immersionbar.ImmersionBar
import com.dalvilia.cktree.R
import com.dalvilia.cktree.base.BaseVBActivity
import com.dalvilia.cktree.databinding.ActivityToolAiDrawDetailBinding
import com.dalvilia.cktree.ui.mine.helper.goVipCenterWithToast
import com.dalvilia.cktree.ui.tool.api.ToolAiApi
import com.dalvilia.cktree.ui.tool.entity.ToolAiDrawTemplate
import com.dalvilia.cktree.ui.tool.helper.goPointPackWithToast
import com.dalvilia.cktree.ui.tool.helper.goVipOrPointPackWithToast
import com.dalvilia.cktree.utils.DialogUtil
import com.dalvilia.cktree.utils.GlideUtils
import com.dalvilia.cktree.utils.Utils
import com.dalvilia.cktree.utils.mingyangutils.VisitorLoginManager
import com.dalvilia.cktree.utils.mingyangutils.bean.UserBizInfo
import io.reactivex.rxjava3.disposables.Disposable
import org.json.JSONArray
import org.json.JSONObject

/**
 * Writes extras under literal keys that must match the private EXTRA_ constants in the companion.
 * ToolAiDrawActivity and openRecommend both start the screen through this function.
 */
fun Context.startToolAiDrawDetailActivity(item: ToolAiDrawTemplate) {
    startActivity(
        Intent(this, ToolAiDrawDetailActivity::class.java)
            .putExtra("extra_id", item.id)
            .putExtra("extra_parent_category", item.parentCategory)
            .putExtra("extra_category", item.category)
            .putExtra("extra_category_name", item.categoryName)
            .putExtra("extra_prompt", item.prompt)
            .putExtra("extra_image_url", item.imageUrl)
    )
}

class ToolAiDrawDetailActivity : BaseVBActivity<ActivityToolAiDrawDetailBinding>() {

    /**
     * One selectable output ratio. The label is shown to the user, the resolution is sent as the
     * request's resolution value, and the preview sizes set the small shape drawn next to the
     * label.
     */
    private data class RatioOption(
        val label: String,
        val resolution: String,
        val previewWidthDp: Int,
        val previewHeightDp: Int
    )

    /**
     * Lists the ratio options in the popup. The activity owns the selection and pushes it in
     * through selectedIndex.
     */
    private class RatioPopupAdapter(
        private val options: List<RatioOption>
    ) : RecyclerView.Adapter<RatioPopupAdapter.RatioViewHolder>() {

        /**
         * Redraws every row only when the value actually changes, so setting the same index again,
         * as showRatioPopup does each time it opens, does nothing.
         */
        var selectedIndex: Int = 0
            set(value) {
                if (field == value) return
                field = value
                notifyDataSetChanged()
            }

        /**
         * Set by the activity in initListener; a row click only reports its position and leaves
         * every state change to this callback.
         */
        var onRatioClick: ((position: Int) -> Unit)? = null

        override fun getItemCount(): Int = options.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RatioViewHolder {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_tool_ai_draw_ratio_popup, parent, false)
            return RatioViewHolder(view)
        }

        override fun onBindViewHolder(holder: RatioViewHolder, position: Int) {
            val option = options[position]
            val selected = position == selectedIndex

            holder.tvName.text = option.label
            holder.itemView.setBackgroundResource(
                if (selected) R.drawable.bg_tool_ai_draw_ratio_popup_item_selected
                else android.R.color.transparent
            )
            holder.tvName.setTextColor(holder.itemView.context.getColor(R.color.app_color_33))
            holder.tvName.typeface = if (selected) Typeface.DEFAULT_BOLD else Typeface.DEFAULT

            // Casts the shape's params to FrameLayout.LayoutParams, so the item layout must keep
            // vRatioShape directly inside a FrameLayout or binding throws ClassCastException.
            val lp = holder.vShape.layoutParams as FrameLayout.LayoutParams
            // For 9:16 at density 2.75, the 12 by 20 dp preview becomes 33 by 55 px, because dp2px
            // multiplies and truncates.
            lp.width = holder.itemView.dp2px(option.previewWidthDp)
            lp.height = holder.itemView.dp2px(option.previewHeightDp)
            holder.vShape.layoutParams = lp

            // The listener captures the bound position; the option list never changes and every
            // selection change rebinds all rows, so the captured value stays correct.
            holder.itemView.setOnClickListener { view ->
                onRatioClick?.invoke(position)
                GravityEngineAutoTrackHelper.trackViewOnClick(view)
            }
        }

        // 逻辑：比例形状预览的宽高以 dp 配置，这里换算成像素。
        private fun View.dp2px(valueDp: Int): Int =
            (valueDp * resources.displayMetrics.density).toInt()

        class RatioViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            val vShape: View = itemView.findViewById(R.id.vRatioShape)
            val tvName: TextView = itemView.findViewById(R.id.tvRatioName)
        }
    }

    companion object {
        private const val EXTRA_ID = "extra_id"
        private const val EXTRA_PARENT_CATEGORY = "extra_parent_category"
        private const val EXTRA_CATEGORY = "extra_category"
        private const val EXTRA_CATEGORY_NAME = "extra_category_name"
        private const val EXTRA_PROMPT = "extra_prompt"
        private const val EXTRA_IMAGE_URL = "extra_image_url"

        /**
         * Limits the prompt both through the input filter and through limitPrompt; the counter
         * texts in initView and afterTextChanged write 800 literally, so they must change together
         * with this value.
         */
        private const val PROMPT_MAX_LENGTH = 800
        /**
         * Passed to the bottom action bar in initView; the generate request sends the same number
         * as its c value.
         */
        private const val GENERATE_FUNCTION_ID = 14311
        private const val URL_RATIO_TRIGGER_ICON = "https://cdn.vendor.example/wx/ppt/res/shared/snsp4yjnuechooseRatio.png"
    }

    /**
     * Filled in initData from the extras, with any missing extra becoming an empty string.
     * initView, requestRecommendations and doGenerate all read it, and reading it before initData
     * assigns it throws.
     */
    private lateinit var template: ToolAiDrawTemplate

    /**
     * The order matters: index 0 (9:16) is the default selection, and doGenerate indexes this list
     * directly with selectedRatioIndex.
     */
    private val ratioOptions = listOf(
        RatioOption(label = "9:16", resolution = "576:1024", previewWidthDp = 12, previewHeightDp = 20),
        RatioOption(label = "16:9", resolution = "1024:576", previewWidthDp = 20, previewHeightDp = 12),
        RatioOption(label = "3:4", resolution = "768:1024", previewWidthDp = 14, previewHeightDp = 18),
        RatioOption(label = "4:3", resolution = "1024:768", previewWidthDp = 18, previewHeightDp = 14),
        RatioOption(label = "1:1", resolution = "1024:1024", previewWidthDp = 16, previewHeightDp = 16),
        RatioOption(label = "3:2", resolution = "1024:682", previewWidthDp = 18, previewHeightDp = 12),
        RatioOption(label = "2:3", resolution = "682:1024", previewWidthDp = 12, previewHeightDp = 18)
    )

    private val ratioPopupAdapter by lazy {
        RatioPopupAdapter(ratioOptions)
    }

    /**
     * Created on first show and reused afterwards; onDestroy dismisses it and clears the
     * reference.
     */
    private var ratioPopupWindow: PopupWindow? = null
    private var selectedRatioIndex: Int = 0
    /**
     * The cards currently shown in the three slots; openRecommend looks them up by slot index, so
     * tapping a slot with no card does nothing.
     */
    private var recommendations: List<ToolAiDrawTemplate> = emptyList()

    private var recommendDisposable: Disposable? = null
    private var generateDisposable: Disposable? = null

    override fun initData() {
        template = ToolAiDrawTemplate(
            id = intent.getStringExtra(EXTRA_ID).orEmpty(),
            parentCategory = intent.getStringExtra(EXTRA_PARENT_CATEGORY).orEmpty(),
            category = intent.getStringExtra(EXTRA_CATEGORY).orEmpty(),
            categoryName = intent.getStringExtra(EXTRA_CATEGORY_NAME).orEmpty(),
            prompt = intent.getStringExtra(EXTRA_PROMPT).orEmpty(),
            imageUrl = intent.getStringExtra(EXTRA_IMAGE_URL).orEmpty()
        )
        setTitleBar("AI绘图")
        ImmersionBar.with(this)
            .transparentStatusBar()
            .statusBarDarkFont(true)
            .navigationBarDarkIcon(true)
            .navigationBarColor(R.color.white)
            .titleBarMarginTop(binding.titleBar)
            .init()
    }

    override fun initView() {
        binding.bottomActionBar.setFunctionId(GENERATE_FUNCTION_ID)
        acquireTitleBar()?.setLineVisible(false)
        acquireTitleBar()?.setBackgroundColor(Color.TRANSPARENT)
        GlideUtils.loadImage(binding.ivPreview, template.imageUrl)
        GlideUtils.loadImage(binding.ivRatioType, URL_RATIO_TRIGGER_ICON)
        // The filter is installed before setText, and limitPrompt cuts the template text first, so
        // a 900-character template prompt appears as its first 800 characters.
        binding.etPrompt.filters = arrayOf(InputFilter.LengthFilter(PROMPT_MAX_LENGTH))
        binding.etPrompt.setText(limitPrompt(template.prompt))
        // Puts the cursor after the last character of the prefilled prompt.
        binding.etPrompt.setSelection(binding.etPrompt.text?.length ?: 0)
        // While the finger is down or moving on the prompt box, the parent is told not to
        // intercept, so dragging scrolls the text instead of the outer page; up or cancel releases
        // that. Returning false keeps the box's own touch handling, such as cursor placement.
        binding.etPrompt.setOnTouchListener { view: View, event: MotionEvent ->
            when (event.actionMasked) {
                MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE ->
                    view.parent?.requestDisallowInterceptTouchEvent(true)

                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL ->
                    view.parent?.requestDisallowInterceptTouchEvent(false)
            }
            false
        }
        // Shows the label for the default selection, 9:16, before the user opens the popup.
        binding.tvRatio.text = ratioOptions[selectedRatioIndex].label
        binding.tvPromptCount.text = "${binding.etPrompt.text?.length ?: 0}/800"
    }

    override fun initListener() {
        super.initListener()
        binding.layoutRatio.setOnClickListener { view ->
            toggleRatioPopup()
            GravityEngineAutoTrackHelper.trackViewOnClick(view)
        }
        // Keeps the counter in step with every edit, including edits cut short by the length
        // filter.
        binding.etPrompt.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit

            override fun afterTextChanged(s: Editable?) {
                binding.tvPromptCount.text = "${s?.length ?: 0}/800"
            }
        })
        binding.bottomActionBar.setOnActionClickListener {
            doGenerate()
        }
        // Looks up the action bar's root view by id and makes its background transparent so the
        // page shows through behind the bar.
        binding.bottomActionBar.findViewById<View>(com.dalvilia.cktree.R.id.actionBarRoot)
            .setBackgroundColor(Color.TRANSPARENT)
        binding.ivRec1.setOnClickListener { view ->
            openRecommend(0)
            GravityEngineAutoTrackHelper.trackViewOnClick(view)
        }
        binding.ivRec2.setOnClickListener { view ->
            openRecommend(1)
            GravityEngineAutoTrackHelper.trackViewOnClick(view)
        }
        binding.ivRec3.setOnClickListener { view ->
            openRecommend(2)
            GravityEngineAutoTrackHelper.trackViewOnClick(view)
        }
        // Ignores positions outside the list. Otherwise it stores the index, moves the adapter
        // highlight, updates the label, and closes the popup, whose dismiss listener turns the
        // arrow back.
        ratioPopupAdapter.onRatioClick = { position ->
            if (position in ratioOptions.indices) {
                selectedRatioIndex = position
                ratioPopupAdapter.selectedIndex = position
                binding.tvRatio.text = ratioOptions[position].label
                ratioPopupWindow?.dismiss()
            }
        }
    }

    override fun start() {
        requestRecommendations()
    }

    override fun onDestroy() {
        recommendDisposable?.dispose()
        recommendDisposable = null
        generateDisposable?.dispose()
        generateDisposable = null
        ratioPopupWindow?.dismiss()
        ratioPopupWindow = null
        super.onDestroy()
    }

    private fun requestRecommendations() {
        // Without both category values there is nothing to query, so the three slots are cleared
        // right away and no request is sent.
        if (template.parentCategory.isBlank() || template.category.isBlank()) {
            bindRecommendations(emptyList())
            return
        }

        recommendDisposable?.dispose()
        // Asks for the first page of 10 results; after the current template is removed at most 9
        // remain, and take(3) keeps up to 3 of them.
        val params = mapOf(
            "pageNum" to 1,
            "pageSize" to 10,
            "name" to "",
            "parentCategory" to template.parentCategory,
            "category" to template.category,
            "rank" to mapOf(
                "field" to "normal",
                "order" to "desc"
            )
        )
        recommendDisposable = ToolAiApi.request(
            path = "/aides/image/",
            c = "19031",
            cmd = "aiPaintQueryPage",
            paramData = params,
            onSuccess = { result ->
                // 逻辑：从常见 records 数组中提取推荐卡片，并过滤掉当前模板自身。
                val records = parseTemplates(resolveTemplateArray(result.data))
                val filtered = records
                    .filter { it.id != template.id }
                    .take(3)
                bindRecommendations(filtered)
            },
            onError = {
                // 逻辑：请求失败时清空推荐区，不弹错误。
                bindRecommendations(emptyList())
            }
        )
    }

    /**
     * Returns the first records array it finds, checking four layouts in order: value.records,
     * data.value.records, result.value.records, then a top-level records.
     */
    private fun resolveTemplateArray(raw: JSONObject?): JSONArray? {
        raw ?: return null
        raw.optJSONObject("value")?.optJSONArray("records")?.let { return it }
        raw.optJSONObject("data")?.optJSONObject("value")?.optJSONArray("records")?.let { return it }
        raw.optJSONObject("result")?.optJSONObject("value")?.optJSONArray("records")?.let { return it }
        raw.optJSONArray("records")?.let { return it }
        // 逻辑：以上常见 records 结构都缺失时返回 null。
        return null
    }

    /**
     * Skips entries that are not objects or that have a blank id or url. The id and category
     * values go through opt and toString, so numbers become text; an id of 42 becomes "42".
     */
    private fun parseTemplates(array: JSONArray?): List<ToolAiDrawTemplate> {
        array ?: return emptyList()
        return buildList {
            for (i in 0 until array.length()) {
                val item = array.optJSONObject(i) ?: continue
                val id = item.opt("id")?.toString().orEmpty()
                val imageUrl = item.optString("url").trim()
                if (id.isBlank() || imageUrl.isBlank()) continue
                add(
                    ToolAiDrawTemplate(
                        id = id,
                        parentCategory = item.opt("parentCategory")?.toString().orEmpty(),
                        category = item.opt("category")?.toString().orEmpty(),
                        categoryName = item.optString("categoryName").trim(),
                        prompt = item.optString("prompt").trim(),
                        imageUrl = imageUrl
                    )
                )
            }
        }
    }

    /**
     * Fills ivRec1 to ivRec3 from the first three items. An empty slot becomes INVISIBLE, so it
     * keeps its space, and its image is cleared so a card from an earlier bind does not linger.
     */
    private fun bindRecommendations(items: List<ToolAiDrawTemplate>) {
        recommendations = items
        val views = listOf(binding.ivRec1, binding.ivRec2, binding.ivRec3)
        views.forEachIndexed { index, imageView ->
            val item = items.getOrNull(index)
            imageView.visibility = if (item != null) View.VISIBLE else View.INVISIBLE
            if (item != null) {
                GlideUtils.loadImage(imageView, item.imageUrl)
            } else {
                imageView.setImageDrawable(null)
            }
        }
    }

    /**
     * Opens the chosen card as a new detail screen and finishes this one, so repeatedly following
     * recommendations does not stack detail screens.
     */
    private fun openRecommend(index: Int) {
        val item = recommendations.getOrNull(index) ?: return
        startToolAiDrawDetailActivity(item)
        finish()
    }

    // 逻辑：初始提示词截断到 800 字，与输入框的长度过滤一致。
    private fun limitPrompt(value: String): String =
        if (value.length <= PROMPT_MAX_LENGTH) value else value.substring(0, PROMPT_MAX_LENGTH)

    /**
     * Reuses the existing window if there is one, and syncs the adapter highlight with
     * selectedRatioIndex before measuring and showing.
     */
    private fun showRatioPopup() {
        val popup = ratioPopupWindow ?: createRatioPopupWindow().also { ratioPopupWindow = it }
        val contentView = popup.contentView
        ratioPopupAdapter.selectedIndex = selectedRatioIndex
        // 逻辑：弹窗保持右对齐在比例触发器上方，通过测量宽度把 popup 向左修正到触发器右边缘。
        contentView.measure(
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        )
        // The offsets are measured from the trigger's bottom-left corner. A 100 px trigger and a
        // 160 px popup give an xOffset of -60. yOffset lifts the popup by the trigger's height,
        // the popup's height and a 6 dp gap.
        val xOffset = binding.layoutRatio.width - contentView.measuredWidth
        val yOffset = -binding.layoutRatio.height - contentView.measuredHeight - dp(6)
        // The arrow is flipped here and turned back by the dismiss listener set in
        // createRatioPopupWindow.
        binding.ivRatioArrow.rotation = 180f
        popup.showAsDropDown(binding.layoutRatio, xOffset, yOffset)
    }

    /**
     * If the popup is showing, this call only closes it; otherwise it opens it.
     */
    private fun toggleRatioPopup() {
        val popup = ratioPopupWindow
        if (popup?.isShowing == true) {
            popup.dismiss()
            return
        }
        showRatioPopup()
    }

    private fun createRatioPopupWindow(): PopupWindow {
        val contentView = LayoutInflater.from(this)
            .inflate(R.layout.popup_tool_ai_draw_ratio, null, false)
        val recyclerView = contentView.findViewById<RecyclerView>(R.id.rvRatioOptions)
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = ratioPopupAdapter
        // A focusable window with a transparent background and outside touches enabled, so
        // touching outside dismisses it, and the dismiss listener resets the arrow.
        return PopupWindow(
            contentView,
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT,
            true
        ).apply {
            isOutsideTouchable = true
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            elevation = dp(8).toFloat()
            setOnDismissListener {
                binding.ivRatioArrow.rotation = 0f
            }
        }
    }

    private fun doGenerate() {
        // The checks run in order and each one returns early: the visitor guard, a valid logged-in
        // user, a non-blank trimmed prompt, and non-blank style fields on the template.
        if (VisitorLoginManager.getInstance().guardVisitorUse(this)) return
        val userInfo = UserBizInfo.instance()
        if (!userInfo.isValid()) {
            showError("请先登录")
            Utils.goLogin(this)
            return
        }

        val prompt = binding.etPrompt.text?.toString()?.trim().orEmpty()
        if (prompt.isBlank()) {
            showError("请输入描述画面")
            return
        }
        // A template opened with empty category extras cannot be used for generation.
        if (template.categoryName.isBlank() || template.category.isBlank()) {
            showError("风格信息缺失")
            return
        }

        // For example, with 3:4 selected the resolution is "768:1024", stylename is the template's
        // categoryName, and styles is its category.
        val params = mapOf(
            "prompt" to prompt,
            "resolution" to ratioOptions[selectedRatioIndex].resolution,
            "stylename" to template.categoryName,
            "styles" to template.category,
            "model" to "model_premium"
        )
        // The request is sent only from onAllowed. Denial codes 200301, 200302 and 200303 lead to
        // login, the point pack or the VIP center; 200201 and any other code show the server
        // message, or a default text if it is blank.
        binding.bottomActionBar.checkRightsBeforeAction(
            onAllowed = { requestImage(params) },
            onDenied = { code, msg ->
                when (code) {
                    "200301" -> Utils.goLogin(this)
                    "200302" -> goPointPackWithToast(this)
                    "200303" -> goVipCenterWithToast(this)
                    "200201" -> showError(msg?.takeIf { it.isNotBlank() } ?: "当前可用次数已用完")
                    else -> showError(msg?.takeIf { it.isNotBlank() } ?: "权益校验失败，请稍后重试")
                }
            }
        )
    }

    private fun requestImage(params: Map<String, Any?>) {
        // The rights check calls back later, so the request is dropped if the screen is already
        // finishing or destroyed by then.
        if (isFinishing || isDestroyed) return
        // Disposes any earlier generation call before starting a new one; success, error and
        // failure each call hideLoading before anything else.
        generateDisposable?.dispose()
        DialogUtil.showImageGenerationLoading()
        generateDisposable = ToolAiApi.request(
            path = "/chat/api3/",
            c = "14311",
            cmd = "supText2Image",
            paramData = params,
            onSuccess = { result ->
                hideLoading()
                val imageUrl = ToolAiApi.extractResultImageUrl(result.data)
                if (!imageUrl.isNullOrBlank()) {
                    // 逻辑：带着原始生成参数跳转预览，重新生成时复用当前绘图参数。
                    startToolBgPreviewActivity(
                        imageUrl = imageUrl,
                        pageTitle = "AI绘图",
                        regenSpec = buildToolRegenSpec(
                            path = "/chat/api3/",
                            c = "14311",
                            cmd = "supText2Image",
                            paramData = params,
                            loading = "AI生图进行中..."
                        )
                    )
                } else {
                    showError("生成成功，但未拿到图片地址")
                }
            },
            onError = { message ->
                hideLoading()
                showError(message)
            },
            onFailureResult = { result ->
                hideLoading()
                when (result.code) {
                    "200302" -> goPointPackWithToast(this)
                    "200303" -> goVipOrPointPackWithToast(this)
                    else -> showError(result.msg.ifBlank { "请求失败" })
                }
            }
        )
    }

    /**
     * Converts dp to pixels and truncates the result; 6 dp at density 3 is 18 px.
     */
    private fun dp(value: Int): Int = (value * resources.displayMetrics.density).toInt()
}
