/*
 * Lets the user type a prompt, pick an image style from a server-fetched grid or a custom style
 * slot, and request a generated avatar that opens in a preview screen. start() loads the styles,
 * and bindStyles parses a loosely shaped JSON payload into styleItems. The adapter's selectedIndex
 * points either into styleItems or at index styleItems.size, which stands for the custom style.
 * generateAvatar validates input and runs the bottom bar's rights check before requestImage sends
 * anything. Each network call keeps its Disposable so that a repeat call or onDestroy can cancel
 * it.
 */
package com.dalvilia.cktree.ui.tool.activity

import android.content.Context
import android.content.Intent
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.MotionEvent
import androidx.recyclerview.widget.GridLayoutManager
import com.gyf.immersionbar.ImmersionBar
import com.dalvilia.cktree.R
import com.dalvilia.cktree.base.BaseVBActivity
import com.dalvilia.cktree.databinding.ActivityToolSocialAvatarBinding
import com.dalvilia.cktree.ui.mine.helper.goVipCenterWithToast
import com.dalvilia.cktree.ui.tool.adapter.ToolBgStyleAdapter
import com.dalvilia.cktree.ui.tool.api.ToolAiApi
import com.dalvilia.cktree.ui.tool.entity.ToolBgStyleItem
import com.dalvilia.cktree.ui.tool.helper.goPointPackWithToast
import com.dalvilia.cktree.ui.tool.helper.goVipOrPointPackWithToast
import com.dalvilia.cktree.utils.DialogUtil
import com.dalvilia.cktree.utils.Utils
import com.dalvilia.cktree.utils.mingyangutils.VisitorLoginManager
import com.dalvilia.cktree.utils.mingyangutils.bean.UserBizInfo
import io.reactivex.rxjava3.disposables.Disposable
import org.json.JSONArray
import org.json.JSONObject

/**
 * Opens the avatar screen; a null or blank prompt leaves the input empty, because initData ignores
 * it.
 */
fun Context.startToolSocialAvatarActivity(prompt: String? = null) {
    val intent = Intent(this, ToolSocialAvatarActivity::class.java).apply {
        // This literal has to equal EXTRA_PROMPT, the private key that initData reads.
        putExtra("extra_prompt", prompt)
    }
    startActivity(intent)
}

class ToolSocialAvatarActivity : BaseVBActivity<ActivityToolSocialAvatarBinding>() {

    private val styleAdapter by lazy { ToolBgStyleAdapter() }
    private val styleItems = mutableListOf<ToolBgStyleItem>()
    /**
     * Kept so that a new style request or onDestroy can dispose the pending call before its
     * callbacks touch this screen.
     */
    private var styleDisposable: Disposable? = null
    private var generateDisposable: Disposable? = null

    override fun initView() {
        // Same number as the c value that requestImage sends.
        binding.bottomActionBar.setFunctionId(GENERATE_FUNCTION_ID)
        acquireTitleBar()?.setLineVisible(false)
        acquireTitleBar()?.setBackgroundColor(android.graphics.Color.TRANSPARENT)
        // Styles are shown five to a row; the custom style entry takes the slot after the last
        // style.
        binding.rvStyleList.layoutManager = GridLayoutManager(this, 5)
        binding.rvStyleList.adapter = styleAdapter
        // The filter also applies to text set from code; initData additionally cuts the launch
        // prompt with limitPrompt.
        binding.etPrompt.filters = arrayOf(InputFilter.LengthFilter(PROMPT_MAX_LENGTH))
        // Keep the parent from intercepting touches while the prompt field is being scrolled
        binding.etPrompt.setOnTouchListener { view, event ->
            when (event.actionMasked) {
                MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE -> view.parent?.requestDisallowInterceptTouchEvent(true)
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> view.parent?.requestDisallowInterceptTouchEvent(false)
            }
            // Returning false leaves the EditText's own handling of the touch (cursor, scrolling)
            // in place.
            false
        }
        binding.etPrompt.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
            override fun afterTextChanged(s: Editable?) {
                // The counter shows the current length against the cap, e.g. 12 typed characters
                // give 12/800.
                binding.tvPromptCount.text = "${s?.length ?: 0}/$PROMPT_MAX_LENGTH"
            }
        })
        // Sets the counter once for any text already present before the watcher has fired.
        binding.tvPromptCount.text = "${binding.etPrompt.text?.length ?: 0}/$PROMPT_MAX_LENGTH"
    }

    override fun initData() {
        setTitleBar("")
        // The launch prompt is trimmed, dropped if blank, cut to 800 characters, and the cursor is
        // placed at its end.
        intent.getStringExtra(EXTRA_PROMPT)
            ?.trim()
            ?.takeIf { it.isNotBlank() }
            ?.let { promptText ->
                val limitedPrompt = promptText.limitPrompt()
                binding.etPrompt.setText(limitedPrompt)
                binding.etPrompt.setSelection(limitedPrompt.length)
            }
        ImmersionBar.with(this)
            .transparentStatusBar()
            .statusBarDarkFont(true)
            .navigationBarDarkIcon(true)
            .navigationBarColor(R.color.white)
            .titleBarMarginTop(binding.titleBar)
            .init()
    }

    override fun start() {
        // Each start() call reloads the styles; requestStyleList disposes any earlier style
        // request first.
        requestStyleList()
    }

    override fun initListener() {
        super.initListener()
        // Tapping a style only moves the selection; nothing is sent until the action bar is
        // pressed.
        styleAdapter.onStyleClick = { position, _ ->
            styleAdapter.selectedIndex = position
        }
        // The slot after the last style is the custom style entry
        styleAdapter.onCustomClick = {
            styleAdapter.selectedIndex = styleItems.size
        }
        binding.tvClearPrompt.setOnClickListener {
            // The text watcher then resets the counter to 0/800.
            binding.etPrompt.setText("")
        }
        binding.bottomActionBar.setOnActionClickListener {
            generateAvatar()
        }
    }

    override fun onDestroy() {
        // Both calls are disposed before super.onDestroy, so no callback runs against a destroyed
        // activity.
        styleDisposable?.dispose()
        styleDisposable = null
        generateDisposable?.dispose()
        generateDisposable = null
        super.onDestroy()
    }

    private fun requestStyleList() {
        // Disposing first keeps two overlapping responses from both binding styles.
        styleDisposable?.dispose()
        // Every callback below calls hideLoading, so the indicator closes on success, error and
        // failure results alike.
        showLoading("")
        styleDisposable = ToolAiApi.request(
            path = "/aides/image/",
            c = "19027",
            cmd = "imageStylePageList",
            paramData = emptyMap(),
            onSuccess = { result ->
                hideLoading()
                bindStyles(result.data)
            },
            onError = { message ->
                hideLoading()
                showError(message)
            },
            onFailureResult = { result ->
                hideLoading()
                when (result.code) {
                    "" -> goPointPackWithToast(this)
                    else -> showError(result.msg.ifBlank { "" })
                }
            }
        )
    }

    /**
     * Replaces styleItems with the entries that pass the filters. Entries that are not objects,
     * that fail the parent check, or that have blank names are skipped.
     */
    private fun bindStyles(data: JSONObject?) {
        val styleArray = resolveStyleArray(data)
        val parsedStyles = buildList {
            if (styleArray != null) {
                for (index in 0 until styleArray.length()) {
                    val item = styleArray.optJSONObject(index) ?: continue
                    val itemParentName = normalizeName(item.optString("parentName"))
                    // A missing parentId becomes -1, so such entries fail the check below.
                    val itemParentId = item.optInt("parentId", -1)
                    // Only entries with parentId 5 and the expected normalized parent name are
                    // kept.
                    if (itemParentName != "" || itemParentId != 5) continue
                    val displayName = item.optString("name").trim()
                    if (displayName.isBlank()) continue
                    add(
                        ToolBgStyleItem(
                            id = item.opt("")?.toString().orEmpty(),
                            name = displayName,
                            url = resolveStyleImageUrl(item),
                            parentName = item.optString("parentName"),
                            parentId = itemParentId
                        )
                    )
                }
            }
        }
        styleItems.clear()
        styleItems.addAll(parsedStyles)
        styleAdapter.submitList(styleItems)
        // Both branches yield 0. With no styles, 0 equals styleItems.size, so the custom slot is
        // selected; with, say, 4 styles, the first style is selected.
        styleAdapter.selectedIndex = if (styleItems.isEmpty()) styleItems.size else 0
    }

    private fun resolveStyleImageUrl(item: JSONObject): String {
        val candidates = listOf(
            item.optString("url"),
            item.optString("imageUrl"),
            item.optString(""),
            item.optString("image"),
            item.optString("img"),
            item.optString("thumb"),
            item.optString("thumbUrl"),
            item.optString("icon"),
            item.optString("coverurl"),
            item.optString("coverUrl")
        )
        val raw = candidates.firstOrNull { it.isNotBlank() }.orEmpty().trim().replace("\\", "/")
        return when {
            raw.startsWith("https://") -> raw
            raw.startsWith("http://") -> "https://" + raw.removePrefix("http://")
            raw.startsWith("//") -> "https:$raw"
            raw.startsWith("/") -> "https://cdn.example$raw"
            raw.contains("/") && !raw.contains("://") -> "https://cdn.example/$raw"
            else -> raw
        }
    }

    /**
     * Looks for an array under value, list, results or items, first at the top level, then inside
     * data, then inside result. The first array found wins, and null is returned if there is none
     * or data is null.
     */
    private fun resolveStyleArray(data: JSONObject?): JSONArray? {
        val root = data ?: return null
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

    /**
     * The checks run in order (visitor guard, login, prompt, style), and the first one that fails
     * ends the call before any rights check or request.
     */
    private fun generateAvatar() {
        if (VisitorLoginManager.getInstance().guardVisitorUse(this)) return
        if (!UserBizInfo.instance().isValid) {
            showError("")
            Utils.goLogin(this)
            return
        }
        val prompt = binding.etPrompt.text?.toString()?.trim().orEmpty()
        if (prompt.isBlank()) {
            showError("")
            return
        }

        // An index equal to styleItems.size means the custom slot: with 3 styles, index 3 uses
        // customPrompt. An index that is out of range otherwise yields a blank name and the error
        // below.
        val styleName = if (styleAdapter.selectedIndex == styleItems.size) {
            styleAdapter.customPrompt.trim()
        } else {
            styleItems.getOrNull(styleAdapter.selectedIndex)?.name?.trim().orEmpty()
        }
        if (styleName.isBlank()) {
            showError("")
            return
        }

        // The same map is later passed into the regen spec, so the preview screen can repeat this
        // exact request.
        val params = mapOf(
            "prompt" to prompt,
            "resolution" to "",
            "stylename" to styleName,
            "model" to "model_premium"
        )
        // requestImage runs only from onAllowed; onDenied routes by code to an error, login, the
        // point pack or the VIP center.
        binding.bottomActionBar.checkRightsBeforeAction(
            onAllowed = {
                requestImage(params = params)
            },
            onDenied = { code, message ->
                when (code) {
                    "" -> showError(message?.takeIf { it.isNotBlank() } ?: "\u5f53\u524d\u53ef\u7528\u6b21\u6570\u5df2\u7528\u5b8c")
                    "" -> Utils.goLogin(this)
                    "" -> goPointPackWithToast(this)
                    "" -> goVipCenterWithToast(this)
                    else -> showError(message?.takeIf { it.isNotBlank() } ?: "")
                }
            }
        )
    }

    private fun requestImage(params: Map<String, Any?>) {
        // The rights check answers through a callback, so the screen may already be closing by the
        // time this runs.
        if (isFinishing || isDestroyed) return
        // Disposes any earlier generation, so only the latest result opens a preview.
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
                    if (imageUrl.isNullOrBlank()) {
                        showError("\u672a\u83b7\u53d6\u5230\u7ed3\u679c\u56fe\u7247\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5")
                    } else {
                        // The preview gets a regen spec built from the same path, c, cmd and
                        // params as this request.
                        startToolBgPreviewActivity(
                            imageUrl = imageUrl,
                            pageTitle = "",
                            regenSpec = buildToolRegenSpec(
                                path = "/chat/api3/",
                                c = "14311",
                                cmd = "supText2Image",
                                paramData = params,
                                loading = ""
                            )
                        )
                    }
                },
                onError = { message ->
                    hideLoading()
                    if (!handlePointPackError(message)) showError(message)
                },
                onFailureResult = { result ->
                    hideLoading()
                    when (result.code) {
                        "" -> goPointPackWithToast(this)
                        "" -> goVipOrPointPackWithToast(this)
                        else -> if (!handlePointPackError(result.msg)) showError(result.msg.ifBlank { "" })
                    }
                }
            )
    }

    /**
     * Returns true after sending the user to the point pack screen, which tells callers to show no
     * error of their own. A null message is matched as empty text.
     */
    private fun handlePointPackError(message: String?): Boolean {
        val text = message.orEmpty()
        val isPointsError = text.contains("") ||
            text.contains("") ||
            text.contains("") && text.contains("") ||
            text.contains("") ||
            text.contains("") ||
            text.contains("") && text.contains("")
        if (!isPointsError) return false
        goPointPackWithToast(this)
        return true
    }

    /**
     * Keeps the first 800 characters, e.g. an 850-character prompt loses its last 50; shorter text
     * is returned as is.
     */
    private fun String.limitPrompt(): String = if (this.length > PROMPT_MAX_LENGTH) {
        substring(0, PROMPT_MAX_LENGTH)
    } else {
        this
    }

    /**
     * Turns null into empty text, trims it and removes spaces; only bindStyles uses it, to compare
     * parent names.
     */
    private fun normalizeName(text: String?): String = text
        .orEmpty()
        .trim()
        .replace("", "")
        .replace(" ", "")

    companion object {
        private const val GENERATE_FUNCTION_ID = 14311
        private const val PROMPT_MAX_LENGTH = 800
        // This key has to match the literal written by startToolSocialAvatarActivity.
        private const val EXTRA_PROMPT = "extra_prompt"
    }
}
