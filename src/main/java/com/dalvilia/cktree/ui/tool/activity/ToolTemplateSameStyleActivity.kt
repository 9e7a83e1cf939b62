/*
 * Shows a template's name, preview image, view count and prompt, lets the user fold or unfold a
 * long prompt, and on the use button either hands the prompt and image list back to the caller or
 * opens a tool screen. All launch data arrives as intent extras read in initData and initView, and
 * the fields keep it for the click handler. The prompt panel starts folded to two lines, and a
 * check run after layout decides whether the expand toggle shows at all. Routing tries four layers
 * in a fixed order (belong-type override, category title, type id, belong-type fallback) and stops
 * at the first that opens a screen; if none does, an error is shown and the screen stays.
 */
package com.dalvilia.cktree.ui.tool.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Color
import android.text.Layout
import android.text.StaticLayout
import androidx.core.view.isVisible
import com.gyf.immersionbar.ImmersionBar
import com.dalvilia.cktree.base.BaseVBActivity
import com.dalvilia.cktree.databinding.ActivityToolTemplateSameStyleBinding
import com.dalvilia.cktree.utils.GlideUtils

class ToolTemplateSameStyleActivity : BaseVBActivity<ActivityToolTemplateSameStyleBinding>() {

    /**
     * Whether the prompt shows all lines; it is reset to false on every initView and whenever
     * measuring finds that the text fits.
     */
    private var promptExpanded: Boolean = false
    /**
     * When true, the use button returns the prompt and image list with RESULT_OK instead of
     * opening a tool; this is checked before forceToAiPlay.
     */
    private var returnToCaller: Boolean = false
    private var forceToAiPlay: Boolean = false

    /**
     * Defaults to 1 when the extra is absent, which lets the last routing layer open AI
     * generation.
     */
    private var belongType: Int = 1
    private var typeId: String = ""
    private var prompt: String = ""
    private var resultImage: String = ""
    /**
     * Replaced with a new empty list if the extra is missing, so later code never sees null.
     */
    private var coverUrls: ArrayList<String> = arrayListOf()
    private var categoryTitle: String = ""

    override fun initData() {
        setTitleBar("做同款")
        belongType = intent.getIntExtra(EXTRA_BELONG_TYPE, 1)
        typeId = intent.getStringExtra(EXTRA_TYPE_ID).orEmpty()
        prompt = intent.getStringExtra(EXTRA_PROMPT).orEmpty()
        resultImage = intent.getStringExtra(EXTRA_IMAGE).orEmpty()
        coverUrls = intent.getStringArrayListExtra(EXTRA_COVER_URLS) ?: arrayListOf()
        returnToCaller = intent.getBooleanExtra(EXTRA_RETURN_TO_CALLER, false)
        forceToAiPlay = intent.getBooleanExtra(EXTRA_FORCE_TO_AI_PLAY, false)
        categoryTitle = intent.getStringExtra(EXTRA_CATEGORY_TITLE).orEmpty()
        // The status bar is made transparent with dark icons, and titleBarMarginTop pushes the
        // title bar below it.
        ImmersionBar.with(this)
            .transparentStatusBar()
            .statusBarDarkFont(true)
            .navigationBarDarkIcon(true)
            .titleBarMarginTop(binding.titleBar)
            .init()
    }

    @SuppressLint("SetTextI18n")
    override fun initView() {
        acquireTitleBar()?.setLineVisible(false)
        acquireTitleBar()?.setBackgroundColor(Color.WHITE)

        // Name and view count are only displayed, so they are read here instead of being kept in
        // fields.
        val name = intent.getStringExtra(EXTRA_NAME).orEmpty()
        val viewCount = intent.getIntExtra(EXTRA_VIEW_COUNT, 0)

        binding.tvName.text = name
        binding.tvPrompt.text = prompt
        promptExpanded = false
        binding.tvPrompt.maxLines = PROMPT_COLLAPSED_LINES
        binding.tvViewCount.text = "❤$viewCount"
        GlideUtils.loadImage(binding.ivPreview, resultImage)

        // Applies the collapsed state first; the posted check may then hide the toggle once the
        // view has a width.
        updatePromptExpandUi()
        refreshPromptExpandVisibility()
    }

    private fun updatePromptExpandUi() {
        // Int.MAX_VALUE removes the line cap entirely while expanded.
        binding.tvPrompt.maxLines = if (promptExpanded) Int.MAX_VALUE else PROMPT_COLLAPSED_LINES
        binding.tvPromptExpand.text = if (promptExpanded) "收起 ▴" else "展开 ▾"
        // 收起时回到文案顶部
        if (!promptExpanded) binding.nsvPrompt.scrollTo(0, 0)
    }

    /**
     * 只有当文案超过折叠行数时才显示展开按钮。
     * 测量需要在 TextView 完成布局后进行，用 post 延后执行。
     */
    private fun refreshPromptExpandVisibility() {
        binding.tvPrompt.post {
            val lineCount = calculatePromptLineCount()
            // Example: a prompt that wraps to 3 lines gives 3 > 2, so the toggle shows; 2 lines or
            // fewer hide it.
            val needExpand = lineCount > PROMPT_COLLAPSED_LINES
            binding.tvPromptExpand.isVisible = needExpand
            // When the text fits, the state is forced back to collapsed so a hidden toggle cannot
            // leave the panel expanded.
            if (!needExpand) {
                promptExpanded = false
                updatePromptExpandUi()
            }
        }
    }

    /**
     * Builds a StaticLayout from the TextView's paint, padded width, line spacing and font
     * padding, so the count matches how the full text wraps with no maxLines cap. It returns 0 for
     * empty text or before the view has a usable width, which hides the toggle.
     */
    private fun calculatePromptLineCount(): Int {
        val tv = binding.tvPrompt
        val text = tv.text ?: return 0
        if (text.isEmpty()) return 0
        val availableWidth = tv.width - tv.paddingLeft - tv.paddingRight
        // A width of 0 or less means layout has not happened yet; returning 0 avoids building a
        // layout against that width.
        if (availableWidth <= 0) return 0
        val layout = StaticLayout.Builder
            .obtain(text, 0, text.length, tv.paint, availableWidth)
            .setAlignment(Layout.Alignment.ALIGN_NORMAL)
            .setLineSpacing(tv.lineSpacingExtra, tv.lineSpacingMultiplier)
            .setIncludePad(tv.includeFontPadding)
            .build()
        return layout.lineCount
    }

    override fun initListener() {
        super.initListener()
        binding.tvPromptExpand.setOnClickListener {
            promptExpanded = !promptExpanded
            updatePromptExpandUi()
        }
        binding.btnUseStyle.setOnClickListener {
            // Computed once, so the result path and every routing layer get the same list.
            val urls = collectImageUrls()
            if (returnToCaller) {
                setResult(
                    RESULT_OK,
                    Intent().apply {
                        putExtra(RESULT_PROMPT, prompt)
                        putStringArrayListExtra(RESULT_IMAGE_URLS, urls)
                    },
                )
                finish()
                return@setOnClickListener
            }
            if (forceToAiPlay) {
                openAiPlay(prompt, urls)
                finish()
                return@setOnClickListener
            }
            // The || chain short-circuits, so only the first matching layer opens a screen. Order
            // matters because belongType 4 or 5 must win before typeId is read. Example:
            // belongType 1 with typeId "5" passes the first two layers, and the third opens social
            // avatar before the fourth could open AI generation.
            val routed = routeByBelongTypeOverride(belongType, prompt) ||
                routeByCategoryTitle(categoryTitle, prompt) ||
                routeByTypeId(typeId, prompt, urls) ||
                routeByBelongType(belongType, prompt, urls)
            if (routed) {
                finish()
            } else {
                // Reached only when belongType is not one of 1 to 6 and neither the title nor the
                // type id matched; the screen stays open.
                showError("该模板暂未配置跳转")
            }
        }
    }

    override fun start() {}

    private fun collectImageUrls(): ArrayList<String> {
        // Trims each cover URL and drops blanks; if none are left the single preview image is
        // used, and the list comes back empty when that is blank too.
        val urls = coverUrls.map { it.trim() }.filter { it.isNotBlank() }
        val result = ArrayList(urls)
        if (result.isEmpty() && resultImage.isNotBlank()) {
            result.add(resultImage)
        }
        return result
    }

    private fun normalizedTypeId(value: String): String {
        // Takes the first non-blank comma-separated entry and trims it; for example " , 8,3" gives
        // "8", while empty or all-blank input gives an empty string, which matches no typeId case.
        val first = value.split(",").firstOrNull { it.trim().isNotBlank() }
        return first?.trim() ?: ""
    }

    /**
     * 第四层：按 belongType 兜底映射
     * （1 → AI 生图 / 2 → 海报设计 / 3 → 社会头像 / 6 → AI 剧情）。
     */
    private fun routeByBelongType(belongType: Int, prompt: String, urls: List<String>): Boolean {
        return when (belongType) {
            1 -> {
                openAiGenerate(prompt)
                true
            }
            2 -> {
                openPosterDesign(prompt)
                true
            }
            3 -> {
                openSocialAvatar(prompt)
                true
            }
            6 -> {
                openAiPlay(prompt, urls)
                true
            }
            else -> false
        }
    }

    /**
     * 第一层（最高优先级）：按 belongType 强制直达
     * （4 → Logo 设计 / 5 → 壁纸），优先于 typeId 映射。
     */
    private fun routeByBelongTypeOverride(belongType: Int, prompt: String): Boolean {
        return when (belongType) {
            4 -> {
                openLogoDesign(prompt)
                true
            }
            5 -> {
                openWallpaper(prompt)
                true
            }
            else -> false
        }
    }

    /**
     * 第二层：按 categoryTitle 关键字。
     */
    private fun routeByCategoryTitle(categoryTitle: String, prompt: String): Boolean {
        // All whitespace is removed before matching, so a title with spaces between its keywords
        // still matches; both keywords of a pair must be present.
        val title = categoryTitle.trim().replace(Regex("\\s+"), "")
        return when {
            // Only the Logo keyword ignores case; the Chinese keywords must match exactly.
            title.contains("极简主义") && title.contains("Logo", ignoreCase = true) -> {
                openLogoDesign(prompt)
                true
            }
            title.contains("春日壁纸") && title.contains("春天") -> {
                openWallpaper(prompt)
                true
            }
            else -> false
        }
    }

    /**
     * 第三层：按 typeId
     * （4/8 → AI 生图 / 5 → 社会头像 / 3 → AI 剧情 / 2 → 海报设计）。
     */
    private fun routeByTypeId(typeId: String, prompt: String, urls: List<String>): Boolean {
        val id = normalizedTypeId(typeId)
        return when (id) {
            "4", "8" -> {
                openAiGenerate(prompt)
                true
            }
            "5" -> {
                openSocialAvatar(prompt)
                true
            }
            "3" -> {
                openAiPlay(prompt, urls)
                true
            }
            "2" -> {
                openPosterDesign(prompt)
                true
            }
            else -> false
        }
    }

    /** 跳 AI 生图（文字模式），带入 prompt。 */
    private fun openAiGenerate(prompt: String) {
        val intent = Intent(this, ToolAiGenerateActivity::class.java)
        // The start mode and the prompt are passed under keys written here as literals, so they
        // must match what the target screen reads.
        intent.putExtra("extra_start_mode", "text")
        intent.putExtra("extra_prompt", prompt)
        startActivity(intent)
    }

    /** 跳 AI 剧情，连同参考图一并带入。 */
    private fun openAiPlay(prompt: String, urls: List<String>) {
        val intent = Intent(this, ToolAiPlayActivity::class.java)
        intent.putExtra("extra_prompt", prompt)
        // The image list extra is left out entirely when there are no URLs, instead of being sent
        // as an empty list.
        if (urls.isNotEmpty()) {
            intent.putStringArrayListExtra("extra_image_urls", ArrayList(urls))
        }
        startActivity(intent)
    }

    /** 跳社会头像。 */
    private fun openSocialAvatar(prompt: String) {
        val intent = Intent(this, ToolSocialAvatarActivity::class.java)
        intent.putExtra("extra_prompt", prompt)
        startActivity(intent)
    }

    /** 跳海报设计，带入 prompt。 */
    private fun openPosterDesign(prompt: String) {
        val intent = Intent(this, ToolPosterDesignActivity::class.java)
        intent.putExtra("extra_prompt", prompt)
        startActivity(intent)
    }

    /** 跳 Logo 设计。 */
    private fun openLogoDesign(prompt: String) {
        startToolLogoDesignActivity(prompt)
    }

    /** 以 WALLPAPER 类型跳壁纸。 */
    private fun openWallpaper(prompt: String) {
        startToolAiWallpaperActivity(ToolAiWallpaperType.WALLPAPER, prompt)
    }

    /** 页面入参与回传结果的键。 */
    companion object {
        /**
         * Keys for the launch extras; the RESULT_ keys are read by a caller that started this
         * screen with the return-to-caller flag set.
         */
        const val EXTRA_NAME = "extra_name"
        const val EXTRA_PROMPT = "extra_prompt"
        const val EXTRA_IMAGE = "extra_image"
        const val EXTRA_VIEW_COUNT = "extra_view_count"
        const val EXTRA_BELONG_TYPE = "extra_belong_type"
        const val EXTRA_TYPE_ID = "extra_type_id"
        const val EXTRA_COVER_URLS = "extra_cover_urls"
        const val EXTRA_CATEGORY_TITLE = "extra_category_title"
        const val EXTRA_RETURN_TO_CALLER = "extra_return_to_caller"
        /** 强制跳 AI 剧情 */
        const val EXTRA_FORCE_TO_AI_PLAY = "extra_force_to_ai_play"
        const val RESULT_PROMPT = "result_prompt"
        const val RESULT_IMAGE_URLS = "result_image_urls"

        /** 提示词面板默认显示的行数；超过此行数才显示展开按钮 */
        private const val PROMPT_COLLAPSED_LINES = 2
    }
}
