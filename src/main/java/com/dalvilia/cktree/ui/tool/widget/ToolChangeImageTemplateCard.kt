/*
 * Shows a selectable card that displays either a remote image with a name caption or, when no
 * image URL is given, a centered icon and title block. The init block stacks all child views in a
 * fixed order, and visibility decides which content is shown. bind fills in the content and always
 * clears the selection. showSelected switches the check overlay, the view's selected state and the
 * tint of the custom icon and title.
 */
package com.dalvilia.cktree.ui.tool.widget

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.isVisible
import com.bumptech.glide.Glide
import com.dalvilia.cktree.R

class ToolChangeImageTemplateCard(context: Context) : FrameLayout(context) {
    private val preview = ImageView(context).apply {
        scaleType = ImageView.ScaleType.CENTER_CROP
    }
    private val customIcon = ImageView(context).apply {
        setImageResource(R.drawable.icon_whgt_zdy)
    }
    private val customTitle = TextView(context).apply {
        text = "自定义"
        textSize = 16f
        gravity = Gravity.CENTER
        includeFontPadding = false
    }
    private val customContent = LinearLayout(context).apply {
        orientation = LinearLayout.VERTICAL
        gravity = Gravity.CENTER
        addView(customIcon, LinearLayout.LayoutParams(30.dp(), 30.dp()).apply {
            bottomMargin = 12.dp()
        })
        addView(customTitle, LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        ))
    }
    /**
     * Behind the white text sits a gradient from transparent to semi-transparent black, which
     * keeps the caption readable over bright images. Bottom gravity and 7dp of bottom padding
     * place the text near the lower edge of its 36dp strip.
     */
    private val caption = TextView(context).apply {
        textSize = 14f
        setTextColor(Color.WHITE)
        includeFontPadding = false
        maxLines = 1
        gravity = Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL
        setPadding(4.dp(), 0, 4.dp(), 7.dp())
        background = GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, intArrayOf(
            Color.TRANSPARENT,
            Color.parseColor("#99000000")
        ))
    }
    /**
     * The check overlay is stretched across the whole card and hidden from accessibility, because
     * the selected state is already reported through isSelected.
     */
    private val selection = ImageView(context).apply {
        setImageResource(R.drawable.icon_whgt_check)
        scaleType = ImageView.ScaleType.FIT_XY
        visibility = GONE
        importantForAccessibility = IMPORTANT_FOR_ACCESSIBILITY_NO
    }

    init {
        setBackgroundResource(R.drawable.bg_change_image_template)
        // Clipping to the outline keeps the preview and overlay inside the shape of the background
        // drawable.
        clipToOutline = true
        isClickable = true
        isFocusable = true
        // The addView order sets the drawing order: preview first, then the caption over it, then
        // the custom block, and the selection overlay last so it sits on top.
        addView(preview, LayoutParams(
            LayoutParams.MATCH_PARENT,
            LayoutParams.MATCH_PARENT
        ))
        addView(caption, LayoutParams(
            LayoutParams.MATCH_PARENT,
            36.dp(),
            Gravity.BOTTOM
        ))
        addView(customContent, LayoutParams(
            LayoutParams.MATCH_PARENT,
            LayoutParams.MATCH_PARENT
        ))
        addView(selection, LayoutParams(
            LayoutParams.MATCH_PARENT,
            LayoutParams.MATCH_PARENT
        ))
    }

    fun bind(name: String, imageUrl: String?) {
        // A null imageUrl picks the custom layout, and any non-null URL, even an empty one, is
        // handed to Glide.
        val custom = imageUrl == null
        preview.isVisible = !custom
        caption.isVisible = !custom
        customContent.isVisible = custom
        contentDescription = name
        caption.text = name
        if (!custom) {
            Glide.with(this).load(imageUrl).into(preview)
        }
        // Because bind always clears the selection, callers must call showSelected(true) after
        // bind to mark a card.
        showSelected(false)
    }

    fun showSelected(show: Boolean) {
        isSelected = show
        selection.isVisible = show
        // The selected state uses blue and the unselected state uses dark gray; the color is
        // applied only to the custom icon and title.
        val color = if (show) Color.rgb(27, 102, 255) else Color.rgb(51, 51, 51)
        customIcon.setColorFilter(color)
        customTitle.setTextColor(color)
    }

    /**
     * Multiplies by the screen density and truncates, for example 30 at density 2.75 gives 82.5,
     * which becomes 82.
     */
    private fun Int.dp(): Int {
        return (this * resources.displayMetrics.density).toInt()
    }
}
