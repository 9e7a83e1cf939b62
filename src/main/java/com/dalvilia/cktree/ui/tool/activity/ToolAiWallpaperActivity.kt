/*
 * One text-to-image screen serves three modes (wallpaper, avatar and logo), chosen by an int
 * extra. The user types a prompt or picks a sample, chooses a ratio in wallpaper and logo modes,
 * and chooses a style in logo mode only. generateImage checks login, input and rights;
 * requestImage then sends the parameters and opens the preview screen with a regeneration spec
 * built from the same parameters. In logo mode, start fetches a style dictionary whose loosely
 * shaped JSON goes through a chain of parsers that may replace the styles, ratios and samples.
 * wallpaperRatioOptions is the live list behind the ratio adapter in every mode, and logo mode
 * overwrites its contents.
 */
package com.dalvilia.cktree.ui.tool.activity

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.util.Log
import android.view.MotionEvent
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.gravity.android.aop.GravityEngineAutoTrackHelper
import com.gyf.immersionbar.ImmersionBar
import com.dalvilia.cktree.R
import com.dalvilia.cktree.base.BaseVBActivity
import com.dalvilia.cktree.databinding.ActivityToolAiWallpaperBinding
import com.dalvilia.cktree.ui.mine.helper.goVipCenterWithToast
import com.dalvilia.cktree.ui.tool.adapter.ToolAiPlayRatioAdapter
import com.dalvilia.cktree.ui.tool.adapter.ToolAiWallpaperTextSampleAdapter
import com.dalvilia.cktree.ui.tool.adapter.ToolBgStyleAdapter
import com.dalvilia.cktree.ui.tool.api.ToolAiApi
import com.dalvilia.cktree.ui.tool.api.ToolLegacyApi
import com.dalvilia.cktree.ui.tool.entity.ToolAiWallpaperTextSample
import com.dalvilia.cktree.ui.tool.entity.ToolBgStyleItem
import com.dalvilia.cktree.ui.tool.helper.goPointPackWithToast
import com.dalvilia.cktree.ui.tool.helper.goVipOrPointPackWithToast
import com.dalvilia.cktree.utils.DialogUtil
import com.dalvilia.cktree.utils.TaskManager
import com.dalvilia.cktree.utils.Utils
import com.dalvilia.cktree.utils.mingyangutils.VisitorLoginManager
import com.dalvilia.cktree.utils.mingyangutils.bean.UserBizInfo
import io.reactivex.rxjava3.disposables.Disposable
import kotlinx.coroutines.Job
import org.json.JSONArray
import org.json.JSONObject

/**
 * The extra keys match the companion constants; a null prompt leaves the input empty.
 */
fun Context.startToolAiWallpaperActivity(
    type: ToolAiWallpaperType,
    prompt: String? = null
) {
    startActivity(
        Intent(this, ToolAiWallpaperActivity::class.java).apply {
            putExtra("extra_type", type.value)
            putExtra("extra_prompt", prompt)
        }
    )
}

class ToolAiWallpaperActivity : BaseVBActivity<ActivityToolAiWallpaperBinding>() {

    private val sampleAdapter by lazy { ToolAiWallpaperTextSampleAdapter() }
    /**
     * Style grid adapter, used only in logo mode.
     */
    private val styleAdapter by lazy { ToolBgStyleAdapter(false) }

    /**
     * WALLPAPER until initData reads the extra.
     */
    private var type: ToolAiWallpaperType = ToolAiWallpaperType.WALLPAPER
    private var samples = listOf<ToolAiWallpaperTextSample>()
    /**
     * Styles parsed from the dictionary; empty until requestLogoStyles binds them.
     */
    private val logoStyleItems = mutableListOf<ToolBgStyleItem>()
    /**
     * Holds a style item's id, not its styleId. Blank means nothing is chosen yet.
     */
    private var selectedLogoStyleId: String = ""
    /**
     * The dictionary fetch; it is cancelled when a new fetch starts and in onDestroy.
     */
    private var styleJob: Job? = null
    private var styleDisposable: Disposable? = null
    /**
     * The request in flight; a new generation disposes the previous one.
     */
    private var generateDisposable: Disposable? = null
    /**
     * Index into wallpaperRatioOptions. Avatar mode never reads it, because currentResolution
     * returns a fixed size there.
     */
    private var selectedRatioIndex: Int = 0
    /**
     * Logo's default single 1:1 option; bindLogoRatios replaces it when the dictionary carries
     * ratios.
     */
    private val logoRatioOptions = mutableListOf<ToolAiPlayRatioOption>().apply {
        add(ToolAiPlayRatioOption("1:1", "1024:1024", 16, 16, id = "1:1"))
    }
    /**
     * Wallpaper's portrait and landscape options. The resolution string is what the request sends;
     * the two numbers are preview sizes matching ratioPreviewSize.
     */
    private val wallpaperRatioOptions = mutableListOf<ToolAiPlayRatioOption>().apply {
        add(ToolAiPlayRatioOption("9:16", "576:1024", 12, 20, id = "9:16"))
        add(ToolAiPlayRatioOption("16:9", "1024:576", 20, 12, id = "16:9"))
    }

    /**
     * Built around wallpaperRatioOptions, so that list is changed in place with clear and addAll
     * rather than reassigned.
     */
    private val ratioAdapter by lazy { ToolAiPlayRatioAdapter(wallpaperRatioOptions) }

    override fun initData() {
        // A null intent gives the same default as a missing extra.
        val raw = intent?.getIntExtra(EXTRA_TYPE, ToolAiWallpaperType.WALLPAPER.value)
            ?: ToolAiWallpaperType.WALLPAPER.value
        type = ToolAiWallpaperType.fromValue(raw)
        val title = when (type) {
            ToolAiWallpaperType.WALLPAPER -> "AI壁纸"
            ToolAiWallpaperType.AVATAR -> "AI头像"
            ToolAiWallpaperType.LOGO -> "Logo设计"
        }
        setTitleBar(title)
        ImmersionBar.with(this)
            .transparentStatusBar()
            .statusBarDarkFont(true)
            .navigationBarDarkIcon(true)
            .navigationBarColor(R.color.white)
            .titleBarMarginTop(binding.titleBar)
            .init()
    }

    override fun initListener() {
        super.initListener()
        // Clearing the text also fires afterTextChanged, which deselects the highlighted sample.
        binding.tvClearPrompt.setOnClickListener { view ->
            binding.etPrompt.setText("")
            GravityEngineAutoTrackHelper.trackViewOnClick(view)
        }
        binding.bottomActionBar.setOnActionClickListener { generateImage() }
        // Fills the prompt, truncated to the limit, and moves the cursor to the end. In logo mode
        // the sample's style id is matched against a style's styleId or its id. In any mode its
        // resolution id is matched against the current ratio options' ids. Ids that match nothing
        // leave the current selection unchanged.
        sampleAdapter.onItemClick = { index, item ->
            sampleAdapter.selectedIndex = index
            val limited = limitPrompt(item.desc)
            binding.etPrompt.setText(limited)
            binding.etPrompt.setSelection(limited.length)

            // In logo mode the sample may carry its own style.
            if (type == ToolAiWallpaperType.LOGO) {
                item.styleId?.takeIf { it.isNotBlank() }?.let { targetStyleId ->
                    val styleIndex = logoStyleItems.indexOfFirst { it.styleId == targetStyleId || it.id == targetStyleId }
                    if (styleIndex >= 0) {
                        // Stores the item id, which currentStyleId and currentStyleName look up.
                        selectedLogoStyleId = logoStyleItems[styleIndex].id.orEmpty()
                        styleAdapter.selectedIndex = styleIndex
                    }
                }
            }
            item.resolutionId?.takeIf { it.isNotBlank() }?.let { targetRatioId ->
                val ratioIndex = wallpaperRatioOptions.indexOfFirst { it.id == targetRatioId }
                if (ratioIndex >= 0) {
                    selectedRatioIndex = ratioIndex
                    ratioAdapter.selectedIndex = ratioIndex
                }
            }
        }
        // Tracks the tapped ratio both in the field used by currentResolution and in the adapter
        // highlight.
        ratioAdapter.onRatioClick = { index ->
            selectedRatioIndex = index
            ratioAdapter.selectedIndex = index
        }
        // Stores the item id, not its styleId, matching the other selection paths.
        styleAdapter.onStyleClick = { index, item ->
            styleAdapter.selectedIndex = index
            selectedLogoStyleId = item.id.orEmpty()
        }
    }

    override fun initView() {
        // Ties the bottom bar's rights check to the same function id the request sends as c.
        binding.bottomActionBar.setFunctionId(GENERATE_FUNCTION_ID)
        acquireTitleBar()?.setLineVisible(false)
        acquireTitleBar()?.setBackgroundColor(Color.TRANSPARENT)
        initPromptInput()
        initSamples()
        initRatioSection()
        initStyleSection()
    }

    /**
     * Stops the dictionary fetch and the generation request before the activity is torn down.
     */
    override fun onDestroy() {
        styleJob?.cancel()
        styleJob = null
        generateDisposable?.dispose()
        generateDisposable = null
        super.onDestroy()
    }

    override fun start() {
        // Local samples show first. In logo mode requestLogoStyles may swap them for the
        // dictionary's samples.
        samples = localSamples(type)
        sampleAdapter.submitList(samples)
        if (type == ToolAiWallpaperType.LOGO) {
            // Logo mode shows the ratio row, replaces the contents of wallpaperRatioOptions with
            // the logo options and resets the selection to the first entry.
            binding.tvRatioTitle.visibility = View.VISIBLE
            binding.rvRatio.visibility = View.VISIBLE
            binding.rvRatio.layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
            binding.rvRatio.adapter = ratioAdapter
            wallpaperRatioOptions.clear()
            wallpaperRatioOptions.addAll(logoRatioOptions)
            ratioAdapter.submitList(wallpaperRatioOptions)
            selectedRatioIndex = 0
            ratioAdapter.selectedIndex = selectedRatioIndex
            requestLogoStyles()
        }
    }

    private fun initPromptInput() {
        // Caps typed and pasted text at 500 characters.
        binding.etPrompt.filters = arrayOf(InputFilter.LengthFilter(PROMPT_MAX_LENGTH))
        // During a press or drag the parent may not intercept, so the multi-line field can scroll
        // inside a scrolling page. Returning false keeps the EditText's own handling.
        binding.etPrompt.setOnTouchListener { view, event ->
            when (event.actionMasked) {
                MotionEvent.ACTION_DOWN,
                MotionEvent.ACTION_MOVE -> view.parent?.requestDisallowInterceptTouchEvent(true)

                MotionEvent.ACTION_UP,
                MotionEvent.ACTION_CANCEL -> view.parent?.requestDisallowInterceptTouchEvent(false)
            }
            false
        }
        binding.etPrompt.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit

            override fun afterTextChanged(s: Editable?) {
                // Counter shows the current length over the limit, e.g. "12/500".
                binding.tvPromptCount.text = "${s?.length ?: 0}/$PROMPT_MAX_LENGTH"
                // An empty prompt clears the highlighted sample, since the sample no longer
                // describes the text.
                if (s.isNullOrBlank()) {
                    sampleAdapter.selectedIndex = -1
                }
            }
        })
        binding.tvPromptCount.text = "${binding.etPrompt.text?.length ?: 0}/$PROMPT_MAX_LENGTH"

        // A launch prompt is trimmed, truncated and used to prefill the field; a blank or missing
        // one leaves the field empty.
        val inputPrompt = intent?.getStringExtra(EXTRA_PROMPT)
            ?.trim()
            .orEmpty()
        if (inputPrompt.isNotBlank()) {
            val filled = limitPrompt(inputPrompt)
            binding.etPrompt.setText(filled)
            binding.etPrompt.setSelection(filled.length)
        }
    }

    private fun initSamples() {
        binding.rvSamples.layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        binding.rvSamples.adapter = sampleAdapter
    }

    private fun initRatioSection() {
        // Only wallpaper mode shows ratios here; the logo ratio row is shown later in start.
        if (type == ToolAiWallpaperType.WALLPAPER) {
            binding.tvRatioTitle.visibility = View.VISIBLE
            binding.rvRatio.visibility = View.VISIBLE
            binding.rvRatio.layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
            binding.rvRatio.adapter = ratioAdapter
            ratioAdapter.submitList(wallpaperRatioOptions)
            ratioAdapter.selectedIndex = selectedRatioIndex
        } else {
            binding.tvRatioTitle.visibility = View.GONE
            binding.rvRatio.visibility = View.GONE
        }
    }

    private fun initStyleSection() {
        if (type == ToolAiWallpaperType.LOGO) {
            binding.tvStyleTitle.visibility = View.VISIBLE
            binding.rvStyle.visibility = View.VISIBLE
            binding.rvStyle.layoutManager = GridLayoutManager(this, 4)
            binding.rvStyle.adapter = styleAdapter
            // Logo mode starts with no styles. bindLogoStyles then blanks the selection and sets
            // index -1 until the fetch fills the list.
            logoStyleItems.clear()
            bindLogoStyles()
        } else {
            binding.tvStyleTitle.visibility = View.GONE
            binding.rvStyle.visibility = View.GONE
        }
    }

    /**
     * Checks run in order: visitor guard, login, non-blank prompt, non-blank style name, then the
     * rights check. Only the allowed branch reaches the network. In logo mode, a missing style
     * name (for example before the dictionary has loaded) stops here with the choose-style error.
     */
    private fun generateImage() {
        if (VisitorLoginManager.getInstance().guardVisitorUse(this)) {
            return
        }
        if (!UserBizInfo.instance().isValid()) {
            Utils.goLogin(this@ToolAiWallpaperActivity)
            showError("请先登录")
            return
        }

        val prompt = binding.etPrompt.text?.toString()?.trim().orEmpty()
        if (prompt.isBlank()) {
            showError("请先输入图片描述")
            return
        }
        val styleName = currentStyleName()
        if (styleName.isBlank()) {
            showError("请选择风格")
            return
        }

        // Insertion order is kept, and the same map is later reused as the regeneration
        // parameters.
        val params = linkedMapOf<String, Any>(
            "prompt" to prompt,
            "styles" to currentStyleId(),
            "stylename" to styleName,
            "resolution" to currentResolution(),
            "model" to "model_premium"
        )
        // Denied codes: 200301 opens login, 200302 the point pack, 200303 the VIP center. 200201
        // shows the server message or a used-up fallback; any other code shows a generic fallback.
        // A blank message also uses the fallback.
        binding.bottomActionBar.checkRightsBeforeAction(
            onAllowed = { requestImage(params) },
            onDenied = { code, msg ->
                when (code) {
                    "200301" -> {
                        Utils.goLogin(this@ToolAiWallpaperActivity)
                    }

                    "200302" -> {
                        goPointPackWithToast(this@ToolAiWallpaperActivity)
                    }

                    "200303" -> {
                        goVipCenterWithToast(this@ToolAiWallpaperActivity)
                    }

                    "200201" -> {
                        showError(msg?.ifBlank { null } ?: "当前可用次数已用完")
                    }

                    else -> {
                        showError(msg?.ifBlank { null } ?: "权益校验失败，请稍后重试")
                    }
                }
            }
        )
    }

    private fun requestImage(params: Map<String, Any>) {
        // Skips the request if the screen started closing after the rights check.
        if (isFinishing || isDestroyed) {
            return
        }
        // Only one generation reports back; a repeat request drops the previous one.
        generateDisposable?.dispose()
        DialogUtil.showImageGenerationLoading()

        // On success the preview gets the page title and a spec with the identical path, c, cmd
        // and params, so it can rerun the same generation.
        generateDisposable = ToolAiApi.request(
            path = "/chat/api3/",
            c = GENERATE_FUNCTION_ID.toString(),
            cmd = "supText2Image",
            paramData = params,
            onSuccess = {
                hideLoading()
                val imageUrl = ToolAiApi.extractResultImageUrl(it.data)
                if (imageUrl.isNullOrBlank()) {
                    // A success without an image url is reported as an error and opens nothing.
                    showError("生成成功，但未获取到图片地址")
                    return@request
                }
                val reportType = when (type) {
                    ToolAiWallpaperType.WALLPAPER -> "AI壁纸"
                    ToolAiWallpaperType.AVATAR -> "AI头像"
                    ToolAiWallpaperType.LOGO -> "Logo设计"
                }
                this@ToolAiWallpaperActivity.startToolBgPreviewActivity(
                    imageUrl = imageUrl,
                    pageTitle = reportType,
                    regenSpec = buildToolRegenSpec(
                        path = "/chat/api3/",
                        c = GENERATE_FUNCTION_ID.toString(),
                        cmd = "supText2Image",
                        paramData = params,
                        loading = "AI生图中..."
                    )
                )
            },
            onError = {
                hideLoading()
                if (!handlePointPackError(it)) {
                    // Text errors go through handlePointPackError first; only messages it does not
                    // match are shown.
                    showError(it)
                }
            },
            onFailureResult = {
                hideLoading()
                if (it.code == "200302") {
                    goPointPackWithToast(this@ToolAiWallpaperActivity)
                } else if (it.code == "200303") {
                    // Failure code 200303 here opens the VIP-or-point-pack page, while the rights
                    // check sends the same code straight to the VIP center.
                    goVipOrPointPackWithToast(this@ToolAiWallpaperActivity)
                } else if (!handlePointPackError(it.msg)) {
                    showError(it.msg.ifBlank { "请求失败" })
                }
            }
        )
    }

    /**
     * Built-in samples per mode, with avatar as the fall-through case. Their resolution ids equal
     * the ids in the ratio option lists, so a sample click can select a ratio.
     */
    private fun localSamples(type: ToolAiWallpaperType): List<ToolAiWallpaperTextSample> {
        if (type == ToolAiWallpaperType.WALLPAPER) {
            return listOf(
                ToolAiWallpaperTextSample(
                    name = "幻彩猫咖",
                    desc = "猫咖元素简笔画，简洁，写实风，一套图，色彩迷幻，艺术风，小众，唯美",
                    resolutionId = "9:16"
                ),
                ToolAiWallpaperTextSample(
                    name = "情侣壁纸",
                    desc = "水墨画融合夏风格，二次元情侣，花，水流与雾融合，柔和线条，背景纯黑，梦幻唯美，超清",
                    resolutionId = "9:16"
                ),
                ToolAiWallpaperTextSample(
                    name = "皮影戏",
                    desc = "唯美梦幻，奇幻世界，童话，光影闪烁，花草，虚幻，皮影戏，暖色灯光，超高清8k",
                    resolutionId = "16:9"
                )
            )
        }
        if (type == ToolAiWallpaperType.LOGO) {
            return listOf(
                ToolAiWallpaperTextSample(
                    name = "科技品牌",
                    desc = "品牌名云端科技，行业AI软件，核心元素云朵和电路，主色蓝白，简约扁平，用于App图标和官网",
                    resolutionId = "1:1"
                ),
                ToolAiWallpaperTextSample(
                    name = "咖啡店",
                    desc = "品牌名半日咖啡，行业餐饮，核心元素咖啡杯和叶子，主色棕色和奶白，温暖手绘风",
                    resolutionId = "1:1"
                ),
                ToolAiWallpaperTextSample(
                    name = "运动品牌",
                    desc = "品牌名极跃，行业运动服饰，核心元素闪电与字母J，主色橙黑，高对比，动感几何风",
                    resolutionId = "1:1"
                )
            )
        }
        return listOf(
            ToolAiWallpaperTextSample(
                name = "白发少年",
                desc = "头像插画，面部特写，逆光，白色长发，少年，蓝色纯色背景，笔触质感，朦胧感，复古",
                resolutionId = "1:1"
            ),
            ToolAiWallpaperTextSample(
                name = "卡通少女",
                desc = "浅粉色头发女生，轻小说画风，五官立体，棕色眼睛，可爱画风，街头涂鸦背景",
                resolutionId = "1:1"
            ),
            ToolAiWallpaperTextSample(
                name = "招财猫",
                desc = "戴红围巾的招财猫特写，金色铃铛项圈，红灯笼背景，眨眼卖萌",
                resolutionId = "1:1"
            )
        )
    }

    /**
     * Same 500 limit as the input filter, applied to text set from code.
     */
    private fun limitPrompt(source: String): String {
        if (source.length <= PROMPT_MAX_LENGTH) {
            return source
        }
        return source.substring(0, PROMPT_MAX_LENGTH)
    }

    /**
     * Runs ToolLegacyApi.fetchSampleDict through TaskManager; any exception becomes null and shows
     * a request failure. With a response, styles, ratios and samples are parsed separately. An
     * empty style list shows an error, but ratios and samples can still be applied. An empty ratio
     * or sample list keeps the current one.
     */
    private fun requestLogoStyles() {
        styleJob?.cancel()
        showLoading("加载风格中...")
        Log.d(TAG, "requestLogoStyles request => ToolLegacyApi.fetchSampleDict(content=logoDesigned)")
        styleJob = TaskManager.startTask<JSONObject?>({
            runCatching { ToolLegacyApi.fetchSampleDict(content = "logoDesigned") }.getOrNull()
        }, { response ->
            hideLoading()
            Log.d(TAG, "requestLogoStyles response(raw) => ${response?.toString() ?: "null"}")
            if (response == null) {
                showError("请求失败")
                return@startTask
            }
            val styleItems = parseLogoStyles(response)
            Log.d(TAG, "requestLogoStyles parsed styles size => ${styleItems.size}")
            if (styleItems.isEmpty()) {
                showError("未获取到风格数据")
            } else {
                logoStyleItems.clear()
                logoStyleItems.addAll(styleItems)
                bindLogoStyles()
            }
            val ratios = parseLogoRatios(response)
            Log.d(TAG, "requestLogoStyles parsed ratios size => ${ratios.size}")
            if (ratios.isNotEmpty()) {
                bindLogoRatios(ratios)
            }
            val textSamples = parseLogoTextSamples(response)
            Log.d(TAG, "requestLogoStyles parsed textSamples size => ${textSamples.size}")
            if (textSamples.isNotEmpty()) {
                samples = textSamples
                // The sample list is replaced, so the old highlighted index is cleared.
                sampleAdapter.selectedIndex = -1
                sampleAdapter.submitList(samples)
            }
        })
    }

    private fun bindLogoStyles() {
        // Keeps the selected id if it still exists, otherwise picks the first style. With no
        // styles the id becomes blank and the adapter gets -1.
        if (selectedLogoStyleId.isBlank() || logoStyleItems.none { it.id == selectedLogoStyleId }) {
            selectedLogoStyleId = logoStyleItems.firstOrNull()?.id.orEmpty()
        }
        styleAdapter.submitList(logoStyleItems)
        val selectedIndex = logoStyleItems.indexOfFirst { it.id == selectedLogoStyleId }
        styleAdapter.selectedIndex = if (selectedIndex >= 0) selectedIndex else -1
    }

    /**
     * Dictionary ratios replace both the logo defaults and the live list, and the selection
     * returns to the first entry.
     */
    private fun bindLogoRatios(ratios: List<ToolAiPlayRatioOption>) {
        logoRatioOptions.clear()
        logoRatioOptions.addAll(ratios)
        wallpaperRatioOptions.clear()
        wallpaperRatioOptions.addAll(logoRatioOptions)
        ratioAdapter.submitList(wallpaperRatioOptions)
        selectedRatioIndex = 0
        ratioAdapter.selectedIndex = selectedRatioIndex
    }

    /**
     * Reads the first style array that extractLogoArray finds. Entries missing an id or a name are
     * skipped, the image url is normalized by resolveStyleImageUrl, and styleId falls back to id.
     */
    private fun parseLogoStyles(root: JSONObject): List<ToolBgStyleItem> {
        val array = extractLogoArray(root, "styles", "style", "styleList", "stylelist") ?: return emptyList()
        val styles = mutableListOf<ToolBgStyleItem>()
        for (i in 0 until array.length()) {
            val obj = array.optJSONObject(i) ?: continue
            val id = optText(obj, "id", "styleId", "styleid")
            val name = optText(obj, "styleName", "stylename", "title", "name")
            if (id.isBlank() || name.isBlank()) {
                continue
            }
            val image = optText(obj, "icon", "url", "imageUrl", "image", "img", "thumb", "thumbUrl", "template")
            val resolvedImage = resolveStyleImageUrl(image)
            val styleId = optText(obj, "styleId", "styleid").ifBlank { id }
            styles.add(
                ToolBgStyleItem(
                    id = id,
                    name = name,
                    url = resolvedImage,
                    styleId = styleId
                )
            )
        }
        return styles
    }

    private fun parseLogoRatios(root: JSONObject): List<ToolAiPlayRatioOption> {
        val array = extractLogoArray(root, "resolutions", "resolution", "ratios", "ratio", "scales", "scale") ?: return emptyList()
        val ratios = mutableListOf<ToolAiPlayRatioOption>()
        for (i in 0 until array.length()) {
            val obj = array.optJSONObject(i) ?: continue
            val id = optText(obj, "id", "resolutionId", "resolutionid")
            val w = optText(obj, "pixelW", "pixelw", "width", "w")
            val h = optText(obj, "pixelH", "pixelh", "height", "h")
            // The resolution comes from separate width and height when both exist, otherwise from
            // one combined field. Example: pixelW 1024 and pixelH 576 with no name gives
            // "1024:576", the label "16:9" from buildRatioLabel, and a 20x12 preview.
            val resolutionText = when {
                w.isNotBlank() && h.isNotBlank() -> "$w:$h"
                else -> optText(obj, "pixel", "pixels", "resolution", "size")
            }
            val normalizedResolution = normalizeResolution(resolutionText)
            if (normalizedResolution.isBlank()) {
                continue
            }
            val rawTitle = optText(obj, "name", "title", "label")
            val name = rawTitle.ifBlank { buildRatioLabel(normalizedResolution) }
            if (name.isBlank()) {
                continue
            }
            // Preview size comes from the label, not the resolution, so a custom name that is not
            // a ratio gets 16x16.
            val preview = ratioPreviewSize(name)
            ratios.add(
                ToolAiPlayRatioOption(
                    label = name,
                    resolution = normalizedResolution,
                    previewWidthDp = preview.first,
                    previewHeightDp = preview.second,
                    id = id
                )
            )
        }
        return ratios
    }

    /**
     * Entries without text are skipped. A missing title becomes the sample prefix plus the 1-based
     * array position, so the third entry is numbered 3 even if an earlier entry was skipped. Blank
     * style or resolution ids become null, so the click handler ignores them.
     */
    private fun parseLogoTextSamples(root: JSONObject): List<ToolAiWallpaperTextSample> {
        val array = extractLogoArray(root, "textSamples", "textsamples", "samples", "sampleList", "examples")
            ?: return emptyList()
        val samples = mutableListOf<ToolAiWallpaperTextSample>()
        for (i in 0 until array.length()) {
            val obj = array.optJSONObject(i) ?: continue
            val desc = optText(obj, "desc", "prompt", "content", "text", "example")
            if (desc.isBlank()) {
                continue
            }
            val title = optText(obj, "name", "title").ifBlank { "示例${i + 1}" }
            samples.add(
                ToolAiWallpaperTextSample(
                    name = title,
                    desc = desc,
                    styleId = optText(obj, "styleId", "styleid").ifBlank { null },
                    resolutionId = optText(obj, "resolutionId", "resolutionid", "resolution").ifBlank { null }
                )
            )
        }
        return samples
    }

    /**
     * Returns the first key whose value is non-blank and not the text "null", or "" if none. Any
     * JSON type is turned into a string, so a numeric id 5 becomes "5".
     */
    private fun optText(obj: JSONObject, vararg keys: String): String {
        for (key in keys) {
            val value = obj.opt(key)?.toString()?.trim().orEmpty()
            if (value.isNotBlank() && value != "null") {
                return value
            }
        }
        return ""
    }

    /**
     * Searches each root in resolveLogoRoots order, then each key in argument order. For a given
     * key, a direct array wins over an object wrapping "list", "value" or "items". The first hit
     * ends the search.
     */
    private fun extractLogoArray(root: JSONObject, vararg keys: String): JSONArray? {
        for (current in resolveLogoRoots(root)) {
            for (key in keys) {
                current.optJSONArray(key)?.let { return it }
                current.optJSONObject(key)?.let { nested ->
                    nested.optJSONArray("list")?.let { return it }
                    nested.optJSONArray("value")?.let { return it }
                    nested.optJSONArray("items")?.let { return it }
                }
            }
        }
        return null
    }

    /**
     * Builds the list of objects to search: the response; its data, result and value objects; a
     * data field holding JSON text, parsed into an object; then one more level of data, result and
     * value under each of those. Looping over a copy lets addRoot append while iterating.
     */
    private fun resolveLogoRoots(root: JSONObject?): List<JSONObject> {
        if (root == null) {
            return emptyList()
        }
        val roots = mutableListOf<JSONObject>()

        fun addRoot(item: JSONObject?) {
            if (item == null) {
                return
            }
            roots.add(item)
        }

        addRoot(root)
        addRoot(root.optJSONObject("data"))
        addRoot(root.optJSONObject("result"))
        addRoot(root.optJSONObject("value"))

        // "data" may also hold a JSON object serialized as a string
        runCatching {
            // Only text starting with "{" is parsed; runCatching swallows a parse error.
            val dataText = root.optString("data").trim()
            if (dataText.startsWith("{")) {
                JSONObject(dataText)
            } else {
                null
            }
        }.getOrNull()?.let { addRoot(it) }

        for (item in roots.toList()) {
            addRoot(item.optJSONObject("data"))
            addRoot(item.optJSONObject("result"))
            addRoot(item.optJSONObject("value"))
        }
        return roots
    }

    /**
     * Reduces "W:H" by the gcd, e.g. "1024:1024" to "1:1". Malformed or non-positive input is
     * returned unchanged.
     */
    private fun buildRatioLabel(resolution: String): String {
        val parts = resolution.split(":")
        if (parts.size != 2) {
            return resolution
        }
        val w = parts[0].toIntOrNull() ?: return resolution
        val h = parts[1].toIntOrNull() ?: return resolution
        if (w <= 0 || h <= 0) {
            return resolution
        }
        val g = gcd(w, h)
        return "${w / g}:${h / g}"
    }

    /**
     * Turns the full-width colon, the multiplication sign, x, X and * into ":" and drops spaces.
     * Example: "1024 x 576" becomes "1024:576".
     */
    private fun normalizeResolution(raw: String): String {
        return raw.trim()
            .replace("：", ":")
            .replace("×", ":")
            .replace("x", ":")
            .replace("X", ":")
            .replace("*", ":")
            .replace(" ", "")
    }

    /**
     * Euclid's algorithm on absolute values. It returns 1 instead of 0, so callers never divide by
     * zero.
     */
    private fun gcd(a: Int, b: Int): Int {
        var x = kotlin.math.abs(a)
        var y = kotlin.math.abs(b)
        while (y != 0) {
            val t = x % y
            x = y
            y = t
        }
        return if (x == 0) 1 else x
    }

    /**
     * Backslashes become slashes and http is upgraded to https. Protocol-relative urls get https.
     * Root-relative paths, and relative paths containing a slash, are placed under a fixed asset
     * host. Anything else, such as a bare file name, is returned as is.
     */
    private fun resolveStyleImageUrl(raw: String): String {
        var value = raw.trim().replace("\\", "/")
        if (value.startsWith("https://")) {
            return value
        }
        if (value.startsWith("http://")) {
            return "https://" + value.removePrefix("http://")
        }
        if (value.startsWith("//")) {
            return "https:$value"
        }
        if (value.startsWith("/")) {
            return "https://assets.example$value"
        }
        if (value.contains("/") && !value.contains("://")) {
            value = "https://assets.example/$value"
        }
        return value
    }

    /**
     * Five known labels map to fixed sizes. Any other "a:b" label keeps 16 on the longer side and
     * scales the shorter side, clamped to 10..20. Example: "3:2" gives 16 and 10.67, truncated to
     * 10; "21:9" gives 16 and 6, raised to 10. Unparsable or non-positive labels get 16x16.
     */
    private fun ratioPreviewSize(ratio: String): Pair<Int, Int> {
        val normalized = ratio.trim().replace(" ", "")
        return when (normalized) {
            "1:1" -> 16 to 16
            "3:4" -> 14 to 18
            "4:3" -> 18 to 14
            "16:9" -> 20 to 12
            "9:16" -> 12 to 20
            else -> {
                val parts = ratio.split(":")
                if (parts.size != 2) {
                    16 to 16
                } else {
                    val first = parts[0].toFloatOrNull() ?: return 16 to 16
                    val second = parts[1].toFloatOrNull() ?: return 16 to 16
                    if (first <= 0f || second <= 0f) {
                        16 to 16
                    } else if (first >= second) {
                        16 to (16f * second / first).toInt().coerceIn(10, 20)
                    } else {
                        (16f * first / second).toInt().coerceIn(10, 20) to 16
                    }
                }
            }
        }
    }

    /**
     * Logo mode tries, in order: the selected item's styleId, an item whose styleId equals the
     * selection, the raw selection, then the default. Other modes always send their default id.
     */
    private fun currentStyleId(): String {
        return if (type == ToolAiWallpaperType.LOGO) {
            logoStyleItems.firstOrNull { it.id == selectedLogoStyleId }?.styleId.orEmpty()
                .ifBlank {
                    logoStyleItems.firstOrNull { it.styleId == selectedLogoStyleId }?.styleId.orEmpty()
                }
                .ifBlank {
                    selectedLogoStyleId
                }
                .ifBlank {
                    defaultStyleId(type)
                }
        } else {
            defaultStyleId(type)
        }
    }

    /**
     * Empty in logo mode when no style matches, which makes generateImage refuse to send.
     */
    private fun currentStyleName(): String {
        return if (type == ToolAiWallpaperType.LOGO) {
            logoStyleItems.firstOrNull { it.id == selectedLogoStyleId || it.styleId == selectedLogoStyleId }
                ?.name
                .orEmpty()
        } else {
            defaultStyleName(type)
        }
    }

    /**
     * Uses the selected option's resolution, or a per-mode default when the index is out of range;
     * avatar mode always uses 1024:1024.
     */
    private fun currentResolution(): String {
        return if (type == ToolAiWallpaperType.WALLPAPER || type == ToolAiWallpaperType.LOGO) {
            wallpaperRatioOptions.getOrNull(selectedRatioIndex)?.resolution.orEmpty().ifBlank {
                if (type == ToolAiWallpaperType.WALLPAPER) "576:1024" else "1024:1024"
            }
        } else {
            "1024:1024"
        }
    }

    private fun defaultStyleId(type: ToolAiWallpaperType): String {
        return when (type) {
            ToolAiWallpaperType.WALLPAPER -> "1002"
            ToolAiWallpaperType.AVATAR -> "1000"
            ToolAiWallpaperType.LOGO -> "1002"
        }
    }

    private fun defaultStyleName(type: ToolAiWallpaperType): String {
        return when (type) {
            ToolAiWallpaperType.WALLPAPER -> "日本动漫"
            ToolAiWallpaperType.AVATAR -> "人像摄影"
            ToolAiWallpaperType.LOGO -> "简约扁平"
        }
    }

    /**
     * Matches the points-used-up phrase, or a message mentioning both points and the add-on pack.
     * On a match it opens the point pack page and reports the error as handled.
     */
    private fun handlePointPackError(message: String?): Boolean {
        val text = message.orEmpty()
        val looksLikePointIssue = text.contains("积分已用完") || (text.contains("积分") && text.contains("加油包"))
        if (!looksLikePointIssue) {
            return false
        }
        goPointPackWithToast(this@ToolAiWallpaperActivity)
        return true
    }

    companion object {
        private const val TAG = "ToolAiWallpaperActivity"
        private const val EXTRA_TYPE = "extra_type"
        private const val EXTRA_PROMPT = "extra_prompt"
        /**
         * Sent as the request's c value and set on the bottom bar for its rights check.
         */
        private const val GENERATE_FUNCTION_ID = 14311
        private const val PROMPT_MAX_LENGTH = 500
    }
}
