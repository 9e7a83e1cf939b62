/*
 * Turns tool-page entries (legacy cards, quick actions, search and sections) into Intents for the
 * matching tool screens and starts them. Intents built here all go through launch, while a few
 * quick actions call the screens' own start extensions instead. openCard first checks the card's
 * belongtype for a direct shortcut and otherwise falls back to the same-style template screen.
 * openQuickAction gives ToolQuickActionDirectExecutor the first chance and only maps the action to
 * a screen when that executor declines.
 */
package com.dalvilia.cktree.ui.tool.helper

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.dalvilia.cktree.ui.tool.activity.ToolAiClearActivity
import com.dalvilia.cktree.ui.tool.activity.ToolAiCutoutActivity
import com.dalvilia.cktree.ui.tool.activity.ToolAiEraseActivity
import com.dalvilia.cktree.ui.tool.activity.ToolAiExpansionActivity
import com.dalvilia.cktree.ui.tool.activity.ToolAiGenerateActivity
import com.dalvilia.cktree.ui.tool.activity.ToolAiPlayActivity
import com.dalvilia.cktree.ui.tool.activity.ToolAiProductActivity
import com.dalvilia.cktree.ui.tool.activity.ToolAiRetouchActivity
import com.dalvilia.cktree.ui.tool.activity.ToolAiWallpaperType
import com.dalvilia.cktree.ui.tool.activity.ToolBgChangeActivity
import com.dalvilia.cktree.ui.tool.activity.ToolPosterDesignActivity
import com.dalvilia.cktree.ui.tool.activity.ToolSocialAvatarActivity
import com.dalvilia.cktree.ui.tool.activity.ToolTemplateListActivity
import com.dalvilia.cktree.ui.tool.activity.ToolTemplateSameStyleActivity
import com.dalvilia.cktree.ui.tool.activity.startToolAiChangeImageGuideActivity
import com.dalvilia.cktree.ui.tool.activity.startToolAiChangeTextGuideActivity
import com.dalvilia.cktree.ui.tool.activity.startToolAiDrawActivity
import com.dalvilia.cktree.ui.tool.activity.startToolAiWallpaperActivity
import com.dalvilia.cktree.ui.tool.activity.startToolLogoDesignActivity
import com.dalvilia.cktree.ui.tool.entity.ToolLegacyCardItem
import com.dalvilia.cktree.ui.tool.entity.ToolQuickAction
import com.dalvilia.cktree.ui.tool.entity.ToolSectionItem

object ToolLegacyNavigator {
    /**
     * Starting an activity from a non-Activity context, such as the application context, needs
     * FLAG_ACTIVITY_NEW_TASK or Android refuses the start, so the flag is added only in that case.
     */
    private fun launch(context: Context, intent: Intent) {
        if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }

    /**
     * Always opens the generator in text mode; the prompt may be null, which is what the
     * AI_GENERATE quick action passes.
     */
    private fun openAiGenerate(context: Context, prompt: String?) {
        launch(context, Intent(context, ToolAiGenerateActivity::class.java).apply {
            putExtra("extra_start_mode", "text")
            putExtra("extra_prompt", prompt)
        })
    }

    /**
     * URLs are trimmed and blank ones dropped, so [" a ", " "] is sent as ["a"]; a null or empty
     * list adds no extra, but an all-blank list still adds an empty one.
     */
    private fun openAiPlay(context: Context, prompt: String? = null, urls: List<String>? = null) {
        launch(context, Intent(context, ToolAiPlayActivity::class.java).apply {
            putExtra("extra_prompt", prompt)
            if (!urls.isNullOrEmpty()) {
                putStringArrayListExtra("extra_image_urls", ArrayList(urls.map { it.trim() }.filter { it.isNotBlank() }))
            }
        })
    }

    private fun openSocialAvatar(context: Context, prompt: String?) {
        launch(context, Intent(context, ToolSocialAvatarActivity::class.java).apply {
            putExtra("extra_prompt", prompt)
        })
    }

    /**
     * belongtype 1 goes to the generator and 3 to the social avatar screen; any other value, null,
     * or forceToAiPlay set sends the card to the same-style template screen.
     */
    fun openCard(
        context: Context,
        item: ToolLegacyCardItem,
        forceToAiPlay: Boolean = false,
        categoryTitle: String? = null,
    ) {
        if (!forceToAiPlay) {
            when (item.belongtype) {
                // orEmpty means a card with no prompt opens the target with "" rather than null.
                1 -> return openAiGenerate(context, item.prompt.orEmpty())
                3 -> return openSocialAvatar(context, item.prompt.orEmpty())
            }
        }
        launch(context, Intent(context, ToolTemplateSameStyleActivity::class.java).apply {
            putExtra("extra_name", item.name.orEmpty())
            putExtra("extra_prompt", item.prompt.orEmpty())
            putExtra("extra_image", item.previewImageUrl())
            // A missing view count is sent as 0.
            putExtra("extra_view_count", item.viewcount ?: 0)
            // A null belongtype skips the shortcuts above but reaches the template screen as 1.
            putExtra("extra_belong_type", item.belongtype ?: 1)
            putExtra("extra_type_id", item.typeid.orEmpty())
            putStringArrayListExtra(
                "extra_cover_urls",
                ArrayList(item.coverurl.orEmpty().filter { it.isNotBlank() }),
            )
            putExtra("extra_return_to_caller", false)
            putExtra("extra_force_to_ai_play", forceToAiPlay)
            // forceToAiPlay and categoryTitle are forwarded so the template screen receives the
            // same choice made here.
            putExtra("extra_category_title", categoryTitle)
        })
    }

    fun openQuickAction(
        context: Context,
        action: ToolQuickAction,
        item: ToolSectionItem? = null,
        aiDraw: String? = null,
    ) {
        // When the direct executor reports the action as handled, nothing else is opened for it.
        if (ToolQuickActionDirectExecutor.executeIfSupported(context, action)) return
        when (action) {
            // Opens AI play with no prompt and no image URLs.
            ToolQuickAction.BANNER_AI_PLAY -> openAiPlay(context)
            ToolQuickAction.AI_RETOUCH_HOME -> launch(context, Intent(context, ToolAiRetouchActivity::class.java))
            ToolQuickAction.AI_CHANGE_TEXT -> context.startToolAiChangeTextGuideActivity()
            ToolQuickAction.AI_CHANGE_IMAGE -> context.startToolAiChangeImageGuideActivity()
            ToolQuickAction.BANNER_AI_PRODUCT -> launch(context, Intent(context, ToolAiProductActivity::class.java))
            // Both background-change actions open the same activity and differ only in the scene
            // value sent.
            ToolQuickAction.HUMAN_BG_CHANGE -> launch(context, Intent(context, ToolBgChangeActivity::class.java).apply {
                putExtra("extra_scene", ToolBgChangeActivity.Scene.HUMAN_BG.raw)
            })
            ToolQuickAction.PRODUCT_BG_CHANGE -> launch(context, Intent(context, ToolBgChangeActivity::class.java).apply {
                putExtra("extra_scene", ToolBgChangeActivity.Scene.PRODUCT_BG.raw)
            })
            ToolQuickAction.AI_EXPANSION -> launch(context, Intent(context, ToolAiExpansionActivity::class.java))
            ToolQuickAction.IMAGE_CLEAR -> launch(context, Intent(context, ToolAiClearActivity::class.java))
            ToolQuickAction.POSTER_DESIGN -> launch(context, Intent(context, ToolPosterDesignActivity::class.java))
            ToolQuickAction.LOGO_DESIGN -> context.startToolLogoDesignActivity()
            ToolQuickAction.AI_WALLPAPER -> context.startToolAiWallpaperActivity(ToolAiWallpaperType.WALLPAPER)
            ToolQuickAction.IMAGE_ERASE -> launch(context, Intent(context, ToolAiEraseActivity::class.java))
            // aiDraw is used only by this branch.
            ToolQuickAction.AI_DRAW -> context.startToolAiDrawActivity(aiDraw)
            ToolQuickAction.AI_GENERATE -> openAiGenerate(context, null)
            // The cutout scene is sent under the key tool_scene, unlike the extra_scene key used
            // for background change.
            ToolQuickAction.SMART_CUTOUT -> launch(context, Intent(context, ToolAiCutoutActivity::class.java).apply {
                putExtra("tool_scene", ToolAiCutoutActivity.Scene.SMART_CUTOUT.raw)
            })
            // Opens the avatar screen with a null prompt, unlike a type-3 card, which sends "".
            ToolQuickAction.SOCIAL_AVATAR -> openSocialAvatar(context, null)
        }
    }

    /**
     * Opens the template list with a fixed title and no type id.
     */
    fun openSearch(context: Context) {
        launch(context, Intent(context, ToolTemplateListActivity::class.java).apply {
            putExtra("extra_title", "工具广场")
        })
    }

    /**
     * The list is titled and filtered by the section's own title and type id.
     */
    fun openSection(context: Context, section: ToolSectionItem) {
        launch(context, Intent(context, ToolTemplateListActivity::class.java).apply {
            putExtra("extra_title", section.sectionTitle)
            putExtra("extra_type_id", section.typeId)
        })
    }
}
