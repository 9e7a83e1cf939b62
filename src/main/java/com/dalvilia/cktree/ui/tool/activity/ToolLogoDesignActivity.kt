/*
 * Dedicated logo generator with a prompt, sample prompts, a ratio row and a style grid. start
 * loads a typed style dictionary through TaskManager. It is applied only when styles, ratios and
 * samples are all usable; otherwise a built-in set of four styles, one 1:1 ratio and the local
 * samples is bound. The selection is kept as a style item id and a ratio index, from which
 * currentStyleId, currentStyleName and currentResolution build the request. generateImage
 * validates and checks rights, and requestImage sends the request and opens the preview with a
 * matching regeneration spec.
 */
package com.dalvilia.cktree.ui.tool.activity

import android.content.Context
import android.content.Intent
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.MotionEvent
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.gyf.immersionbar.ImmersionBar
import com.dalvilia.cktree.R
import com.dalvilia.cktree.base.BaseVBActivity
import com.dalvilia.cktree.databinding.ActivityToolLogoDesignBinding
import com.dalvilia.cktree.ui.mine.helper.goVipCenterWithToast
import com.dalvilia.cktree.ui.tool.adapter.ToolAiPlayRatioAdapter
import com.dalvilia.cktree.ui.tool.adapter.ToolAiWallpaperTextSampleAdapter
import com.dalvilia.cktree.ui.tool.adapter.ToolBgStyleAdapter
import com.dalvilia.cktree.ui.tool.api.ToolAiApi
import com.dalvilia.cktree.ui.tool.api.ToolLegacyApi
import com.dalvilia.cktree.ui.tool.entity.AICopyWritingStyleScaleExample
import com.dalvilia.cktree.ui.tool.entity.PaintingStyleBean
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
import kotlin.math.abs

/**
 * An optional prompt prefills the field, trimmed and truncated.
 */
fun Context.startToolLogoDesignActivity(prompt: String? = null) {
    startActivity(
        Intent(this, ToolLogoDesignActivity::class.java).apply {
            putExtra("extra_prompt", prompt)
        }
    )
}

class ToolLogoDesignActivity : BaseVBActivity<ActivityToolLogoDesignBinding>() {

    companion object {
        private const val GENERATE_FUNCTION_ID = 14311
        private const val PROMPT_MAX_LENGTH = 500
        private const val EXTRA_PROMPT = "extra_prompt"
    }

    private val sampleAdapter by lazy { ToolAiWallpaperTextSampleAdapter() }
    private val styleAdapter by lazy { ToolBgStyleAdapter(false) }
    /**
     * Starts empty; bindRatios supplies the list.
     */
    private val ratioAdapter by lazy { ToolAiPlayRatioAdapter(emptyList()) }

    /**
     * Styles shown in the grid, from the dictionary or the fallback set.
     */
    private val styleItems = mutableListOf<ToolBgStyleItem>()
    /**
     * Ratio options; selectedRatioIndex indexes this list.
     */
    private val ratioItems = mutableListOf<ToolAiPlayRatioOption>()

    private var samples: List<ToolAiWallpaperTextSample> = emptyList()

    /**
     * A style item's id, not its styleId; currentStyleId maps it to the styleId that is sent.
     */
    private var selectedStyleItemId: String = ""
    private var selectedRatioIndex = 0

    private var styleJob: Job? = null
    private var generateDisposable: Disposable? = null

    override fun initData() {
        setTitleBar("Logo\u8bbe\u8ba1")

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
            binding.etPrompt.setText("")
        }

        binding.bottomActionBar.setOnActionClickListener {
            // The bar always passes false, so this path never adds styleType.
            generateImage(vipFreeUse = false)
        }

        // Fills the truncated prompt. The sample's style id is matched only against styleId
        // values, and its resolution id against ratio ids, so one click can change both
        // selections. Unmatched ids leave the selections as they are.
        sampleAdapter.onItemClick = { index, item ->
            sampleAdapter.selectedIndex = index
            val newText = limitPrompt(item.desc)
            binding.etPrompt.setText(newText)
            binding.etPrompt.setSelection(newText.length)

            val styleId = item.styleId
            if (!styleId.isNullOrBlank()) {
                val styleIndex = styleItems.indexOfFirst { it.styleId == styleId }
                if (styleIndex >= 0) {
                    // If several items share a styleId, the first wins. Fallback items "1" and "3"
                    // share one, so a sample carrying it selects "1".
                    selectedStyleItemId = styleItems[styleIndex].id.orEmpty()
                    styleAdapter.selectedIndex = styleIndex
                }
            }

            val resolutionId = item.resolutionId
            if (!resolutionId.isNullOrBlank()) {
                val ratioIndex = ratioItems.indexOfFirst { it.id == resolutionId }
                if (ratioIndex >= 0) {
                    selectedRatioIndex = ratioIndex
                    ratioAdapter.selectedIndex = ratioIndex
                }
            }
        }

        ratioAdapter.onRatioClick = { index ->
            selectedRatioIndex = index
            ratioAdapter.selectedIndex = index
        }

        styleAdapter.onStyleClick = { index, item ->
            styleAdapter.selectedIndex = index
            selectedStyleItemId = item.id.orEmpty()
        }
    }

    override fun initView() {
        binding.bottomActionBar.setFunctionId(GENERATE_FUNCTION_ID)
        acquireTitleBar()?.setLineVisible(false)
        // 0 is a fully transparent color.
        acquireTitleBar()?.setBackgroundColor(0)

        initPromptInput()
        initSamples()
        initRatioSection()
        initStyleSection()
    }

    override fun start() {
        // Local samples show at once and may be replaced when the dictionary arrives.
        samples = localSamples()
        sampleAdapter.submitList(samples)

        requestLogoStyles()
    }

    override fun onDestroy() {
        styleJob?.cancel()
        styleJob = null

        generateDisposable?.dispose()
        generateDisposable = null

        super.onDestroy()
    }

    private fun initPromptInput() {
        // The length filter caps input at 500 characters.
        binding.etPrompt.filters = arrayOf(InputFilter.LengthFilter(PROMPT_MAX_LENGTH))

        // Keep the parent from stealing the touch while the prompt field is being scrolled.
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
                binding.tvPromptCount.text = "${s?.length ?: 0}/$PROMPT_MAX_LENGTH"
                // Emptying the prompt, including through the clear button, deselects the sample
                // and returns the style to the first item.
                if (s.isNullOrBlank()) {
                    sampleAdapter.selectedIndex = -1
                    resetStyleSelection()
                }
            }
        })

        binding.tvPromptCount.text = "${binding.etPrompt.text?.length ?: 0}/$PROMPT_MAX_LENGTH"

        // A missing or blank launch prompt leaves the field empty.
        val incomingPrompt = intent?.getStringExtra(EXTRA_PROMPT)?.trim()
        if (!incomingPrompt.isNullOrBlank()) {
            val limitedPrompt = limitPrompt(incomingPrompt)
            binding.etPrompt.setText(limitedPrompt)
            binding.etPrompt.setSelection(limitedPrompt.length)
        }
    }

    private fun initSamples() {
        binding.rvSamples.layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        binding.rvSamples.adapter = sampleAdapter
    }

    private fun initRatioSection() {
        binding.rvRatio.layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        binding.rvRatio.adapter = ratioAdapter
    }

    private fun initStyleSection() {
        binding.rvStyle.layoutManager = GridLayoutManager(this, 4)
        binding.rvStyle.adapter = styleAdapter
    }

    /**
     * Built-in samples. Their trailing values equal the styleId values and the ratio id "5"
     * defined in bindFallbackData, so clicking one can select those entries.
     */
    private fun localSamples(): List<ToolAiWallpaperTextSample> = listOf(
        ToolAiWallpaperTextSample(
            "\u5065\u8eab\u5de5\u4f5c\u5ba4",
            "\u9510\u52a8\u5065\u8eab\uff0c\u8fd0\u52a8\u98ce\uff0c\u54d1\u94c3\u4e0e\u706b\u7130\u7ed3\u5408\uff0c\u7ea2\u9ed1\u914d\u8272\uff0c\u9002\u7528\u4e8e\u6d77\u62a5\u548c\u4f1a\u5458\u5361\uff0c\u7c97\u4f53\u65e0\u886c\u7ebf\u5b57\u4f53",
            "1009",
            "5"
        ),
        ToolAiWallpaperTextSample(
            "\u73af\u4fdd\u7ec4\u7ec7",
            "\u7eff\u8ff9\u884c\u52a8\uff0c\u81ea\u7136\u7b80\u7ea6\u98ce\uff0c\u6811\u53f6\u4e0e\u5730\u7403\u56fe\u6848\uff0c\u68ee\u6797\u7eff\u4e3a\u4e3b\uff0c\u642d\u914d\u7c73\u767d\uff0c\u7528\u4e8e\u5b98\u7f51\u548c\u5ba3\u4f20\u7269\u6599\uff0c\u624b\u5199\u611f\u5b57\u4f53",
            "1009",
            "5"
        ),
        ToolAiWallpaperTextSample(
            "\u5ba0\u7269\u7528\u54c1",
            "\u840c\u722a\u65e5\u8bb0\uff0c\u53ef\u7231 Q \u7248\u98ce\u683c\uff0c\u6dfb\u52a0\u732b\u54aa\u722a\u5370\u3001\u9aa8\u5934\u56fe\u6848\uff0c\u6de1\u7c89\u548c\u6d45\u84dd\uff0c\u7528\u4e8e\u7535\u5546\u5e73\u53f0\u548c\u4ea7\u54c1\u6807\u7b7e\uff0c\u5706\u6da6\u4fcf\u76ae\u5b57\u4f53",
            "1003",
            "5"
        )
    )

    /**
     * Any exception or a null result from fetchSampleDict1197 leads to the fallback set.
     */
    private fun requestLogoStyles() {
        styleJob?.cancel()
        showLoading("\u52a0\u8f7d\u98ce\u683c\u4e2d...")

        styleJob = TaskManager.startTask(
            {
                runCatching {
                    ToolLegacyApi.fetchSampleDict1197("logoDesigned")
                }.getOrNull()
            },
            { example ->
                hideLoading()
                if (example == null) {
                    bindFallbackData()
                } else {
                    bindLogoData(example)
                }
            }
        )
    }

    /**
     * Every style maps to an item, but ratios and samples drop unusable entries. If any of the
     * three lists ends up empty, the whole response is replaced by the fallback set, so partial
     * data is never mixed in.
     */
    private fun bindLogoData(example: AICopyWritingStyleScaleExample) {
        val styles = example.styles.orEmpty().mapIndexed { index, bean ->
            bean.mapToStyleItem(index)
        }
        val ratios = example.resolutions.orEmpty().mapIndexedNotNull { index, bean ->
            bean.mapToRatioItem(index)
        }
        val sampleItems = example.textSamples.orEmpty().mapIndexedNotNull { index, bean ->
            bean.mapToSample(index)
        }

        if (styles.isEmpty() || ratios.isEmpty() || sampleItems.isEmpty()) {
            bindFallbackData()
            return
        }

        styleItems.clear()
        styleItems.addAll(styles)
        // bindStyles keeps the current style when its id is still present.
        bindStyles()

        ratioItems.clear()
        ratioItems.addAll(ratios)
        bindRatios()

        samples = sampleItems
        // The sample list is replaced, so the old highlighted index is cleared.
        sampleAdapter.selectedIndex = -1
        sampleAdapter.submitList(samples)
    }

    /**
     * Fallback: four styles with ids 1 to 4 and fixed image urls, a single 1:1 ratio with id "5"
     * at 1024:1024, and the local samples.
     */
    private fun bindFallbackData() {
        styleItems.clear()
        styleItems.addAll(
            listOf(
                ToolBgStyleItem(
                    id = "1",
                    name = "\u7b80\u7ea6",
                    url = "https://cdn.logo-tool.example//res/tuiwen/logoDesigned/jianyue.png",
                    styleId = "1009"
                ),
                ToolBgStyleItem(
                    id = "2",
                    name = "\u7acb\u4f53\u98ce",
                    url = "https://cdn.logo-tool.example//res/tuiwen/logoDesigned/litifeng.png",
                    styleId = "1003"
                ),
                ToolBgStyleItem(
                    id = "3",
                    name = "\u6241\u5e73\u98ce",
                    url = "https://cdn.logo-tool.example//res/tuiwen/logoDesigned/bianpinghua.png",
                    styleId = "1009"
                ),
                ToolBgStyleItem(
                    id = "4",
                    name = "\u5361\u901a\u98ce",
                    url = "https://cdn.logo-tool.example//res/tuiwen/logoDesigned/katongfeng.png",
                    styleId = "1003"
                )
            )
        )
        bindStyles()

        ratioItems.clear()
        ratioItems.add(ToolAiPlayRatioOption("1:1", "1024:1024", 16, 16, id = "5"))
        bindRatios()

        samples = localSamples()
        sampleAdapter.selectedIndex = -1
        sampleAdapter.submitList(samples)
    }

    /**
     * Each rebind resets the selection to the first ratio.
     */
    private fun bindRatios() {
        ratioAdapter.submitList(ratioItems)
        selectedRatioIndex = 0
        ratioAdapter.selectedIndex = selectedRatioIndex
    }

    /**
     * Keeps the selected id if it is still in the list, otherwise selects the first. An empty list
     * leaves a blank id and index -1.
     */
    private fun bindStyles() {
        val hasCurrentSelection = selectedStyleItemId.isNotBlank() &&
            styleItems.any { it.id == selectedStyleItemId }
        if (!hasCurrentSelection) {
            selectedStyleItemId = styleItems.firstOrNull()?.id.orEmpty()
        }
        styleAdapter.submitList(styleItems)
        styleAdapter.selectedIndex = styleItems.indexOfFirst { it.id == selectedStyleItemId }
    }

    /**
     * Checks run in order: visitor guard, login, non-blank prompt, non-blank style name, then the
     * rights check. Only the allowed branch calls requestImage.
     */
    private fun generateImage(vipFreeUse: Boolean) {
        if (VisitorLoginManager.getInstance().guardVisitorUse(this)) return

        if (!UserBizInfo.instance().isValid) {
            Utils.goLogin(this)
            showError("\u8bf7\u5148\u767b\u5f55")
            return
        }

        val prompt = binding.etPrompt.text?.toString()?.trim().orEmpty()
        if (prompt.isBlank()) {
            showError("\u8bf7\u5148\u8f93\u5165\u56fe\u7247\u63cf\u8ff0")
            return
        }

        val stylename = currentStyleName()
        if (stylename.isBlank()) {
            showError("\u8bf7\u9009\u62e9\u98ce\u683c")
            return
        }

        val body = mutableMapOf<String, Any>(
            "prompt" to prompt,
            "styles" to currentStyleId(),
            "stylename" to stylename,
            "resolution" to currentResolution(),
            "model" to "model_premium"
        )
        // vipFreeUse adds styleType 3 to the body.
        if (vipFreeUse) {
            body["styleType"] = 3
        }

        binding.bottomActionBar.checkRightsBeforeAction(
            { requestImage(body) },
            { code, msg -> onGenerateResult(code, msg) }
        )
    }

    /**
     * Denied codes: 200301 login, 200302 point pack, 200303 VIP center, 200201 the message or a
     * used-up fallback, any other code a generic fallback. A blank message also uses the fallback.
     */
    private fun onGenerateResult(code: String?, msg: String?) {
        when (code) {
            "200301" -> Utils.goLogin(this)
            "200302" -> goPointPackWithToast(this)
            "200303" -> goVipCenterWithToast(this)
            "200201" -> showError(msg?.takeIf { it.isNotBlank() } ?: "\u5f53\u524d\u53ef\u7528\u6b21\u6570\u5df2\u7528\u5b8c")
            else -> showError(msg?.takeIf { it.isNotBlank() } ?: "\u6743\u76ca\u6821\u9a8c\u5931\u8d25\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5")
        }
    }

    private fun requestImage(body: Map<String, Any>) {
        // Skips the request once the screen is closing. A running request is disposed, so only the
        // latest generation reports back.
        if (isFinishing || isDestroyed) return

        generateDisposable?.dispose()
        DialogUtil.showImageGenerationLoading()
        generateDisposable = ToolAiApi.request(
            path = "/chat/api3/",
            c = GENERATE_FUNCTION_ID.toString(),
            cmd = "supText2Image",
            paramData = body,
            onSuccess = { result ->
                hideLoading()
                val imageUrl = ToolAiApi.extractResultImageUrl(result.data)
                if (imageUrl.isNullOrBlank()) {
                    showError("\u751f\u6210\u6210\u529f\uff0c\u4f46\u672a\u83b7\u53d6\u5230\u56fe\u7247\u5730\u5740")
                } else {
                    // The spec reuses path, c, cmd and the body, so a regeneration sends the same
                    // prompt, style and ratio.
                    startToolBgPreviewActivity(
                        imageUrl = imageUrl,
                        pageTitle = "Logo\u8bbe\u8ba1",
                        regenSpec = buildToolRegenSpec(
                            path = "/chat/api3/",
                            c = GENERATE_FUNCTION_ID.toString(),
                            cmd = "supText2Image",
                            paramData = body,
                            loading = "AI\u751f\u56fe\u4e2d..."
                        )
                    )
                }
            },
            onError = { message ->
                hideLoading()
                if (!handlePointPackError(message)) {
                    showError(message)
                }
            },
            onFailureResult = { result ->
                hideLoading()
                when (result.code) {
                    "200302" -> goPointPackWithToast(this)
                    "200303" -> goVipOrPointPackWithToast(this)
                    else -> {
                        // Failures other than 200302 and 200303 first try handlePointPackError,
                        // then show the message or a fallback.
                        if (!handlePointPackError(result.msg)) {
                            showError(result.msg.ifBlank { "\u8bf7\u6c42\u5931\u8d25" })
                        }
                    }
                }
            }
        )
    }

    /**
     * Opens the point pack and returns true when the message holds the first escaped phrase, or
     * both of the other two.
     */
    private fun handlePointPackError(message: String?): Boolean {
        val text = message.orEmpty()
        val shouldGo = text.contains("\u79ef\u5206\u5df2\u7528\u5b8c") ||
            (text.contains("\u79ef\u5206") && text.contains("\u52a0\u6cb9\u5305"))
        if (shouldGo) {
            goPointPackWithToast(this)
        }
        return shouldGo
    }

    /**
     * Example: index 0 with no id gives "style_1", which also becomes the styleId when
     * displayStyleId is blank; the name falls back to the escaped prefix plus 1. Numeric ids
     * become strings.
     */
    private fun PaintingStyleBean.mapToStyleItem(index: Int): ToolBgStyleItem {
        val rawId = id?.toString().orEmpty()
        val itemId = rawId.ifBlank { "style_${index + 1}" }
        return ToolBgStyleItem(
            id = itemId,
            name = displayName().ifBlank { "\u98ce\u683c${index + 1}" },
            url = resolveStyleImageUrl(displayImageUrl()),
            styleId = displayStyleId().ifBlank { itemId }
        )
    }

    /**
     * pixel() wins over resolution, and text that normalizes to blank drops the entry. Example:
     * pixel "1024*576" with no name gives "1024:576", the label "16:9" and a 20x12 preview.
     */
    private fun AICopyWritingStyleScaleExample.ResolutionsBean.mapToRatioItem(index: Int): ToolAiPlayRatioOption? {
        val itemId = id?.trim().orEmpty().ifBlank { "ratio_${index + 1}" }
        val rawScale = pixel().ifBlank { resolution.orEmpty() }
        val value = normalizeResolution(rawScale)
        if (value.isBlank()) return null
        val label = name?.trim().orEmpty().ifBlank { buildRatioLabel(value) }
        val (previewWidth, previewHeight) = ratioPreviewSize(label)
        return ToolAiPlayRatioOption(
            label,
            value,
            previewWidth,
            previewHeight,
            id = itemId
        )
    }

    /**
     * A blank desc drops the entry. Blank ids become null, so a click ignores them, and a missing
     * title uses the escaped prefix plus the 1-based position.
     */
    private fun AICopyWritingStyleScaleExample.TextSamplesBean.mapToSample(index: Int): ToolAiWallpaperTextSample? {
        val desc = desc?.trim().orEmpty()
        if (desc.isBlank()) return null
        val title = name?.trim().orEmpty().ifBlank { "\u793a\u4f8b${index + 1}" }
        return ToolAiWallpaperTextSample(
            name = title,
            desc = desc,
            styleId = styleId?.trim()?.takeIf { it.isNotBlank() },
            resolutionId = resolutionId?.trim()?.takeIf { it.isNotBlank() }
        )
    }

    /**
     * Always picks the first style, whatever was selected before; the index is -1 when there are
     * no styles.
     */
    private fun resetStyleSelection() {
        selectedStyleItemId = styleItems.firstOrNull()?.id.orEmpty()
        styleAdapter.selectedIndex = styleItems.indexOfFirst { it.id == selectedStyleItemId }
    }

    /**
     * take keeps the first 500 characters and returns shorter text unchanged.
     */
    private fun limitPrompt(value: String): String =
        value.take(PROMPT_MAX_LENGTH)

    /**
     * Falls back to 1024:1024 when the index is out of range, e.g. before any ratio is bound.
     */
    private fun currentResolution(): String =
        ratioItems.getOrNull(selectedRatioIndex)?.resolution.orEmpty().ifBlank { "1024:1024" }

    /**
     * With no matching item "1002" is used, but currentStyleName is then empty, so generateImage
     * stops before sending.
     */
    private fun currentStyleId(): String =
        styleItems.firstOrNull { it.id == selectedStyleItemId }?.styleId.orEmpty().ifBlank { "1002" }

    private fun currentStyleName(): String =
        styleItems.firstOrNull { it.id == selectedStyleItemId }?.name.orEmpty()

    /**
     * http becomes https, and "//" urls get https. Root-relative paths, and relative paths
     * containing a slash, go under a fixed resource host. Other text is kept.
     */
    private fun resolveStyleImageUrl(raw: String): String {
        val url = raw.trim().replace("\\", "/")
        if (url.startsWith("https://")) return url
        if (url.startsWith("http://")) return "https://${url.removePrefix("http://")}"
        if (url.startsWith("//")) return "https:$url"
        if (url.startsWith("/")) return "https://res.logo-tool.example$url"
        if (url.contains("/") && !url.contains("://")) return "https://res.logo-tool.example/$url"
        return url
    }

    /**
     * Example: "1024:576" becomes "16:9". Malformed or non-positive input comes back unchanged.
     */
    private fun buildRatioLabel(value: String): String {
        val parts = value.split(":")
        if (parts.size != 2) return value
        val width = parts[0].toIntOrNull() ?: return value
        val height = parts[1].toIntOrNull() ?: return value
        if (width <= 0 || height <= 0) return value
        val divisor = gcd(width, height)
        return "${width / divisor}:${height / divisor}"
    }

    /**
     * Returns 1 for gcd(0,0), so dividing by the result is always defined.
     */
    private fun gcd(a: Int, b: Int): Int {
        var left = abs(a)
        var right = abs(b)
        while (right != 0) {
            val temp = left % right
            left = right
            right = temp
        }
        return if (left == 0) 1 else left
    }

    /**
     * Example: "1024 x 576" or "1024×576" becomes "1024:576".
     */
    private fun normalizeResolution(raw: String): String =
        raw.trim()
            .replace("\uFF1A", ":")
            .replace("\u00D7", ":")
            .replace("x", ":")
            .replace("X", ":")
            .replace("*", ":")
            .replace(" ", "")

    /**
     * Only five labels have set sizes; any other label, such as "2:1", gets 16x16.
     */
    private fun ratioPreviewSize(label: String): Pair<Int, Int> =
        when (label.trim().replace(" ", "")) {
            "1:1" -> 16 to 16
            "3:4" -> 14 to 18
            "4:3" -> 18 to 14
            "16:9" -> 20 to 12
            "9:16" -> 12 to 20
            else -> 16 to 16
        }
}
