/*
 * Runs one AI image-generation screen in either text-to-image or image-to-image mode, picked from
 * the arguments the two factory methods write. Style loading fetches the style list, keeps only
 * styles whose parentId matches the mode, and shows the first nine in a grid whose more entry
 * opens a bottom sheet of all styles. Picking from the sheet moves that style into the grid. The
 * generate action checks login, style, prompt and, in image mode, a reference image, then asks the
 * bottom action bar to check rights. Once allowed, it uploads the local image when needed and
 * sends one of two generate requests; a result URL opens the preview screen. Selection state lives
 * in fragment fields that outlive the view, and the two request disposables are cancelled in
 * onDestroyView.
 */
package com.dalvilia.cktree.ui.tool.activity

import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.MotionEvent
import android.view.View
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.gravity.android.aop.GravityEngineAutoTrackHelper
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.hjq.permissions.permission.PermissionLists
import com.luck.picture.lib.entity.LocalMedia
import com.dalvilia.cktree.app.configs.ScreenCaptureProtection
import com.dalvilia.cktree.base.BaseVBFragment
import com.dalvilia.cktree.databinding.FragmentToolAiGenerateModeBinding
import com.dalvilia.cktree.ui.mine.helper.goVipCenterWithToast
import com.dalvilia.cktree.ui.tool.adapter.ToolAiGenerateRatioAdapter
import com.dalvilia.cktree.ui.tool.adapter.ToolAiGenerateStyleAdapter
import com.dalvilia.cktree.ui.tool.api.ToolAiApi
import com.dalvilia.cktree.ui.tool.entity.ToolAiGenerateRatioItem
import com.dalvilia.cktree.ui.tool.entity.ToolAiGenerateStyleItem
import com.dalvilia.cktree.ui.tool.helper.ToolImageUploadHelper
import com.dalvilia.cktree.ui.tool.helper.goPointPackWithToast
import com.dalvilia.cktree.ui.tool.helper.goVipOrPointPackWithToast
import com.dalvilia.cktree.utils.DialogUtil
import com.dalvilia.cktree.utils.FileSelectUtils
import com.dalvilia.cktree.utils.GlideUtils
import com.dalvilia.cktree.utils.PermissionHelper
import com.dalvilia.cktree.utils.PictureSelectorUtils
import com.dalvilia.cktree.utils.Utils
import com.dalvilia.cktree.utils.mingyangutils.VisitorLoginManager
import com.dalvilia.cktree.utils.mingyangutils.bean.UserBizInfo
import io.reactivex.rxjava3.disposables.Disposable
import java.io.File
import org.json.JSONArray
import org.json.JSONObject

/**
 * Mode is set once from the arguments in initView, and every later branch (visible layouts, style
 * parentId filter, generate path) reads that field rather than the arguments.
 */
class ToolAiGenerateModeFragment :
    BaseVBFragment<FragmentToolAiGenerateModeBinding>(
        FragmentToolAiGenerateModeBinding::inflate
    ) {

    /**
     * Only the factory methods write the arguments; a fragment built without them falls back to
     * TEXT mode with an empty prompt, because initView maps anything other than MODE_IMAGE to TEXT
     * and uses orEmpty.
     */
    companion object {
        private const val ARG_MODE = "arg_mode"
        private const val ARG_PROMPT = "arg_prompt"
        private const val MODE_TEXT = "text"
        private const val MODE_IMAGE = "img"
        /**
         * These ids go to the bottom action bar before its rights check; the same digits are sent
         * as strings with the matching generate request.
         */
        private const val TEXT_GENERATE_FUNCTION_ID = 14311
        private const val IMAGE_GENERATE_FUNCTION_ID = 14296

        /**
         * A null initialPrompt is stored as null and read back as an empty string through orEmpty;
         * an over-long prompt is cut to promptMaxLength in initView.
         */
        fun newTextInstance(initialPrompt: String?): Fragment {
            return ToolAiGenerateModeFragment().apply {
                arguments = Bundle().apply {
                    putString(ARG_MODE, MODE_TEXT)
                    putString(ARG_PROMPT, initialPrompt)
                }
            }
        }

        /**
         * Image mode always starts with an empty prompt, since the reference image drives the
         * result.
         */
        fun newImageInstance(): Fragment {
            return ToolAiGenerateModeFragment().apply {
                arguments = Bundle().apply {
                    putString(ARG_MODE, MODE_IMAGE)
                    putString(ARG_PROMPT, "")
                }
            }
        }
    }

    private enum class Mode {
        TEXT,
        IMAGE
    }

    /**
     * Each entry pairs the label shown in the grid with the resolution string sent as
     * "resolution", and only the text request sends it. selectedRatioIndex indexes this list, so
     * the default 0 picks the "9:16" entry and sends "576:1024".
     */
    private val ratioItems = listOf(
        ToolAiGenerateRatioItem("9:16", "576:1024"),
        ToolAiGenerateRatioItem("3:4", "768:1024"),
        ToolAiGenerateRatioItem("4:3", "1024:768"),
        ToolAiGenerateRatioItem("3:2", "1024:682"),
        ToolAiGenerateRatioItem("2:3", "682:1024"),
        ToolAiGenerateRatioItem("1:1", "1024:1024"),
        ToolAiGenerateRatioItem("16:9", "1024:576")
    )
    private val ratioAdapter by lazy { ToolAiGenerateRatioAdapter(ratioItems) }
    /**
     * The grid adapter has a more entry whose click reaches onMoreClick; the bottom sheet builds
     * its own adapter without it.
     */
    private val styleAdapter by lazy { ToolAiGenerateStyleAdapter(withMoreItem = true) }

    /**
     * allStyles holds every style for the current mode in server order. outsideStyles holds the
     * same instances, at most nine of them, that are shown in the grid, and each item's
     * outsideShow flag mirrors whether it is in outsideStyles.
     */
    private val allStyles = mutableListOf<ToolAiGenerateStyleItem>()
    private val outsideStyles = mutableListOf<ToolAiGenerateStyleItem>()
    /**
     * Stays empty until styles load or when none match the mode; generateImage finds no style for
     * an empty id and refuses to run.
     */
    private var selectedStyleId = ""
    private var selectedRatioIndex = 0
    private var selectedImagePath: String? = null
    /**
     * Cache of the uploaded copy of selectedImagePath. It is cleared whenever the path changes or
     * is deleted, so a new pick is uploaded again, while retrying with the same pick reuses the
     * URL.
     */
    private var selectedImageRemoteUrl: String? = null
    private var mode = Mode.TEXT
    private var initialPrompt = ""
    private var styleDisposable: Disposable? = null
    private var generateDisposable: Disposable? = null
    /**
     * Used by the input filter, the counter text and limitPrompt, so all three agree on 800.
     */
    private val promptMaxLength = 800

    override fun initView(view: View) {
        val modeText = arguments?.getString(ARG_MODE).orEmpty()
        mode = if (modeText == MODE_IMAGE) Mode.IMAGE else Mode.TEXT
        // The bar needs the function id before checkRightsBeforeAction is called from
        // generateImage.
        binding.bottomActionBar.setFunctionId(if (mode == Mode.TEXT) TEXT_GENERATE_FUNCTION_ID else IMAGE_GENERATE_FUNCTION_ID)
        initialPrompt = arguments?.getString(ARG_PROMPT).orEmpty()
        binding.rvStyleList.layoutManager = GridLayoutManager(requireContext(), 5)
        binding.rvStyleList.adapter = styleAdapter
        binding.rvRatioList.layoutManager = GridLayoutManager(requireContext(), 4)
        binding.rvRatioList.adapter = ratioAdapter
        // Fragment fields outlive the view, so a recreated view gets back the earlier ratio
        // highlight and, through refreshUploadUi below, the earlier image preview.
        ratioAdapter.selectedIndex = selectedRatioIndex

        // Ratio choice is shown only in text mode and the upload box only in image mode, matching
        // which request sends resolution or inputUrl.
        binding.layoutTextRatio.visibility = if (mode == Mode.TEXT) View.VISIBLE else View.GONE
        binding.layoutImageUpload.visibility = if (mode == Mode.IMAGE) View.VISIBLE else View.GONE

        binding.etPrompt.filters = arrayOf(InputFilter.LengthFilter(promptMaxLength))
        // The prompt is cut before setSelection, so the cursor index never exceeds the text
        // length; a 1000-character prompt becomes 800 characters with the cursor at 800.
        val safePrompt = limitPrompt(initialPrompt)
        binding.etPrompt.setText(safePrompt)
        binding.etPrompt.setSelection(safePrompt.length)
        // While a finger is down or moving in the prompt box, the parent is told not to intercept,
        // so the box can scroll its own text inside a scrolling parent. Up or cancel hands touches
        // back. Returning false lets the EditText handle the event as usual.
        binding.etPrompt.setOnTouchListener { v, event ->
            val parent = v.parent
            if (parent != null) {
                when (event.actionMasked) {
                    MotionEvent.ACTION_DOWN,
                    MotionEvent.ACTION_MOVE -> parent.requestDisallowInterceptTouchEvent(true)
                    MotionEvent.ACTION_UP,
                    MotionEvent.ACTION_CANCEL -> parent.requestDisallowInterceptTouchEvent(false)
                }
            }
            false
        }
        binding.etPrompt.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
            // Runs on every edit, including setText from the clear button, so clearing shows
            // "0/800".
            override fun afterTextChanged(s: Editable?) {
                val current = s?.length ?: 0
                binding.tvPromptCount.text = "$current/$promptMaxLength"
            }
        })
        // The watcher was attached after the initial setText and missed it, so the counter is set
        // once here for the starting text.
        binding.tvPromptCount.text = "${binding.etPrompt.text?.length ?: 0}/$promptMaxLength"

        refreshUploadUi()
    }

    override fun initListener() {
        binding.tvClearPrompt.setOnClickListener {
            binding.etPrompt.setText("")
            GravityEngineAutoTrackHelper.trackViewOnClick(it)
        }

        // Opens the picker only in image mode; in text mode the upload layout is hidden anyway.
        binding.layoutUploadBox.setOnClickListener {
            if (mode == Mode.IMAGE) {
                openImagePicker()
            }
            GravityEngineAutoTrackHelper.trackViewOnClick(it)
        }
        // Both fields are cleared, so a stale remote URL cannot be sent after the preview is
        // removed.
        binding.ivUploadDelete.setOnClickListener {
            selectedImagePath = null
            selectedImageRemoteUrl = null
            refreshUploadUi()
            GravityEngineAutoTrackHelper.trackViewOnClick(it)
        }

        binding.bottomActionBar.setOnActionClickListener {
            generateImage()
        }

        // The index is stored in the fragment for the request and in the adapter for the
        // highlight.
        ratioAdapter.onRatioClick = { index ->
            selectedRatioIndex = index
            ratioAdapter.selectedIndex = index
        }

        // Grid items are already visible, so no promotion is needed and the grid order stays as it
        // is.
        styleAdapter.onStyleClick = { style ->
            chooseStyle(style, promote = false)
        }
        styleAdapter.onMoreClick = {
            showMoreStyles()
        }
    }

    override fun lazyLoad() {
        // Each call cancels any earlier style request before starting a new one.
        requestStyleList()
    }

    /**
     * Cancels any pending style or generate request held in these fields before the view goes
     * away. The image upload is not held here, so generateImage guards its callbacks by comparing
     * the view.
     */
    override fun onDestroyView() {
        styleDisposable?.dispose()
        styleDisposable = null
        generateDisposable?.dispose()
        generateDisposable = null
        super.onDestroyView()
    }

    /**
     * Every outcome hides the loading shown here. Failure code "200302" goes to the point pack
     * page, and any other failure shows the server message, or a default when it is blank or null.
     */
    private fun requestStyleList() {
        styleDisposable?.dispose()
        showLoading("加载风格中...")
        styleDisposable = ToolAiApi.request(
            path = "/aides/image/",
            c = "19027",
            cmd = "imageStylePageList",
            paramData = emptyMap(),
            onSuccess = { response ->
                hideLoading()
                bindStyles(response.data)
            },
            onError = { msg ->
                hideLoading()
                showError(msg)
            },
            onFailureResult = { response ->
                hideLoading()
                if (response.code == "200302") {
                    goPointPackWithToast(requireActivity())
                } else {
                    showError(response.msg?.ifBlank { "请求失败" } ?: "请求失败")
                }
            }
        )
    }

    /**
     * Rebuilds both lists from a fresh response, so any earlier selection or promotion is lost.
     * Items need a non-blank id and name, and a parentId equal to 1 in text mode or 2 in image
     * mode. A missing parentId reads as -1 and is never kept, and a numeric id such as 5 becomes
     * "5". The first nine kept styles fill the grid and the first one is selected. A null response
     * gives empty lists and an empty selection.
     */
    private fun bindStyles(root: JSONObject?) {
        val array = resolveStyleArray(root)
        val targetParentId = if (mode == Mode.TEXT) 1 else 2
        val mapped = mutableListOf<ToolAiGenerateStyleItem>()
        if (array != null) {
            for (i in 0 until array.length()) {
                val item = array.optJSONObject(i) ?: continue
                val id = item.opt("id")?.toString().orEmpty()
                val name = item.optString("name").trim()
                val parentId = item.optInt("parentId", -1)
                if (id.isBlank() || name.isBlank()) continue
                if (parentId != targetParentId) continue
                mapped.add(
                    ToolAiGenerateStyleItem(
                        id,
                        name,
                        resolveStyleImageUrl(item),
                        false
                    )
                )
            }
        }

        allStyles.clear()
        allStyles.addAll(mapped)

        outsideStyles.clear()
        allStyles.take(9).forEach {
            it.outsideShow = true
            outsideStyles.add(it)
        }

        selectedStyleId = allStyles.firstOrNull()?.id.orEmpty()
        styleAdapter.selectedStyleId = selectedStyleId
        styleAdapter.submitList(outsideStyles.toList())
    }

    private fun chooseStyle(style: ToolAiGenerateStyleItem, promote: Boolean) {
        val selected = allStyles.firstOrNull { it.id == style.id } ?: return
        if (promote && !selected.outsideShow && outsideStyles.isNotEmpty()) {
            val removeStyle = outsideStyles.removeLastOrNull()
            removeStyle?.let { rs ->
                allStyles.firstOrNull { it.id == rs.id }?.outsideShow = false
            }
            selected.outsideShow = true
            outsideStyles.add(0, selected)
            if (outsideStyles.size > 9) {
                val overflow = outsideStyles.removeLast()
                allStyles.firstOrNull { it.id == overflow.id }?.outsideShow = false
            }
        }
        selectedStyleId = selected.id
        styleAdapter.selectedStyleId = selected.id
        styleAdapter.submitList(outsideStyles.toList())
    }

    /**
     * Does nothing before styles load. Otherwise it builds a five-column grid in code, passes the
     * dialog window to ScreenCaptureProtection.bind, lists all styles with the current one
     * highlighted, and on a click promotes that style into the outer grid and closes the sheet.
     */
    private fun showMoreStyles() {
        if (allStyles.isEmpty()) return
        val dialog = BottomSheetDialog(requireContext())
        ScreenCaptureProtection.bind(dialog.window)
        val recycler = RecyclerView(requireContext()).apply {
            layoutManager = GridLayoutManager(requireContext(), 5)
            setPadding(dp(12), dp(12), dp(12), dp(12))
            clipToPadding = false
            overScrollMode = View.OVER_SCROLL_NEVER
        }
        val moreAdapter = ToolAiGenerateStyleAdapter(withMoreItem = false).apply {
            selectedStyleId = this@ToolAiGenerateModeFragment.selectedStyleId
        }
        moreAdapter.submitList(allStyles.toList())
        moreAdapter.onStyleClick = { style ->
            chooseStyle(style, promote = true)
            dialog.dismiss()
        }
        recycler.adapter = moreAdapter
        dialog.setContentView(recycler)
        dialog.show()
    }

    /**
     * Truncates toward zero: at density 2.75, dp(12) is 33 pixels.
     */
    private fun dp(value: Int): Int = (value * resources.displayMetrics.density).toInt()

    /**
     * The confirm dialog comes first; only its confirm button leads on to the permission request
     * and gallery.
     */
    private fun openImagePicker() {
        DialogUtil.showTipDialog(
            requireContext(),
            "温馨提示",
            "若需上传图片作为AI生图的参考图，请确保图片已获得授权同意，避免误传他人隐私图片或不适合内容，确认后将进入图片选择！",
            cancelText = "取消",
            sureText = "确认",
            sureClick = {
                requestImagePermissionAndPick()
            }
        )
    }

    /**
     * Only the first result is used. A usable path replaces the image and clears the cached remote
     * URL so the new image is uploaded. An unusable one leaves the previous selection untouched
     * and shows an error.
     */
    private fun requestImagePermissionAndPick() {
        PermissionHelper.requestPermissionsWithDescriptions(
            requireContext(),
            PermissionLists.getReadMediaImagesPermission(),
            onGranted = {
                PictureSelectorUtils.openGallery(
                    requireActivity(),
                    1,
                    emptyList(),
                    false
                ) { result ->
                    val path = resolveLocalPath(result.firstOrNull())
                    if (!path.isNullOrBlank()) {
                        selectedImagePath = path
                        selectedImageRemoteUrl = null
                        refreshUploadUi()
                    } else {
                        showError("图片读取失败")
                    }
                }
            },
            onDenied = {
                showDefaultMsg("已禁止相关权限")
            }
        )
    }

    /**
     * With a blank path the add icon shows and the preview is cleared so no old image lingers.
     * Otherwise the preview and delete button show and Glide loads the local path.
     */
    private fun refreshUploadUi() {
        val path = selectedImagePath.orEmpty()
        if (path.isBlank()) {
            binding.ivUploadPreview.visibility = View.GONE
            binding.ivUploadDelete.visibility = View.GONE
            binding.ivUploadAdd.visibility = View.VISIBLE
            binding.ivUploadPreview.setImageDrawable(null)
        } else {
            binding.ivUploadPreview.visibility = View.VISIBLE
            binding.ivUploadDelete.visibility = View.VISIBLE
            binding.ivUploadAdd.visibility = View.GONE
            GlideUtils.loadImage(binding.ivUploadPreview, path)
        }
    }

    /**
     * Guards run in order: visitor guard, login, style, prompt, then reference image in image
     * mode; the first failure returns. Prompt and style are captured before the rights check, so
     * edits made while it runs do not change the request.
     */
    private fun generateImage() {
        if (VisitorLoginManager.getInstance().guardVisitorUse(requireActivity())) {
            return
        }
        if (!UserBizInfo.instance().isValid()) {
            showError("请先登录")
            Utils.goLogin(activity)
            return
        }
        val prompt = binding.etPrompt.text?.toString()?.trim().orEmpty()
        val style = allStyles.firstOrNull { it.id == selectedStyleId }
        if (style == null) {
            showError("请选择风格")
            return
        }

        // Only http or https URLs count as already uploaded, matching the test in
        // ensureUploadedImage.
        val hasRemoteImage = selectedImageRemoteUrl?.startsWith("http://") == true ||
            selectedImageRemoteUrl?.startsWith("https://") == true
        val hasLocalImage = !selectedImagePath.isNullOrBlank()

        if (mode == Mode.TEXT) {
            if (prompt.isBlank()) {
                showError("请输入图片描述")
                return
            }
        } else {
            if (prompt.isBlank()) {
                showError("请输入图片描述")
                return
            }
            if (!hasRemoteImage && !hasLocalImage) {
                showError("请上传图片")
                return
            }
        }

        // Callbacks may arrive after the view is recreated or the fragment is detached. Each one
        // compares the current view with this captured one and checks the activity, dropping the
        // result rather than touching a stale binding.
        val hostView = view ?: return
        val hostActivity = activity ?: return
        binding.bottomActionBar.checkRightsBeforeAction(
            onAllowed = {
                if (view != hostView || !isAdded || hostActivity.isFinishing || hostActivity.isDestroyed) {
                    return@checkRightsBeforeAction
                }
                if (mode == Mode.TEXT) {
                    requestTextGenerate(prompt, style)
                } else {
                    ensureUploadedImage(
                        onReady = { remoteUrl ->
                            if (view != hostView || !isAdded || hostActivity.isFinishing || hostActivity.isDestroyed) {
                                return@ensureUploadedImage
                            }
                            requestImageGenerate(prompt, style, remoteUrl)
                        },
                        onError = { msg ->
                            if (view != hostView || !isAdded) {
                                return@ensureUploadedImage
                            }
                            showError(msg)
                        }
                    )
                }
            },
            onDenied = { code, msg ->
                if (view != hostView || !isAdded || hostActivity.isFinishing || hostActivity.isDestroyed) {
                    return@checkRightsBeforeAction
                }
                when (code) {
                    "200301" -> Utils.goLogin(hostActivity)
                    "200302" -> goPointPackWithToast(hostActivity)
                    "200303" -> goVipCenterWithToast(hostActivity)
                    "200201" -> showError(msg?.takeIf { it.isNotBlank() } ?: "当前可用次数已用完")
                    else -> showError(msg?.takeIf { it.isNotBlank() } ?: "权益校验失败，请稍后重试")
                }
            }
        )
    }

    /**
     * A cached http or https URL is passed on at once. Otherwise the local path is uploaded and
     * the returned URL is cached, so a second attempt with the same image skips the upload. With
     * neither, onError runs without any upload.
     */
    private fun ensureUploadedImage(
        onReady: (String) -> Unit,
        onError: (String) -> Unit
    ) {
        val remote = selectedImageRemoteUrl
        if (!remote.isNullOrBlank() && (remote.startsWith("http://") || remote.startsWith("https://"))) {
            onReady(remote)
            return
        }
        val localPath = selectedImagePath
        if (localPath.isNullOrBlank()) {
            onError("请上传参考图")
            return
        }
        showLoading("上传图片中...")
        ToolImageUploadHelper.uploadLocalImage(
            activity = requireActivity(),
            localPath = localPath,
            onSuccess = { url ->
                hideLoading()
                selectedImageRemoteUrl = url
                onReady(url)
            },
            onError = { msg ->
                hideLoading()
                onError(msg)
            }
        )
    }

    /**
     * Returns true only when the message names points being used up, or mentions both points and a
     * top-up pack, and the user has then been sent to the point pack page; callers then skip
     * showing the raw message. Null or empty text returns false.
     */
    private fun handlePointPackError(messageText: String?): Boolean {
        val msg = messageText.orEmpty()
        val pointsError = msg.contains("积分已用完") ||
            msg.contains("积分已用尽") ||
            (msg.contains("积分") && msg.contains("加油包"))
        if (!pointsError) return false

        goPointPackWithToast(requireActivity())
        return true
    }

    private fun requestTextGenerate(prompt: String, style: ToolAiGenerateStyleItem) {
        // The same map goes into the regen spec, so the preview screen can repeat exactly this
        // request with the chosen resolution, style and fixed model.
        val data = mapOf<String, String>(
            "prompt" to prompt,
            "resolution" to ratioItems[selectedRatioIndex].resolution,
            "stylename" to style.name,
            "styles" to style.id,
            "model" to "model_premium"
        )
        // Only one generate request is held at a time; a new one cancels the previous.
        generateDisposable?.dispose()
        DialogUtil.showImageGenerationLoading()
        generateDisposable = ToolAiApi.request(
            path = "/chat/api3/",
            c = "14311",
            cmd = "supText2Image",
            paramData = data,
            onSuccess = { response ->
                hideLoading()
                val resultUrl = ToolAiApi.extractResultImageUrl(response.data)
                if (resultUrl.isNullOrBlank()) {
                    showError("生成成功，但未获取到图片地址")
                } else {
                    requireContext().startToolBgPreviewActivity(
                        imageUrl = resultUrl,
                        pageTitle = "AI生图",
                        regenSpec = buildToolRegenSpec(
                            path = "/chat/api3/",
                            c = "14311",
                            cmd = "supText2Image",
                            paramData = data,
                            loading = "AI生图中..."
                        )
                    )
                }
            },
            onError = { msg ->
                hideLoading()
                showError(msg)
            },
            onFailureResult = { response ->
                hideLoading()
                if (response.code == "200302") {
                    goPointPackWithToast(requireActivity())
                } else if (response.code == "200303") {
                    goVipOrPointPackWithToast(requireActivity())
                } else {
                    showError(response.msg?.ifBlank { "请求失败" } ?: "请求失败")
                }
            }
        )
    }

    /**
     * No resolution is sent here; inputUrl is the uploaded reference image. Both error paths first
     * try handlePointPackError, so quota messages redirect rather than show as text.
     */
    private fun requestImageGenerate(prompt: String, style: ToolAiGenerateStyleItem, inputUrl: String) {
        val data = mapOf<String, String>(
            "prompt" to prompt,
            "stylename" to style.name,
            "styles" to style.id,
            "inputUrl" to inputUrl
        )
        generateDisposable?.dispose()
        DialogUtil.showImageGenerationLoading()
        generateDisposable = ToolAiApi.request(
            path = "/chat/api3/",
            c = "14296",
            cmd = "img2ImgCommon",
            paramData = data,
            onSuccess = { response ->
                hideLoading()
                val resultUrl = ToolAiApi.extractResultImageUrl(response.data)
                if (resultUrl.isNullOrBlank()) {
                    showError("生成成功，但未获取到图片地址")
                } else {
                    requireContext().startToolBgPreviewActivity(
                        imageUrl = resultUrl,
                        pageTitle = "AI生图",
                        regenSpec = buildToolRegenSpec(
                            path = "/chat/api3/",
                            c = "14296",
                            cmd = "img2ImgCommon",
                            paramData = data,
                            loading = "AI生图中..."
                        )
                    )
                }
            },
            onError = { msg ->
                hideLoading()
                if (!handlePointPackError(msg)) showError(msg)
            },
            onFailureResult = { response ->
                hideLoading()
                if (response.code == "200302") {
                    goPointPackWithToast(requireActivity())
                } else if (response.code == "200303") {
                    goVipOrPointPackWithToast(requireActivity())
                } else if (!handlePointPackError(response.msg)) {
                    showError(response.msg?.ifBlank { "请求失败" } ?: "请求失败")
                }
            }
        )
    }

    /**
     * Checks the four key names at the top level, then under "data", then under "result", and
     * returns the first array found. For {"data":{"list":[…]}} the top level and data.value miss
     * and data.list wins. A null root returns null.
     */
    private fun resolveStyleArray(root: JSONObject?): JSONArray? {
        if (root == null) return null
        return root.optJSONArray("value")
            ?: root.optJSONArray("list")
            ?: root.optJSONArray("results")
            ?: root.optJSONArray("items")
            ?: root.optJSONObject("data")?.optJSONArray("value")
            ?: root.optJSONObject("data")?.optJSONArray("list")
            ?: root.optJSONObject("data")?.optJSONArray("results")
            ?: root.optJSONObject("data")?.optJSONArray("items")
            ?: root.optJSONObject("result")?.optJSONArray("value")
            ?: root.optJSONObject("result")?.optJSONArray("list")
            ?: root.optJSONObject("result")?.optJSONArray("results")
            ?: root.optJSONObject("result")?.optJSONArray("items")
    }

    private fun resolveStyleImageUrl(item: JSONObject): String {
        val raw = listOf(
            item.optString("url"),
            item.optString("imageUrl"),
            item.optString("imgurl"),
            item.optString("image"),
            item.optString("img"),
            item.optString("thumb"),
            item.optString("thumbUrl"),
            item.optString("icon"),
            item.optString("coverurl"),
            item.optString("coverUrl")
        ).firstOrNull { it.isNotBlank() }.orEmpty().trim().replace("\\", "/")
        if (raw.startsWith("https://")) return raw
        if (raw.startsWith("http://")) return "https://" + raw.removePrefix("http://")
        if (raw.startsWith("//")) return "https:$raw"
        if (raw.startsWith("/")) return "https://media.example$raw"
        if (raw.contains("/") && !raw.contains("://")) return "https://media.example/$raw"
        return raw
    }

    /**
     * Tries availablePath, then realPath, then path, skipping null or blank ones. Content and file
     * strings are parsed as URIs and other strings are treated as file paths. The first one
     * FileSelectUtils resolves to an existing file wins; an absolute raw path that exists is a
     * fallback. Null means no candidate gave a file.
     */
    private fun resolveLocalPath(media: LocalMedia?): String? {
        if (media == null) return null
        val candidates = listOf(
            media.availablePath,
            media.realPath,
            media.path
        ).filterNotNull().filter { it.isNotBlank() }

        for (raw in candidates) {
            val uri = when {
                raw.startsWith("content://") || raw.startsWith("file://") -> Uri.parse(raw)
                else -> Uri.fromFile(File(raw))
            }
            val loaded = FileSelectUtils.getFileFromUri(requireContext(), uri)
            if (loaded != null && loaded.exists()) {
                return loaded.absolutePath
            }
            if (raw.startsWith("/") && File(raw).exists()) {
                return raw
            }
        }
        return null
    }

    /**
     * Text of 800 characters or fewer is returned as is; longer text keeps its first 800
     * characters.
     */
    private fun limitPrompt(text: String): String {
        if (text.length <= promptMaxLength) return text
        return text.substring(0, promptMaxLength)
    }
}
