/*
 * Hosts an image editor with three modes: a prompt-driven edit of the whole picture, a redraw of
 * up to two boxed regions (each with its own text), and an erase of a painted mask. loadImage
 * decodes the picture off the main thread and hands the bitmap to all three views. generate checks
 * the inputs for the current tab and runs an access check. It then makes sure a remote source URL
 * exists, uploading the local file if needed, and, for erase, exports and uploads the mask before
 * submit sends the request. The busy and checking flags gate almost every interaction. Selections
 * are saved as fractions of the fitted image in the Bundle, and the erase strokes go to a cache
 * file.
 */
package com.dalvilia.cktree.ui.tool.activity

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.RectF
import android.os.Bundle
import android.text.Editable
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView
import androidx.annotation.Keep
import androidx.lifecycle.lifecycleScope
import com.bumptech.glide.Glide
import com.bumptech.glide.request.FutureTarget
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.gyf.immersionbar.ImmersionBar
import com.dalvilia.cktree.R
import com.dalvilia.cktree.base.BaseVBActivity
import com.dalvilia.cktree.databinding.ActivityToolAiChangeImageBinding
import com.dalvilia.cktree.ui.tool.api.ToolAiApi
import com.dalvilia.cktree.ui.tool.helper.ToolChangeImageAccessHelper
import com.dalvilia.cktree.ui.tool.helper.ToolChangeImageRedrawHistory
import com.dalvilia.cktree.ui.tool.helper.ToolChangeImageRequest
import com.dalvilia.cktree.ui.tool.helper.ToolImageUploadHelper
import com.dalvilia.cktree.ui.tool.widget.ChangeImageMaskView
import com.dalvilia.cktree.ui.tool.widget.ToolChangeImageTemplateCard
import com.dalvilia.cktree.utils.DialogUtil
import io.reactivex.rxjava3.disposables.Disposable
import java.io.File
import java.util.UUID
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import me.jessyan.autosize.internal.CustomAdapt

/** 无痕改图工具页，集成图生图、重绘和消对象三种能力。 */
class ToolAiChangeImageActivity : BaseVBActivity<ActivityToolAiChangeImageBinding>(), CustomAdapt {
    /**
     * Ordinals are persisted as "tab" and compared against positions in the tab view list in
     * updateTab, so the order AI=0, REDRAW=1, ERASE=2 must not change.
     */
    private enum class Tab { AI, REDRAW, ERASE }

    @Keep
    internal data class Template(val id: String, val name: String, val prompt: String, val preview: String)

    private var tab = Tab.AI
    /**
     * An empty string means the custom-prompt card is chosen; otherwise this is a template id,
     * defaulting to "1".
     */
    private var selectedTemplate = "1"
    private var templates: List<Template> = emptyList()
    private val templateCards = mutableMapOf<String, ToolChangeImageTemplateCard>()
    /**
     * When blank, ensureSourceUrl uploads localPath and stores the returned URL here, so later
     * generations skip the upload.
     */
    internal var sourceUrl = ""
    internal var localPath = ""
    private var image: Bitmap? = null
    /**
     * Pixel size reported by the decode; used when converting boxes and building the AI request.
     */
    private var originalWidth = 0
    private var originalHeight = 0
    /**
     * busy covers image loading and running requests; checking is set by generate and cleared only
     * by the second callback given to the access check.
     */
    private var busy = false
    private var checking = false
    private var request: Disposable? = null
    /**
     * Each rect is a fraction (0..1) of the fitted image bounds, and rects[i] pairs with
     * selectionIds[i].
     */
    private var rects: List<RectF> = emptyList()
    private var selectionIds: List<Int> = emptyList()
    /**
     * Captured before super.onCreate so that it is already set whenever the later setup code reads
     * it.
     */
    private var restoredState: Bundle? = null
    /**
     * Ensures saved rectangles are applied only once, although restoreRects can be triggered by
     * every layout change.
     */
    private var rectsRestored = false
    @Volatile internal var remoteFileRequest: FutureTarget<File>? = null
    private val redrawHistory = ToolChangeImageRedrawHistory()
    /**
     * True while the code itself changes marks or texts, so listeners neither clear texts nor
     * record history for those changes.
     */
    private var applyingRedrawState = false
    /**
     * Names the cache file for the erase strokes; a restored name replaces it only if it is 36 hex
     * digits or dashes, which keeps other strings out of the file name.
     */
    private var eraseSessionName = UUID.randomUUID().toString()

    override fun onCreate(savedInstanceState: Bundle?) {
        restoredState = savedInstanceState
        super.onCreate(savedInstanceState)
    }

    override fun initData() {
        setTitleBar("无痕改图")
        // Missing extras become empty strings; which of the two is usable decides whether an
        // upload is needed later.
        localPath = intent.getStringExtra(EXTRA_IMAGE_PATH).orEmpty()
        sourceUrl = intent.getStringExtra(EXTRA_IMAGE_URL).orEmpty()
        selectedTemplate = restoredState?.getString("template") ?: "1"
        // The saved ordinal is range-checked against the enum; a missing key makes getInt return
        // 0, which is also AI.
        tab = restoredState?.getInt("tab")?.takeIf { it in Tab.entries.indices }
            ?.let { Tab.entries[it] } ?: Tab.AI
        restoredState?.getString("eraseSession")
            ?.takeIf { it.matches(Regex("[a-fA-F0-9-]{36}")) }
            ?.let { eraseSessionName = it }
        // The template list comes from a bundled JSON asset; the TypeToken keeps the generic
        // List<Template> type for Gson.
        templates = assets.open("tool_change_image_templates.json").bufferedReader(Charsets.UTF_8).use {
            Gson().fromJson<List<Template>>(it, object : TypeToken<List<Template>>() {}.type)
        }
        // With ADJUST_RESIZE the layout shrinks when the keyboard opens, so the prompt and region
        // inputs stay visible.
        window.setSoftInputMode(android.view.WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        ImmersionBar.with(this).titleBarMarginTop(binding.titleBar).statusBarDarkFont(true).statusBarColor(R.color.white).navigationBarColor(R.color.white).navigationBarDarkIcon(true).keyboardEnable(true, android.view.WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE).init()
    }

    override fun initView() {
        acquireTitleBar()?.setLineVisible(false)
        // The title bar does not expose its title view here, so the loop finds the TextView whose
        // text equals the title and restyles it.
        acquireTitleBar()?.let { bar ->
            for (index in 0 until bar.childCount) (bar.getChildAt(index) as? TextView)
                ?.takeIf { it.text == "无痕改图" }
                ?.let { it.textSize = 18f; it.typeface = android.graphics.Typeface.create("sans-serif-medium", android.graphics.Typeface.NORMAL) }
        }
        binding.bottomActionBar.setShowPointInfo(false)
        binding.bottomActionBar.findViewById<TextView>(R.id.btnAction).typeface =
            android.graphics.Typeface.create("sans-serif-medium", android.graphics.Typeface.NORMAL)
        (binding.bottomActionBar.findViewById<View>(R.id.btnAction).parent as View).apply {
            (layoutParams as? ViewGroup.MarginLayoutParams)?.let {
                // The margin is reassigned through layoutParams so the view relayouts with the new
                // bottom margin.
                it.bottomMargin = dp(27)
                layoutParams = it
            }
        }
        binding.redrawView.setBackgroundColor(Color.rgb(245, 245, 245))
        binding.redrawView.contentInsetDp = 0f
        binding.redrawView.useChangeImageStyle()
        binding.customPrompt.setText(restoredState?.getString("prompt").orEmpty())
        binding.redrawText1.setText(restoredState?.getString("text1").orEmpty())
        binding.redrawText2.setText(restoredState?.getString("text2").orEmpty())
        createTemplateCards()
        // Converts view-space marks to fractions of the fitted image; e.g. bounds left 100, width
        // 800 and a mark left of 300 give (300-100)/800 = 0.25. Values are clamped so marks past
        // the image edge stick to it. If bounds are missing or zero-sized, rects keep their old
        // values while the ids still update.
        binding.redrawView.onRectMarksChanged = { marks ->
            // Store selections relative to the fitted image bounds (0..1)
            val bounds = binding.redrawView.contentFitBounds()
            if (bounds != null && bounds.width() > 0f && bounds.height() > 0f) {
                rects = marks.map { RectF(
                    ((it.left - bounds.left) / bounds.width()).coerceIn(0f, 1f),
                    ((it.top - bounds.top) / bounds.height()).coerceIn(0f, 1f),
                    ((it.right - bounds.left) / bounds.width()).coerceIn(0f, 1f),
                    ((it.bottom - bounds.top) / bounds.height()).coerceIn(0f, 1f)
                ) }
            }
            val orderedIds = binding.redrawView.rectIds()
            if (!applyingRedrawState) {
                applyingRedrawState = true
                // The text of any id that disappeared is cleared; the flag keeps the text watchers
                // from logging these clears into the history. Ids other than 1 map to the second
                // text field.
                selectionIds.filterNot(orderedIds::contains).forEach { removedId ->
                    (if (removedId == 1) binding.redrawText1 else binding.redrawText2).setText("")
                }
                applyingRedrawState = false
            }
            selectionIds = orderedIds
            updateSelectionRows()
        }
        // A snapshot is recorded only when the user finishes a gesture, not on every intermediate
        // mark change.
        binding.redrawView.onSelectionInteractionFinished = {
            if (!applyingRedrawState) redrawHistory.record(currentRedrawSelections())
            updateRedrawHistoryUi()
        }
        // The fit bounds exist only after layout, so each layout change retries the pending
        // restore and refreshes the undo/redo buttons, which need bounds.
        binding.redrawView.addOnLayoutChangeListener { _, _, _, _, _, _, _, _, _ -> restoreRects(); updateRedrawHistoryUi() }
        // Returning true consumes touches, so no marks can be drawn while a load or request is
        // running.
        binding.redrawView.setOnTouchListener { _, _ -> busy || checking }
        binding.eraseView.onChanged = { updateEraseHistoryUi() }
        updateEraseHistoryUi(); updateRedrawHistoryUi()
        binding.eraseView.brushSize = 50f
        // Both calls run before loadImage sets busy, because selectTool does nothing while busy.
        selectTool(ChangeImageMaskView.Tool.BRUSH)
        updateTab()
        loadImage()
    }

    override fun initListener() {
        super.initListener()
        binding.tabAi.setOnClickListener { selectTab(Tab.AI) }
        binding.tabRedraw.setOnClickListener { selectTab(Tab.REDRAW) }
        binding.tabErase.setOnClickListener { selectTab(Tab.ERASE) }
        binding.imageLoading.setOnClickListener { if (image == null && !busy) loadImage() }
        binding.btnBrush.setOnClickListener { selectTool(ChangeImageMaskView.Tool.BRUSH) }
        binding.btnRect.setOnClickListener { selectTool(ChangeImageMaskView.Tool.RECTANGLE) }
        binding.btnEraser.setOnClickListener { selectTool(ChangeImageMaskView.Tool.ERASER) }
        binding.btnUndo.setOnClickListener { binding.eraseView.undo() }
        binding.btnRedo.setOnClickListener { binding.eraseView.redo() }
        binding.btnReset.setOnClickListener { binding.eraseView.reset() }
        binding.btnRedrawUndo.setOnClickListener { stepRedrawHistory(false) }
        binding.btnRedrawRedo.setOnClickListener { stepRedrawHistory(true) }
        binding.redrawText1.addTextChangedListener(textWatcher(1))
        binding.redrawText2.addTextChangedListener(textWatcher(2))
        binding.brushSize.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) { binding.eraseView.brushSize = (progress + 10).toFloat(); binding.tvBrushSize.text = (progress + 10).toString() }
            override fun onStartTrackingTouch(seekBar: SeekBar?) {}
            override fun onStopTrackingTouch(seekBar: SeekBar?) {}
        })
        binding.bottomActionBar.setOnActionClickListener { generate() }
    }

    /**
     * Tapping the loading label calls this again while no image is loaded. The work after
     * withContext runs back on the lifecycle scope's main dispatcher, so views are touched only
     * there.
     */
    private fun loadImage() {
        if (busy) return
        busy = true
        binding.imageLoading.visibility = View.VISIBLE
        binding.imageLoading.text = "图片加载中…"
        binding.bottomActionBar.setActionEnabled(false)
        lifecycleScope.launch {
            try {
                // loaded is a triple of bitmap, width and height, in that order.
                val loaded = withContext(Dispatchers.IO) { decodeLocalOrRemoteImage() }
                image = loaded.first
                originalWidth = loaded.second
                originalHeight = loaded.third
                binding.imageView.setImageBitmap(loaded.first)
                binding.redrawView.contentImage = loaded.first
                binding.eraseView.setImage(loaded.first, originalWidth, originalHeight)
                // Replays saved erase strokes from an earlier instance; an unreadable file is
                // ignored and the mask simply starts empty.
                eraseSessionFile().takeIf { it.exists() }?.let { file ->
                    runCatching { binding.eraseView.restoreSession(file.readText()) }
                }
                // Moves the seek bar to match the erase view's size, reversing the +10 offset and
                // clamping into 0..90.
                binding.brushSize.progress = (binding.eraseView.brushSize.toInt() - 10).coerceIn(0, 90)
                binding.imageLoading.visibility = View.GONE
                restoreRects()
            } catch (e: CancellationException) {
                // Cancellation is rethrown so that leaving the screen stops the coroutine instead
                // of showing an error.
                throw e
            } catch (_: OutOfMemoryError) {
                // A separate message for OutOfMemoryError, which is an Error and not caught by the
                // Exception branch.
                binding.imageLoading.text = "图片尺寸过大，请缩小图片后重试"
            } catch (e: Exception) {
                binding.imageLoading.text = "${e.message ?: "图片读取失败"}\n点击重试"
            } finally {
                busy = false
                // The action stays disabled when the load failed, and selectTool is reapplied now
                // that busy is false, refreshing the tool buttons.
                binding.bottomActionBar.setActionEnabled(image != null)
                selectTool(binding.eraseView.tool)
                updateEraseHistoryUi(); updateRedrawHistoryUi()
            }
        }
    }

    /**
     * Needs both a loaded image and saved floats. The work is posted because the fit bounds are
     * valid only after layout. rectsRestored is checked again inside because several posts can
     * queue up before the first runs.
     */
    private fun restoreRects() {
        if (rectsRestored || image == null) return
        val state = restoredState ?: return
        val values = state.getFloatArray("rects") ?: return
        val states = state.getIntArray("ids")?.toList().orEmpty()
        binding.redrawView.post {
            val bounds = binding.redrawView.contentFitBounds() ?: return@post
            if (rectsRestored) return@post
            rectsRestored = true
            // Each group of 4 floats becomes one rect; a trailing short group is dropped. E.g.
            // left 100, width 800 and a value of 0.25 gives x = 300.
            binding.redrawView.setRectMarks(values.toList().chunked(4).filter { it.size == 4 }.map {
                RectF(
                    bounds.left + it[0] * bounds.width(), bounds.top + it[1] * bounds.height(),
                    bounds.left + it[2] * bounds.width(), bounds.top + it[3] * bounds.height()
                )
            }, ids = states)
            // The restored marks become the history baseline, so the first undo cannot go back
            // past them.
            redrawHistory.reset(currentRedrawSelections())
            updateRedrawHistoryUi()
        }
    }

    /**
     * Passes each edit of row 1 or 2 to redrawHistory.updateText, except while a snapshot or
     * removal is being applied.
     */
    private fun textWatcher(id: Int) = object : android.text.TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
        override fun afterTextChanged(s: Editable?) {
            if (!applyingRedrawState) redrawHistory.updateText(id, s?.toString().orEmpty())
        }
    }

    /**
     * selectionIds must have at least as many entries as rects, because the ids are read by index.
     */
    private fun currentRedrawSelections() = rects.mapIndexed { index, rect ->
        val id = selectionIds[index]
        ToolChangeImageRedrawHistory.Selection(
            id, rect.left, rect.top, rect.right, rect.bottom,
            (if (id == 1) binding.redrawText1 else binding.redrawText2).text.toString()
        )
    }

    /**
     * Ignored while busy or before the image has fit bounds, because a snapshot cannot be turned
     * back into view coordinates without them.
     */
    private fun stepRedrawHistory(redo: Boolean) {
        if (busy || checking || binding.redrawView.contentFitBounds() == null) return
        restoreRedrawSnapshot(if (redo) redrawHistory.redo() else redrawHistory.undo())
    }

    private fun restoreRedrawSnapshot(selections: List<ToolChangeImageRedrawHistory.Selection>) {
        val bounds = binding.redrawView.contentFitBounds() ?: return
        // The flag stops onRectMarksChanged from clearing texts and stops the watchers from
        // recording. The finally block resets it even if applying the snapshot throws.
        applyingRedrawState = true
        try {
            binding.redrawText1.setText(selections.firstOrNull { it.id == 1 }?.text.orEmpty())
            binding.redrawText2.setText(selections.firstOrNull { it.id == 2 }?.text.orEmpty())
            binding.redrawView.setRectMarks(selections.map {
                RectF(
                    bounds.left + it.left * bounds.width(), bounds.top + it.top * bounds.height(),
                    bounds.left + it.right * bounds.width(), bounds.top + it.bottom * bounds.height()
                )
            }, ids = selections.map { it.id })
        } finally {
            applyingRedrawState = false
        }
        updateRedrawHistoryUi()
    }

    private fun createTemplateCards() {
        // The custom card uses id "" and has no preview; it is added first so it leads the row.
        add("", "自定义", null)
        templates.forEach { add(it.id, it.name, it.preview) }
        updateTemplateSelection()
    }

    private fun add(id: String, name: String, preview: String?) {
        val card = ToolChangeImageTemplateCard(this)
        // Cards are 100x133 dp with 10 dp between them, and are registered under their id for
        // updateTemplateSelection.
        card.layoutParams = LinearLayout.LayoutParams(dp(100), dp(133)).apply { marginEnd = dp(10) }
        card.bind(name, preview)
        card.setOnClickListener {
            if (!busy && !checking) {
                selectedTemplate = id
                updateTemplateSelection()
            }
        }
        binding.templatesRow.addView(card)
        templateCards[id] = card
    }

    private fun updateTemplateSelection() {
        templateCards.forEach { (id, card) -> card.showSelected(id == selectedTemplate) }
        // The prompt field is shown only for the custom card, which also gets less bottom padding
        // (10 dp vs 20 dp).
        binding.customPrompt.visibility = if (selectedTemplate.isEmpty()) View.VISIBLE else View.GONE
        binding.aiPanel.setPadding(0, 0, 0, dp(if (selectedTemplate.isEmpty()) 10 else 20))
    }

    private fun selectTab(next: Tab) {
        if (busy || checking) return
        // The keyboard is hidden so a focused field on the outgoing panel does not keep it open.
        hideKeyboard()
        tab = next
        updateTab()
    }

    private fun updateTab() {
        binding.aiPanel.visibility = if (tab == Tab.AI) View.VISIBLE else View.GONE
        binding.redrawPanel.visibility = if (tab == Tab.REDRAW) View.VISIBLE else View.GONE
        binding.erasePanel.visibility = if (tab == Tab.ERASE) View.VISIBLE else View.GONE
        binding.imageView.visibility = if (tab == Tab.AI) View.VISIBLE else View.GONE
        binding.redrawView.visibility = if (tab == Tab.REDRAW) View.VISIBLE else View.GONE
        binding.eraseView.visibility = if (tab == Tab.ERASE) View.VISIBLE else View.GONE
        listOf(
            Triple(binding.tabAi, binding.tabAiTitle, binding.tabAiSubtitle),
            Triple(binding.tabRedraw, binding.tabRedrawTitle, binding.tabRedrawSubtitle),
            Triple(binding.tabErase, binding.tabEraseTitle, binding.tabEraseSubtitle)
        ).forEachIndexed { index, tabViews ->
            val (tabView, titleView, subtitleView) = tabViews
            // The tab's ordinal selects the matching triple, so the list order must follow the
            // enum.
            val selected = index == tab.ordinal
            tabView.isSelected = selected
            titleView.setTextColor(if (selected) Color.rgb(27, 102, 255) else Color.rgb(51, 51, 51))
            subtitleView.setTextColor(if (selected) Color.rgb(143, 175, 255) else Color.rgb(153, 153, 153))
        }
        // The same two function ids are passed to the access check in generate and must stay the
        // same as these.
        binding.bottomActionBar.setFunctionId(if (tab == Tab.ERASE) 13092 else 14328)
        binding.bottomActionBar.setActionText(if (tab == Tab.ERASE) "立即消除" else "开始生成")
        updateSelectionRows()
    }

    private fun selectTool(next: ChangeImageMaskView.Tool) {
        if (busy || checking) return
        binding.eraseView.tool = next
        // Relies on the Tool ordinals following the order brush, rectangle, eraser in this list.
        // The size row goes INVISIBLE, not GONE, so the layout does not shift.
        listOf(binding.btnBrush to binding.tvBrush, binding.btnRect to binding.tvRect, binding.btnEraser to binding.tvEraser).forEachIndexed { index, (button, label) ->
            val selected = index == next.ordinal
            button.isSelected = selected
            label.setTextColor(if (selected) Color.rgb(27, 102, 255) else Color.DKGRAY)
        }
        binding.brushSizeRow.visibility = if (next == ChangeImageMaskView.Tool.RECTANGLE) View.INVISIBLE else View.VISIBLE
    }

    private fun updateSelectionRows() {
        binding.inputRow1.visibility = if (selectionIds.contains(1)) View.VISIBLE else View.GONE
        binding.inputRow2.visibility = if (selectionIds.contains(2)) View.VISIBLE else View.GONE
        // Rows follow ids, not positions, so deleting box 1 leaves row 2 visible.
        binding.redrawHint.text = if (selectionIds.isEmpty()) "框选修改区域，最多支持2处" else "支持同时选中2处内容进行修改"
    }

    private fun generate() {
        if (busy || checking || image == null) return
        // The tab is captured at tap time, and the access callback builds its request from this
        // value.
        val activeTab = tab
        // An unknown template id gives an empty prompt, which the AI branch then rejects as blank.
        val template = if (selectedTemplate.isNotEmpty()) templates.firstOrNull { it.id == selectedTemplate }?.prompt.orEmpty() else binding.customPrompt.text.toString().trim()
        val regions = mutableListOf<Map<String, Any>>()
        when (activeTab) {
            // Each "return showDefaultMsg" shows a hint and ends generate before any flag is set.
            Tab.AI -> if (template.isBlank()) return showDefaultMsg("请输入你的改图需求")
            Tab.REDRAW -> {
                if (rects.isEmpty()) return showDefaultMsg("请先在图中框选想修改的区域")
                rects.forEachIndexed { index, rect ->
                    val id = selectionIds.getOrNull(index) ?: return
                    val text = (if (id == 1) binding.redrawText1 else binding.redrawText2).text.toString().trim()
                    if (text.isBlank()) return showDefaultMsg("请填写所有区域的修改描述")
                    // The fractions are converted by ToolChangeImageRequest.box using the original
                    // size; any exception becomes null and asks the user to reselect.
                    val box = runCatching { ToolChangeImageRequest.box(rect.left, rect.top, rect.right, rect.bottom, originalWidth, originalHeight) }.getOrNull()
                        ?: return showDefaultMsg("请重新框选有效区域")
                    regions += mapOf("text" to text, "box" to box)
                }
            }
            Tab.ERASE -> if (!binding.eraseView.hasContent) return showDefaultMsg("请先涂抹或框选要消除的内容")
        }
        hideKeyboard()
        checking = true
        setBusy(true)
        // The first callback continues once access is granted and sets busy again. The second
        // clears checking and busy.
        ToolChangeImageAccessHelper.check(this, if (activeTab == Tab.ERASE) 13092 else 14328, {
            setBusy(true)
            ensureSourceUrl { url ->
                when (activeTab) {
                    Tab.AI -> submit(ToolChangeImageRequest.ai(url, template, originalWidth, originalHeight))
                    Tab.REDRAW -> submit(ToolChangeImageRequest.redraw(url, regions))
                    Tab.ERASE -> uploadMask(url)
                }
            }
        }, { checking = false; setBusy(false) }, binding.bottomActionBar)
    }

    private fun ensureSourceUrl(onReady: (String) -> Unit) {
        // Returns at once with the cached URL. Otherwise the local file is uploaded, and any
        // upload failure goes to fail, which hides the loading dialog.
        if (sourceUrl.isNotBlank()) return onReady(sourceUrl)
        DialogUtil.showLoading("正在上传图片...")
        ToolImageUploadHelper.uploadLocalImage(this, localPath, {
            runOnUiThread {
                // The upload answers on the UI thread; the result is dropped if the screen is
                // closing.
                if (isFinishing || isDestroyed) return@runOnUiThread
                sourceUrl = it
                onReady(it)
            }
        }, ::fail)
    }

    /**
     * The mask is exported on the IO dispatcher and uploaded, then the original URL and the mask
     * URL form the erase request.
     */
    private fun uploadMask(url: String) {
        DialogUtil.showLoading("正在处理选区...")
        lifecycleScope.launch {
            try {
                val maskFile = withContext(Dispatchers.IO) { exportMaskFile() }
                ToolImageUploadHelper.uploadLocalImage(this@ToolAiChangeImageActivity, maskFile.absolutePath, {
                    runOnUiThread {
                        // The temporary mask file is deleted on both success and failure of the
                        // upload.
                        maskFile.delete(); if (!isFinishing && !isDestroyed) submit(ToolChangeImageRequest.erase(url, it))
                    }
                }, { maskFile.delete(); fail(it) })
            } catch (e: CancellationException) {
                throw e
            } catch (_: OutOfMemoryError) {
                fail("图片尺寸过大，请缩小图片后重试")
            } catch (e: Exception) {
                fail(e.message ?: "蒙版处理失败")
            }
        }
    }

    /**
     * The Disposable is kept so onDestroy can cancel the request. A result URL opens the preview
     * with a regeneration spec and closes this screen, and a missing URL shows an error instead.
     */
    private fun submit(spec: ToolChangeImageRequest.Spec) {
        if (isFinishing || isDestroyed) return
        DialogUtil.showImageGenerationLoading()
        request = ToolAiApi.request(spec.path, spec.c, spec.cmd, spec.params, {
            if (!isFinishing && !isDestroyed) {
                DialogUtil.hideLoading(); setBusy(false)
                val url = ToolAiApi.extractResultImageUrl(it.data)
                if (!url.isNullOrBlank()) {
                    startToolBgPreviewActivity(url, "图片预览", regenSpec = buildToolRegenSpec(spec.path, spec.c, spec.cmd, spec.params, version = spec.version))
                    finish()
                } else showError("暂未获取到结果图，请稍后到我的作品查看")
            }
        }, { fail(it) }, {
            if (!isFinishing && !isDestroyed) {
                DialogUtil.hideLoading(); setBusy(false)
                // Business errors go first to the access helper; only if it does not handle them
                // is the server message shown, with a fallback text when it is blank.
                if (!ToolChangeImageAccessHelper.handleBusinessError(this, it.code, it.msg)) showError(if (it.msg.isBlank()) "生成失败，请重试" else it.msg)
            }
        }, version = spec.version)
    }

    /**
     * Always switches to the UI thread before touching the UI. A blank message is replaced with a
     * generic one.
     */
    private fun fail(message: String) = runOnUiThread {
        if (isFinishing || isDestroyed) return@runOnUiThread
        DialogUtil.hideLoading(); setBusy(false); showError(message.ifBlank { "处理失败，请重试" })
    }

    private fun setBusy(value: Boolean) {
        busy = value
        binding.bottomActionBar.setActionEnabled(!busy && image != null)
        binding.redrawView.isEnabled = !busy
        binding.eraseView.isEnabled = !busy
        // The erase undo/redo buttons are enabled here only by busy; the calls after this then
        // apply canUndo/canRedo, so this order must stay.
        listOf<View>(binding.btnUndo, binding.btnRedo, binding.btnReset, binding.brushSize, binding.customPrompt, binding.redrawText1, binding.redrawText2).forEach { it.isEnabled = !busy }
        updateEraseHistoryUi(); updateRedrawHistoryUi()
    }
    private fun updateEraseHistoryUi() {
        binding.btnUndo.isEnabled = !busy && !checking && binding.eraseView.canUndo
        binding.btnRedo.isEnabled = !busy && !checking && binding.eraseView.canRedo
        // Disabled buttons are dimmed to 40% opacity.
        binding.btnUndo.alpha = if (binding.btnUndo.isEnabled) 1f else .4f
        binding.btnRedo.alpha = if (binding.btnRedo.isEnabled) 1f else .4f
    }

    private fun updateRedrawHistoryUi() {
        // The redraw history buttons also need fit bounds, since a snapshot cannot be applied
        // before layout.
        val active = !busy && !checking && binding.redrawView.contentFitBounds() != null
        binding.btnRedrawUndo.isEnabled = active && redrawHistory.canUndo
        binding.btnRedrawRedo.isEnabled = active && redrawHistory.canRedo
        binding.btnRedrawUndo.alpha = if (binding.btnRedrawUndo.isEnabled) 1f else .4f
        binding.btnRedrawRedo.alpha = if (binding.btnRedrawRedo.isEnabled) 1f else .4f
    }
    /**
     * Lives in cacheDir under the session name, so a recreated instance with the same saved name
     * finds the same file.
     */
    private fun eraseSessionFile() = File(cacheDir, "change_image_session_$eraseSessionName.json")

    override fun onSaveInstanceState(outState: Bundle) {
        outState.putInt("tab", tab.ordinal); outState.putString("template", selectedTemplate); outState.putString("prompt", binding.customPrompt.text.toString())
        outState.putString("text1", binding.redrawText1.text.toString()); outState.putString("text2", binding.redrawText2.text.toString())
        // Rects are stored as a flat array of 4 floats each, so two boxes give 8 values, alongside
        // their ids.
        val values = ArrayList<Float>(); rects.forEach { values.addAll(listOf(it.left, it.top, it.right, it.bottom)) }
        outState.putFloatArray("rects", values.toFloatArray()); outState.putIntArray("ids", selectionIds.toIntArray())
        // The strokes go to a file instead of the Bundle, only once an image is loaded; write
        // errors are ignored.
        if (image != null) runCatching { eraseSessionFile().writeText(binding.eraseView.saveSession()) }
        outState.putString("eraseSession", eraseSessionName)
        super.onSaveInstanceState(outState)
    }

    /**
     * Truncates after scaling; e.g. at density 2.75, dp(10) = 27.
     */
    private fun dp(value: Int) = (value * resources.displayMetrics.density).toInt()
    private fun hideKeyboard() {
        val focused = currentFocus ?: return
        (getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager).hideSoftInputFromWindow(focused.windowToken, 0)
        focused.clearFocus()
    }

    @Deprecated("Use the single editor back action")
    override fun onBackPressed() = finish()

    /**
     * Cancels the request and the Glide load, and hides a loading dialog left open by busy. It
     * drops bitmap references and releases the erase view. The session file is deleted only when
     * finishing, so a recreated instance can still restore it.
     */
    override fun onDestroy() { request?.dispose(); remoteFileRequest?.let { Glide.with(applicationContext).clear(it) }; remoteFileRequest = null; if (busy) DialogUtil.hideLoading(); binding.imageView.setImageDrawable(null); binding.redrawView.contentImage = null; binding.eraseView.release(); if (isFinishing) eraseSessionFile().delete(); super.onDestroy() }
    /**
     * Screen scaling uses width as the base, with 414 dp as the design width.
     */
    override fun isBaseOnWidth() = true
    override fun getSizeInDp() = 414f
    /**
     * Left empty; this screen starts nothing here.
     */
    override fun start() {}

    companion object {
        /**
         * Intent keys: callers pass a local path, a remote URL, or both.
         */
        const val EXTRA_IMAGE_PATH = "extra_image_path"
        const val EXTRA_IMAGE_URL = "extra_image_url"
    }
}
