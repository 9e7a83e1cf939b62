/*
 * Runs a poster-generation screen where the user writes a prompt of up to 500 characters and picks
 * a style, an aspect ratio and optionally one uploaded product image; a rights check then gates an
 * img2Img request. The style list and the three inspiration cards are first filled from local
 * caches and then refreshed from the network, while picking a card or a template-square entry
 * returns a prompt through activity results. While AI prompt expansion runs, isExpanding is true
 * and the click handlers return early, so the prompt cannot be edited, replaced or submitted
 * mid-request. The coroutine jobs and Rx disposables kept in fields are released in onDestroy.
 */
package com.dalvilia.cktree.ui.tool.activity

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.gyf.immersionbar.ImmersionBar
import com.hwangjr.rxbus.RxBus
import com.dalvilia.cktree.R
import com.dalvilia.cktree.base.BaseVBActivity
import com.dalvilia.cktree.databinding.ActivityToolPosterDesignBinding
import com.dalvilia.cktree.event.RefreshEvent
import com.dalvilia.cktree.ui.MainActivity
import com.dalvilia.cktree.ui.mine.helper.goVipCenterWithToast
import com.dalvilia.cktree.ui.tool.adapter.RatioPopupAdapter
import com.dalvilia.cktree.ui.tool.adapter.ToolPosterStyleAdapter
import com.dalvilia.cktree.ui.tool.api.ToolAiApi
import com.dalvilia.cktree.ui.tool.api.ToolLegacyApi
import com.dalvilia.cktree.ui.tool.entity.ToolLegacyCardItem
import com.dalvilia.cktree.ui.tool.entity.ToolLegacyListRsp
import com.dalvilia.cktree.ui.tool.helper.ToolAiSensitiveContentMessage
import com.dalvilia.cktree.ui.tool.helper.ToolImageUploadHelper
import com.dalvilia.cktree.ui.tool.helper.ToolPageCacheManager
import com.dalvilia.cktree.ui.tool.helper.ToolSingleImagePickerHelper
import com.dalvilia.cktree.ui.tool.helper.goPointPackWithToast
import com.dalvilia.cktree.utils.DialogUtil
import com.dalvilia.cktree.utils.GlideUtils
import com.dalvilia.cktree.utils.TaskManager
import com.dalvilia.cktree.utils.Utils
import com.dalvilia.cktree.utils.mingyangutils.VisitorLoginManager
import com.dalvilia.cktree.utils.mingyangutils.bean.UserBizInfo
import com.dalvilia.cktree.utils.mingyangutils.utils.CommonSetting
import com.dalvilia.cktree.utils.mingyangutils.utils.SPUtils
import io.reactivex.rxjava3.disposables.Disposable
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject
import android.content.Context

class ToolPosterDesignActivity : BaseVBActivity<ActivityToolPosterDesignBinding>() {

    companion object {
        const val EXTRA_PROMPT = "extra_prompt"
        /**
         * The same id is handed to the bottom action bar and sent as the c parameter of the poster
         * request and its regeneration spec.
         */
        private const val GENERATE_FUNCTION_ID = 14327
        /**
         * Enforced twice: by the EditText length filter and by limitPrompt for text set from code;
         * the counter labels hardcode the same 500.
         */
        private const val PROMPT_MAX_LENGTH = 500
        /**
         * Holds a Gson JSON array of up to three cards; the date key beside it stores the
         * yyyy-MM-dd day the cache was last written.
         */
        private const val KEY_INSPIRATION_CACHE = "poster_inspiration_cache"
        private const val KEY_INSPIRATION_CACHE_DATE = "poster_inspiration_cache_date"
    }

    /**
     * Exactly one field carries meaning: on success text is non-blank and errorMsg is empty,
     * otherwise text is empty and errorMsg is non-blank.
     */
    private data class ExpandResult(
        val text: String,
        val errorMsg: String
    )
    /**
     * resolution is the width:height string sent with the poster request, and label is what
     * tvRatioValue shows. selectedRatioIndex indexes this list, so index 0 (9:16, sent as
     * 576:1024) is the default.
     */
    private val ratioOptions = listOf(
        ToolAiPlayRatioOption(label = "9:16", resolution = "576:1024", previewWidthDp = 12, previewHeightDp = 20),
        ToolAiPlayRatioOption(label = "16:9", resolution = "1024:576", previewWidthDp = 20, previewHeightDp = 12),
        ToolAiPlayRatioOption(label = "3:4", resolution = "768:1024", previewWidthDp = 14, previewHeightDp = 18),
        ToolAiPlayRatioOption(label = "4:3", resolution = "1024:768", previewWidthDp = 18, previewHeightDp = 14),
        ToolAiPlayRatioOption(label = "1:1", resolution = "1024:1024", previewWidthDp = 16, previewHeightDp = 16)
    )

    private val styleAdapter by lazy { ToolPosterStyleAdapter() }
    private val ratioPopupAdapter by lazy { RatioPopupAdapter(ratioOptions) }

    /**
     * Built on the first showRatioPopup call and reused after that, so the inflated view and
     * adapter binding happen only once.
     */
    private var ratioPopupWindow: PopupWindow? = null
    /**
     * Only onRatioClick changes it, after a range check, so ratioOptions[selectedRatioIndex]
     * cannot go out of bounds.
     */
    private var selectedRatioIndex = 0

    /**
     * Both fields are set together after a successful upload and cleared together. The remote URL
     * decides whether the request uses product-image mode, while the local path only feeds the
     * preview.
     */
    private var productImageUrl: String? = null
    private var productImagePath: String? = null
    /**
     * Blocks a second pick or upload while one is in flight; it is reset in both upload callbacks.
     */
    private var isUploadingProductImage = false
    private var styleJob: Job? = null
    private var generateDisposable: Disposable? = null
    private var expandDisposable: Disposable? = null
    private var isExpanding = false
    private var inspirationJob: Job? = null

    /**
     * This launcher and squareLauncher share applySameStyleResult; any result other than RESULT_OK
     * is ignored.
     */
    private val sameStyleLauncher = registerForActivityResult(
        androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode != RESULT_OK) return@registerForActivityResult
        applySameStyleResult(result.data)
    }

    private val squareLauncher = registerForActivityResult(
        androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode != RESULT_OK) return@registerForActivityResult
        applySameStyleResult(result.data)
    }

    /**
     * Reads "result_prompt" from the returned intent. A missing or blank value leaves the prompt
     * untouched; otherwise the text is cut to 500 characters and the cursor is put at the end.
     */
    private fun applySameStyleResult(data: Intent?) {
        val prompt = data?.getStringExtra("result_prompt") ?: ""
        if (prompt.isBlank()) return
        val limited = limitPrompt(prompt)
        binding.etPrompt.setText(limited)
        binding.etPrompt.setSelection(limited.length)
    }

    override fun initData() {
        setTitleBar("海报设计")
        // titleBarMarginTop pushes the title bar below the transparent status bar so the two do
        // not overlap.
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

        binding.tvClearPrompt.setOnClickListener {
            if (isExpanding) return@setOnClickListener
            binding.etPrompt.setText("")
        }

        binding.layoutRatioSelect.setOnClickListener {
            if (isExpanding) return@setOnClickListener
            toggleRatioPopup()
        }

        // The range check keeps selectedRatioIndex valid for updateRatioText and generatePoster.
        // The adapter's highlight is updated as well, so the popup shows the new choice the next
        // time it opens.
        ratioPopupAdapter.onRatioClick = { index ->
            if (index in ratioOptions.indices) {
                selectedRatioIndex = index
                ratioPopupAdapter.selectedIndex = index
                updateRatioText()
                ratioPopupWindow?.dismiss()
            }
        }

        binding.tvAiExpand.setOnClickListener {
            if (isExpanding) return@setOnClickListener
            // The button only looks disabled when the prompt is empty (see updateAiExpandState),
            // so emptiness is checked again here and reported as an error.
            if (!binding.etPrompt.text?.toString()?.trim().isNullOrBlank()) {
                runAiExpansion()
            } else {
                showError("请先输入你的想法哦~")
            }
        }

        binding.tvMoreInspiration.setOnClickListener {
            if (isExpanding) return@setOnClickListener
            // The result of this screen comes back through squareLauncher and fills the prompt
            // through applySameStyleResult.
            val intent = Intent(this, ToolTemplateSquareActivity::class.java).apply {
                putExtra("extra_belong_type", 2)
                putExtra("extra_return_to_caller", true)
            }
            squareLauncher.launch(intent)
        }


        // A selection change can move to or away from the custom entry at position 0, so the
        // custom input row is shown or hidden again.
        styleAdapter.onItemClick = { position ->
            if (!isExpanding) {
                styleAdapter.selectedPosition = position
                updateCustomStyleInputVisibility()
            }
        }



        binding.bottomActionBar.setOnActionClickListener {
            if (!isExpanding) generatePoster()
        }
        binding.layoutProductUpload.setOnClickListener {
            if (isExpanding) return@setOnClickListener
            pickProductImage()
        }
        binding.ivDeleteProductImage.setOnClickListener {
            if (isExpanding) return@setOnClickListener
            clearProductImage()
        }
    }

    override fun initView() {
        // Gives the bar the same function id that requestPoster sends as c.
        binding.bottomActionBar.setFunctionId(GENERATE_FUNCTION_ID)
        acquireTitleBar()?.setLineVisible(false)
        acquireTitleBar()?.setBackgroundColor(Color.TRANSPARENT)

        initPromptInput()
        initStyleList()
        updateRatioText()
        updateCustomStyleInputVisibility()
        // An empty list makes all three inspiration cards INVISIBLE until cached or fetched cards
        // arrive.
        bindInspiration(emptyList())
        updateAiExpandState()
    }

    /**
     * Starts the three loads: styles (cache, then network), inspiration cards (cache, then at most
     * one fetch a day), and the cost label.
     */
    override fun start() {
        requestPosterStyles()
        loadInspirationCards()
        updateBottomConsumePoints()
    }

    private fun initPromptInput() {
        // LengthFilter stops typing and pasting past 500 characters; limitPrompt still truncates
        // text set from code so the cut is explicit.
        binding.etPrompt.filters = arrayOf(InputFilter.LengthFilter(PROMPT_MAX_LENGTH))
        intent.getStringExtra(EXTRA_PROMPT)?.takeIf { it.isNotBlank() }?.let { prompt ->
            val limited = limitPrompt(prompt)
            binding.etPrompt.setText(limited)
            binding.etPrompt.setSelection(limited.length)
        }
        // Keep the parent from intercepting scroll gestures while the prompt field is touched
        binding.etPrompt.setOnTouchListener { v, event ->
            when (event.actionMasked) {
                MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE ->
                    v.parent?.requestDisallowInterceptTouchEvent(true)
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL ->
                    v.parent?.requestDisallowInterceptTouchEvent(false)
            }
            // Returning false lets the EditText go on handling the touch itself, so cursor
            // placement and its own scrolling still work.
            false
        }
        binding.etPrompt.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
            // Every edit refreshes the counter and the AI button styling, including edits made by
            // setText from code.
            override fun afterTextChanged(s: Editable?) {
                binding.tvPromptCount.text = "${s?.length ?: 0}/500"
                updateAiExpandState()
            }
        })
        binding.etCustomStyle.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
            override fun afterTextChanged(s: Editable?) {
                binding.tvCustomCount.text = "${s?.length ?: 0}/20"
            }
        })
        // The watchers are added after the intent prompt was set, so they did not fire for it; the
        // counters are set here by hand to match.
        binding.tvPromptCount.text = "${binding.etPrompt.text?.length ?: 0}/500"
        binding.tvCustomCount.text = "${binding.etCustomStyle.text?.length ?: 0}/20"
    }

    private fun initStyleList() {
        binding.rvStyle.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        binding.rvStyle.adapter = styleAdapter
        // Position 0 is the custom-style entry; it stays selected until bindPosterStyles moves the
        // selection to the first real style.
        styleAdapter.selectedPosition = 0
    }


    /**
     * Cuts without regard to words; for example a 620-character text keeps characters 0 to 499.
     */
    private fun limitPrompt(text: String): String {
        return if (text.length > PROMPT_MAX_LENGTH) text.substring(0, PROMPT_MAX_LENGTH) else text
    }

    /**
     * Three cases: a fresh cached list is bound and nothing is fetched; a cached list that needs
     * refreshing is bound and then replaced quietly in the background; with no cache the defaults
     * are bound, a loading dialog is shown, and the fetched list replaces them. A failed or empty
     * fetch leaves whatever list is already shown.
     */
    private fun requestPosterStyles() {
        styleJob?.cancel()
        styleJob = lifecycleScope.launch {
            // parse turns an empty parsed list into null, so a cached response with no usable
            // styles gives an empty cachedStyles.
            val snapshot = ToolPageCacheManager.read(
                key = "tool_poster_styles_v1",
                parse = { raw ->
                    val st = parsePosterStyles(JSONObject(raw))
                    st.takeIf { it.isNotEmpty() }
                }
            )
            val cachedStyles = snapshot.value.orEmpty()
            bindPosterStyles(if (cachedStyles.isEmpty()) defaultPosterStyles() else cachedStyles)
            if (cachedStyles.isNotEmpty() && !snapshot.shouldRefresh) {
                return@launch
            }

            if (cachedStyles.isEmpty()) {
                showLoading("加载风格中...")
            }
            
            val result = withContext(Dispatchers.IO) {
                // Any exception becomes null, and parsePosterStyles(null) returns an empty list,
                // so a network failure flows through like an empty response.
                val rawJson = try {
                    ToolLegacyApi.fetchSampleDict("AiCreationPoster")
                } catch (_: Throwable) {
                    null
                }
                val styles = parsePosterStyles(rawJson)
                // The raw response is cached only when it held at least one usable style, so a bad
                // response never overwrites a good cache.
                if (styles.isNotEmpty()) {
                    ToolPageCacheManager.save(
                        key = "tool_poster_styles_v1",
                        hasContent = true,
                        json = { rawJson?.toString().orEmpty() }
                    )
                }
                styles
            }
            // The lifecycle check runs before any view is touched after the IO switch.
            if (isFinishing || isDestroyed) return@launch
            if (cachedStyles.isEmpty()) {
                hideLoading()
            }
            if (result.isNotEmpty()) {
                bindPosterStyles(result)
            }
        }
    }

    /**
     * Replaces the adapter list but tries to keep the user's choice: the custom entry stays
     * selected, a previously selected style is found again by its prompt, and otherwise the first
     * real style is chosen.
     */
    private fun bindPosterStyles(styles: List<com.dalvilia.cktree.ui.tool.entity.ToolPosterStyleItem>) {
        // More than one item means real styles were already present next to the custom entry; on
        // the first bind only the custom entry exists, so the initial selection of position 0 does
        // not count as a user choice.
        val hadItems = styleAdapter.itemCount > 1
        val wasCustomSelected = hadItems && styleAdapter.isCustomSelected()
        val selectedStyle = styleAdapter.selectedStyle()?.prompt
        styleAdapter.submitList(styles)
        // Matched by prompt rather than position. For example, if "极简风" was selected and sits at
        // index 1 of the new list, it ends up at adapter position 2.
        val selectedIndex = styles.indexOfFirst { it.prompt == selectedStyle }
        // Position 0 is the custom style entry, the list items start at 1
        val targetPosition = when {
            wasCustomSelected -> 0
            selectedIndex >= 0 -> selectedIndex + 1
            styles.isNotEmpty() -> 1
            else -> 0
        }
        styleAdapter.selectedPosition = targetPosition
        updateCustomStyleInputVisibility()
    }

    private fun normalizePosterStyleUrl(raw: String): String {
        val value = raw.trim()
        if (value.isBlank()) return ""
        if (value.startsWith("https://", ignoreCase = true)) return value
        if (value.startsWith("http://", ignoreCase = true)) {
            return "https://" + value.removePrefix("http://")
        }
        if (value.startsWith("//")) return "https:$value"
        if (value.startsWith("/")) return "https://static.example$value"
        return value
    }

    /**
     * Fallback styles used when nothing is cached: each title doubles as its prompt and has no
     * image URL.
     */
    private fun defaultPosterStyles(): List<com.dalvilia.cktree.ui.tool.entity.ToolPosterStyleItem> {
        return listOf("通用", "极简风", "插画风", "3D卡通", "复古").map { style ->
            com.dalvilia.cktree.ui.tool.entity.ToolPosterStyleItem(title = style, prompt = style, url = "")
        }
    }

    /**
     * Accepts a response with no code, or with code "0" or "200"; any other code, a null JSON
     * object or a missing data.styles array gives an empty list. title falls back to name and
     * prompt falls back to title; entries still blank after that are dropped.
     */
    private fun parsePosterStyles(json: JSONObject?): List<com.dalvilia.cktree.ui.tool.entity.ToolPosterStyleItem> {
        val code = json?.optString("code") ?: ""
        if (code.isNotBlank() && code != "0" && code != "200") return emptyList()
        val result = mutableListOf<com.dalvilia.cktree.ui.tool.entity.ToolPosterStyleItem>()
        val data = json?.optJSONObject("data")
        val array = data?.optJSONArray("styles") ?: return emptyList()
        for (index in 0 until array.length()) {
            val item = array.optJSONObject(index) ?: continue
            val title = item.optString("title").ifBlank { item.optString("name") }.trim()
            val prompt = item.optString("prompt").ifBlank { title }.trim()
            val url = normalizePosterStyleUrl(item.optString("url"))
            if (title.isNotBlank() && prompt.isNotBlank()) {
                result += com.dalvilia.cktree.ui.tool.entity.ToolPosterStyleItem(title = title, prompt = prompt, url = url)
            }
        }
        return result
    }

    /**
     * Cached cards are shown at once. The network is asked only when the stored date differs from
     * today, so at most one successful fetch happens per day.
     */
    private fun loadInspirationCards() {
        val cached = loadCachedInspiration()
        if (cached.isNotEmpty()) {
            bindInspiration(cached)
        }
        val today = todayDateStr()
        // SPUtils.get returns an untyped value, so a non-String result is treated like a missing
        // date and forces a fetch.
        val savedDate = SPUtils.get(KEY_INSPIRATION_CACHE_DATE, "") as? String ?: ""
        // The inspiration cards are refreshed at most once a day
        if (savedDate == today) return

        inspirationJob?.cancel()
        // The block never throws: a failure becomes a response with code -1 and no list. The
        // callback keeps only cards with a non-blank resulturl, at most three, and leaves the
        // current cards alone when none remain.
        inspirationJob = TaskManager.startTask(
            block = {
                try {
                    ToolLegacyApi.fetchAiCreationList(page = 1, pageSize = 3, belongType = 2)
                } catch (t: Throwable) {
                    ToolLegacyListRsp(code = -1, msg = t.message)
                }
            },
            callback = { result ->
                val items = result?.data?.list?.filter { !it.resulturl.isNullOrBlank() }?.take(3) ?: emptyList()
                if (items.isNotEmpty()) {
                    // Saving also stamps today's date, and it only happens with at least one card,
                    // so a failed fetch leaves the date unchanged and the next opening tries
                    // again.
                    saveInspirationCache(items)
                    bindInspiration(items)
                }
            }
        )
    }

    /**
     * Fills exactly three fixed slots from the first three list items; missing items hide their
     * slot.
     */
    private fun bindInspiration(list: List<ToolLegacyCardItem>) {
        val cards = listOf(binding.layoutInspire1, binding.layoutInspire2, binding.layoutInspire3)
        val images = listOf(binding.ivInspire1, binding.ivInspire2, binding.ivInspire3)
        val texts = listOf(binding.tvInspire1, binding.tvInspire2, binding.tvInspire3)
        for (i in 0 until 3) {
            val item = list.getOrNull(i)
            // INVISIBLE instead of GONE keeps each slot's space, so the row layout does not shift
            // when fewer than three cards exist.
            cards[i].visibility = if (item != null) View.VISIBLE else View.INVISIBLE
            if (item != null) {
                GlideUtils.loadImage(images[i], item.resulturl)
                texts[i].text = item.name.orEmpty().ifBlank { "创意玩法" }
                // Each bind replaces the card's listener, so a click always uses the item bound
                // most recently.
                cards[i].setOnClickListener {
                    if (isExpanding) return@setOnClickListener
                    // The same-style page gets the card's data; its prompt comes back through
                    // sameStyleLauncher.
                    val intent = Intent(this, ToolTemplateSameStyleActivity::class.java).apply {
                        putExtra("extra_name", item.name ?: "")
                        putExtra("extra_prompt", item.prompt ?: "")
                        putExtra("extra_image", item.previewImageUrl())
                        putExtra("extra_view_count", item.viewcount ?: 0)
                        putExtra("extra_belong_type", item.belongtype ?: 1)
                        putExtra("extra_type_id", item.typeid ?: "")
                        putStringArrayListExtra("extra_cover_urls", ArrayList(item.coverurl.orEmpty().filter { it.isNotBlank() }))
                        putExtra("extra_return_to_caller", true)
                        putExtra("extra_force_to_ai_play", false)
                    }
                    sameStyleLauncher.launch(intent)
                }
            }
        }
    }

    /**
     * A blank or malformed cache, or a null parse result, gives an empty list instead of an
     * exception.
     */
    private fun loadCachedInspiration(): List<ToolLegacyCardItem> {
        val json = SPUtils.get(KEY_INSPIRATION_CACHE, "") as? String ?: ""
        if (json.isBlank()) return emptyList()
        return try {
            val type = object : TypeToken<List<ToolLegacyCardItem>>() {}.type
            Gson().fromJson<List<ToolLegacyCardItem>>(json, type) ?: emptyList()
        } catch (_: Throwable) {
            emptyList()
        }
    }

    /**
     * Errors are swallowed; the list is written before the date, so a failed date write only means
     * one more fetch later.
     */
    private fun saveInspirationCache(list: List<ToolLegacyCardItem>) {
        try {
            SPUtils.put(KEY_INSPIRATION_CACHE, Gson().toJson(list))
            SPUtils.put(KEY_INSPIRATION_CACHE_DATE, todayDateStr())
        } catch (_: Throwable) {
        }
    }

    /**
     * Uses the device's default time zone, so the once-a-day refresh rolls over at local midnight.
     */
    private fun todayDateStr(): String {
        return java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.getDefault())
            .format(java.util.Date())
    }

    /**
     * Checks run in order: visitor guard, login, non-blank prompt, VIP status, then whether an
     * expansion is already running. Any failure returns before the loading state is entered.
     */
    private fun runAiExpansion() {
        val guard = VisitorLoginManager.getInstance().guardVisitorUse(this)
        if (guard) return
        if (!UserBizInfo.instance().isValid) {
            showError("请先登录")
            Utils.goLogin(this)
            return
        }
        val prompt = binding.etPrompt.text?.toString()?.trim().orEmpty()
        if (prompt.isBlank()) {
            showError("请输入图片描述")
            return
        }
        if (!CommonSetting.instance().isVip) {
            goVipCenterWithToast(this)
            return
        }
        if (isExpanding) return

        // Sets isExpanding before the request starts; both callbacks below clear it and hide the
        // mask, so every path that ends the request also ends the lock.
        setAiExpandLoading(true)
        binding.layoutAiExpandMask.visibility = View.VISIBLE
        val anim = android.view.animation.AnimationUtils.loadAnimation(this, R.anim.rotate_loading)
        binding.ivAiExpandLoading.startAnimation(anim)
        // Drops any earlier expansion request so only one callback can write into the prompt.
        expandDisposable?.dispose()
        expandDisposable = ToolAiApi.requestRaw(
            path = "/chat/api/",
            c = "14038",
            cmd = "magicChatStream",
            paramData = mapOf(
                "promptid" to 20018,
                "content" to prompt,
                "platform" to "huoshan"
            ),
            onSuccess = { raw ->
                setAiExpandLoading(false)
                binding.layoutAiExpandMask.visibility = View.GONE
                binding.ivAiExpandLoading.clearAnimation()

                val parsed = parseExpandResult(raw)
                if (parsed.text.isNotBlank()) {
                    // The expanded text replaces the prompt, cut to 500 characters, and fires the
                    // text watcher, which updates the counter and the button state.
                    val limited = limitPrompt(parsed.text)
                    binding.etPrompt.setText(limited)
                    binding.etPrompt.setSelection(limited.length)
                } else {
                    // parseExpandResult always fills errorMsg when text is blank, so this never
                    // shows an empty message.
                    showError(parsed.errorMsg)
                }
            },
            onError = { errorMsg ->
                setAiExpandLoading(false)
                binding.layoutAiExpandMask.visibility = View.GONE
                binding.ivAiExpandLoading.clearAnimation()
                showError(errorMsg)
            }
        )
    }

    /**
     * Takes either one JSON object or a line-based stream and joins all text chunks in order. For
     * example, the lines data: {"data":"Hel"}, data: {"data":"lo"} and data: [DONE] give "Hello".
     */
    private fun parseExpandResult(raw: String): ExpandResult {
        val trimmed = raw.trim()
        if (trimmed.isBlank()) {
            return ExpandResult("", "AI扩写失败，请重试")
        }

        val chunks = mutableListOf<String>()
        var errorMsg = ""

        // Returns the non-blank entries of data.illegalTexts joined with "、", or null when there
        // are none.
        fun extractIllegalWords(root: JSONObject): String? {
            val dataObj = root.optJSONObject("data") ?: return null
            val arr = dataObj.optJSONArray("illegalTexts") ?: return null
            if (arr.length() == 0) return null
            val words = mutableListOf<String>()
            for (i in 0 until arr.length()) {
                val w = arr.optString(i).trim()
                if (w.isNotBlank()) words += w
            }
            if (words.isEmpty()) return null
            return words.joinToString("、")
        }

        fun consumeJsonObject(obj: JSONObject) {
            // The status code is read from the top level first and then from data.code; if neither
            // exists it counts as success.
            val code = obj.opt("code")?.toString()
                ?: obj.optJSONObject("data")?.opt("code")?.toString()
                ?: ""
            // An error object adds no text. Its message is chosen in this order: illegal words,
            // msg, message, then data.msg. A later error object in the stream overwrites an
            // earlier one.
            if (code.isNotBlank() && code != "0" && code != "200") {
                val illegal = extractIllegalWords(obj)
                val ms = when {
                    !illegal.isNullOrBlank() -> "内容包含敏感词：$illegal"
                    obj.optString("msg").isNotBlank() -> obj.optString("msg")
                    obj.optString("message").isNotBlank() -> obj.optString("message")
                    else -> obj.optJSONObject("data")?.optString("msg") ?: ""
                }
                errorMsg = ms.orEmpty()
                return
            }

            val dataValue = obj.opt("data")
            when (dataValue) {
                is String -> {
                    // Whitespace-only strings are still kept when they contain a line break, so
                    // newlines sent as their own chunks survive the join.
                    if (dataValue.any { !it.isWhitespace() } || dataValue.contains('\n') || dataValue.contains('\r')) {
                        chunks += dataValue
                    }
                }
                is JSONObject -> {
                    // A nested object supplies its data field, or its results field when data is
                    // blank.
                    val r = dataValue.optString("data").ifBlank { dataValue.optString("results") }.trim()
                    if (r.isNotBlank()) chunks += r
                }
            }

            // A top-level results field is appended as well, after anything taken from data.
            val results = obj.optString("results").trim()
            if (results.isNotBlank()) chunks += results
        }

        // Input starting with "{" is handled as one whole JSON object; anything else is split into
        // lines, and each line is trimmed and loses an optional "data:" prefix.
        if (trimmed.startsWith("{")) {
            val obj = runCatching { JSONObject(trimmed) }.getOrNull()
            if (obj != null) consumeJsonObject(obj)
        } else {
            // Streamed response: one "data:" chunk per line, ending with [DONE]
            trimmed.lineSequence()
                .map { it.trim() }
                .filter { it.isNotBlank() }
                .forEach { line ->
                    val normalized = line.removePrefix("data:").trim()
                    // Blank payloads and the [DONE] marker add nothing.
                    if (normalized.isBlank() || normalized == "[DONE]") return@forEach
                    // A payload that is not JSON is taken as plain text and appended as-is.
                    if (!normalized.startsWith("{")) {
                        chunks += normalized
                        return@forEach
                    }
                    // Lines that start with "{" but do not parse are skipped silently.
                    val obj = runCatching { JSONObject(normalized) }.getOrNull()
                    if (obj != null) consumeJsonObject(obj)
                }
        }

        // Chunks are joined without a separator, since stream pieces can split words. Only the
        // whole result is trimmed.
        val text = chunks.joinToString("").trim()
        return if (text.isNotBlank()) {
            ExpandResult(text = text, errorMsg = "")
        } else {
            ExpandResult(text = "", errorMsg = errorMsg.ifBlank { "AI扩写失败，请重试" })
        }
    }

    /**
     * Besides the label and enabled state, this flag is what every guarded click handler checks.
     */
    private fun setAiExpandLoading(loading: Boolean) {
        isExpanding = loading
        binding.tvAiExpand.isEnabled = !loading
        binding.tvAiExpand.text = if (loading) "AI帮写中..." else "AI帮写"
    }


    /**
     * A second tap on the selector closes the open popup instead of opening it again.
     */
    private fun toggleRatioPopup() {
        val existing = ratioPopupWindow
        if (existing != null && existing.isShowing) {
            existing.dismiss()
        } else {
            showRatioPopup()
        }
    }

    private fun showRatioPopup() {
        if (ratioPopupWindow == null) {
            ratioPopupWindow = createRatioPopupWindow()
        }
        // The highlight is synced to the stored index before showing, so the popup reflects the
        // current choice.
        ratioPopupAdapter.selectedIndex = selectedRatioIndex
        // Drops the popup below the selector with a 6dp gap.
        ratioPopupWindow?.showAsDropDown(binding.layoutRatioSelect, 0, dp(6))
    }

    private fun createRatioPopupWindow(): PopupWindow {
        val view = LayoutInflater.from(this).inflate(R.layout.popup_tool_ai_draw_ratio, null, false)
        val rv = view.findViewById<RecyclerView>(R.id.rvRatioOptions)
        rv.layoutManager = LinearLayoutManager(this)
        rv.adapter = ratioPopupAdapter
        // A focusable popup takes input while open; together with isOutsideTouchable and a
        // non-null background drawable, a tap outside dismisses it.
        val popup = PopupWindow(
            view,
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT,
            true
        )
        popup.isOutsideTouchable = true
        popup.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        popup.elevation = dp(8).toFloat()
        return popup
    }

    private fun updateRatioText() {
        binding.tvRatioValue.text = ratioOptions[selectedRatioIndex].label
    }

    private fun updateCustomStyleInputVisibility() {
        // The custom-style input is visible only while the adapter's custom entry is selected.
        binding.layoutCustomStyleInput.visibility = if (styleAdapter.isCustomSelected()) View.VISIBLE else View.GONE
    }

    private fun notifyWorkListRefresh() {
        // Posts a refresh event so a work list elsewhere can reload; it is used when the poster
        // result has no direct image URL.
        RxBus.get().post("refresh", RefreshEvent("REFRESH_WORK_LIST"))
    }

    /**
     * Allows only one product image: a second pick is refused until the current one is deleted,
     * and nothing starts while an upload is running.
     */
    private fun pickProductImage() {
        if (isUploadingProductImage) return
        if (productImageUrl != null || productImagePath != null) {
            showDefaultMsg("产品图最多一张，如需更换请先删除")
            return
        }
        ToolSingleImagePickerHelper.pick(
            activity = this,
            selectData = emptyList(),
            onPicked = { _, localPath ->
                uploadProductImage(localPath)
            },
            onError = { msg -> showError(msg) },
            onPermissionDenied = { showDefaultMsg("已禁止相关权限") }
        )
    }

    private fun uploadProductImage(localPath: String) {
        if (isUploadingProductImage) return
        isUploadingProductImage = true
        showLoading("正在上传图片...")
        // Both callbacks switch to the main thread before touching state or views, and both clear
        // the upload flag and the loading dialog.
        ToolImageUploadHelper.uploadLocalImage(
            activity = this,
            localPath = localPath,
            onSuccess = { remoteUrl ->
                runOnUiThread {
                    if (isFinishing || isDestroyed) return@runOnUiThread
                    isUploadingProductImage = false
                    hideLoading()
                    productImageUrl = remoteUrl
                    productImagePath = localPath
                    showProductPreview()
                }
            },
            onError = { msg ->
                runOnUiThread {
                    if (isFinishing || isDestroyed) return@runOnUiThread
                    isUploadingProductImage = false
                    hideLoading()
                    showError(msg.ifBlank { "图片上传失败" })
                }
            }
        )
    }

    private fun showProductPreview() {
        binding.layoutProductPreview.visibility = View.VISIBLE
        // The preview loads the local file, not the uploaded URL.
        GlideUtils.loadImage(binding.ivProductImage, productImagePath ?: "")
        updateBottomConsumePoints()
    }

    /**
     * Clears both image fields, so generatePoster goes back to style mode, where a style is
     * required.
     */
    private fun clearProductImage() {
        productImageUrl = null
        productImagePath = null
        binding.layoutProductPreview.visibility = View.GONE
        updateBottomConsumePoints()
    }

    private fun updateBottomConsumePoints() {
        val hasProduct = !productImageUrl.isNullOrBlank()
        binding.bottomActionBar.setConsumePoints(if (hasProduct) 10 else 10)
    }

    /**
     * Changes only styling; clicks are still accepted with an empty prompt and rejected in the
     * click handler.
     */
    private fun updateAiExpandState() {
        val hasText = !binding.etPrompt.text?.toString()?.trim().isNullOrBlank()
        if (hasText) {
            binding.tvAiExpand.setBackgroundResource(R.drawable.bg_tool_aibx_check)
            binding.tvAiExpand.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_aibx_check, 0, 0, 0)
            binding.tvAiExpand.setTextColor(Color.WHITE)
        } else {
            binding.tvAiExpand.setBackgroundResource(R.drawable.bg_tool_aibx_uncheck)
            binding.tvAiExpand.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_aibx_unchek, 0, 0, 0)
            binding.tvAiExpand.setTextColor(Color.parseColor("#B6C4D7"))
        }
    }

    /**
     * After the same visitor, login and prompt checks as runAiExpansion, it builds the request
     * parameters and runs the bottom bar's rights check before anything is sent.
     */
    private fun generatePoster() {
        val guard = VisitorLoginManager.getInstance().guardVisitorUse(this)
        if (guard) return
        if (!UserBizInfo.instance().isValid) {
            showError("请先登录")
            Utils.goLogin(this)
            return
        }
        val prompt = binding.etPrompt.text?.toString()?.trim().orEmpty()
        if (prompt.isBlank()) {
            showError("请输入图片描述")
            return
        }
        // A style is required only without a product image. With the custom entry selected the
        // typed text is used, otherwise the selected style's prompt; for example, custom selected
        // with an empty input and no image gives the "请输入风格" error.
        val hasProductImage = !productImageUrl.isNullOrBlank()
        val style = if (styleAdapter.isCustomSelected()) {
            binding.etCustomStyle.text?.toString()?.trim().orEmpty()
        } else {
            styleAdapter.selectedStyle()?.prompt.orEmpty()
        }
        if (!hasProductImage && style.isBlank()) {
            showError("请输入风格")
            return
        }
        val ratio = ratioOptions[selectedRatioIndex].resolution
        // With a product image the poster is built from that image, otherwise from the style name
        val params = if (hasProductImage) {
            mapOf(
                "prompt" to prompt,
                "resolution" to ratio,
                "inputurl" to productImageUrl.orEmpty(),
                "inputurls" to listOf(productImageUrl.orEmpty()),
                "facedetection" to false,
                "addlogo" to false,
                "funccode" to "HBSJ"
            )
        } else {
            mapOf(
                "prompt" to prompt,
                "resolution" to ratio,
                "stylename" to style,
                "addlogo" to false,
                "funccode" to "HBSJ"
            )
        }
        // When the check allows it the request is sent with the params built above. On denial,
        // code 200301 opens login, 200302 the point pack, 200303 the VIP center, and 200201 or any
        // other code shows the server message or a fallback.
        binding.bottomActionBar.checkRightsBeforeAction(
            onAllowed = {
                requestPoster(params)
            },
            onDenied = { code, msg ->
                when (code) {
                    "200301" -> {
                        Utils.goLogin(this)
                    }
                    "200302" -> {
                        goPointPackWithToast(this)
                    }
                    "200303" -> {
                        goVipCenterWithToast(this)
                    }
                    "200201" -> {
                        showError(msg?.ifBlank { "当前可用次数已用完" } ?: "当前可用次数已用完")
                    }
                    else -> showError(msg?.ifBlank { "权益校验失败，请稍后重试" } ?: "权益校验失败，请稍后重试")
                }
            }
        )
    }

    /**
     * Any earlier generation request is disposed first. On success with an image URL, the preview
     * screen opens with a spec for sending the same request again, then this screen finishes.
     * Without a URL the user is sent to the works tab after a list refresh event. Failure codes
     * are handled like the rights-check denials, and "AW-200100" shows a sensitive-content message
     * built from the response payload.
     */
    private fun requestPoster(params: Map<String, Any>) {
        if (isFinishing || isDestroyed) return
        generateDisposable?.dispose()
        DialogUtil.showImageGenerationLoading()
        generateDisposable = ToolAiApi.request(
            path = "/chat/api3/",
            c = GENERATE_FUNCTION_ID.toString(),
            cmd = "img2Img",
            paramData = params,
            onSuccess = { resp ->
                hideLoading()
                val imageUrl = ToolAiApi.extractResultImageUrl(resp.data)
                if (!imageUrl.isNullOrBlank()) {
                    val bgBundle = buildToolRegenSpec(
                        path = "/chat/api3/",
                        c = GENERATE_FUNCTION_ID.toString(),
                        cmd = "img2Img",
                        paramData = params
                    )
                    startToolBgPreviewActivity(
                        imageUrl = imageUrl,
                        pageTitle = "海报设计",
                        regenSpec = bgBundle
                    )
                    finish()
                } else {
                    showDefaultMsg("任务已完成，请在我的作品中查看")
                    notifyWorkListRefresh()
                    MainActivity.startWork(this, 1)
                    finish()
                }
            },
            onError = { errorMsg ->
                hideLoading()
                showError(errorMsg)
            },
            onFailureResult = { resp ->
                hideLoading()
                when (resp.code) {
                    "200302" -> goPointPackWithToast(this)
                    "200303" -> goVipCenterWithToast(this)
                    "200201" -> showError(resp.msg.ifBlank { "当前可用次数已用完" })
                    "AW-200100" -> {
                        showError(
                            ToolAiSensitiveContentMessage.build(
                                payload = resp.data,
                                fallback = resp.msg.ifBlank { "内容包含敏感词，请修改后重试" }
                            )
                        )
                    }
                    else -> showError(resp.msg.ifBlank { "请求失败" })
                }
            }
        )
    }

    /**
     * Cancels the style and inspiration jobs and disposes both Rx requests, so none of their
     * callbacks reach this screen's views after it is gone.
     */
    override fun onDestroy() {
        styleJob?.cancel()
        styleJob = null
        generateDisposable?.dispose()
        generateDisposable = null
        expandDisposable?.dispose()
        expandDisposable = null
        inspirationJob?.cancel()
        inspirationJob = null
        super.onDestroy()
    }

    /**
     * Converts dp to pixels by truncating; at density 3.0, dp(6) is 18 and dp(8) is 24.
     */
    private fun dp(value: Int): Int = (value * resources.displayMetrics.density).toInt()
}

/**
 * The "extra_prompt" key matches EXTRA_PROMPT. A null or blank prompt leaves the field empty,
 * since initPromptInput ignores it.
 */
fun Context.startToolPosterDesignActivity(prompt: String? = null) {
    val intent = Intent(this, ToolPosterDesignActivity::class.java).apply {
        putExtra("extra_prompt", prompt)
    }
    startActivity(intent)
}
