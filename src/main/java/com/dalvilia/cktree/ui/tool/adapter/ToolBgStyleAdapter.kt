/*
 * Adapter for a RecyclerView that shows background style rows, each with a preview image and a
 * name, optionally followed by one extra row holding an EditText for a custom prompt. Rows come
 * from submitList. The single selectedIndex highlights one row, and a value equal to the style
 * count means the custom row. Taps on a style row report its current position and item through
 * onStyleClick. Taps or focus on the custom row call onCustomClick. Text typed into the custom row
 * is trimmed and kept in customPrompt, and each click is also passed to
 * GravityEngineAutoTrackHelper.
 */
package com.dalvilia.cktree.ui.tool.adapter

import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.gravity.android.aop.GravityEngineAutoTrackHelper
import com.dalvilia.cktree.R
import com.dalvilia.cktree.ui.tool.entity.ToolBgStyleItem
import com.dalvilia.cktree.utils.GlideUtils

class ToolBgStyleAdapter(
    private val showCustomItem: Boolean = true
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private companion object {
        private const val TYPE_STYLE = 1
        private const val TYPE_CUSTOM = 2
        private const val WATCHER_TAG = "custom_prompt_watcher"
    }

    /**
     * A value of -1 highlights no row, and data.size highlights the custom row. Setting the same
     * value does nothing, while any change rebinds every row.
     */
    var selectedIndex: Int = -1
        set(value) {
            if (field == value) return
            field = value
            notifyDataSetChanged()
        }

    private val data = mutableListOf<ToolBgStyleItem>()

    var onStyleClick: ((Int, ToolBgStyleItem) -> Unit)? = null

    var onCustomClick: (() -> Unit)? = null

    /**
     * Only the custom row's text watcher writes this, so it always holds the trimmed text from the
     * EditText.
     */
    var customPrompt: String = ""
        private set

    /**
     * This returns a copy, so callers cannot change the adapter's backing list.
     */
    fun items(): List<ToolBgStyleItem> = data.toList()

    fun submitList(list: List<ToolBgStyleItem>) {
        data.clear()
        data.addAll(list)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        // For example, 3 styles with the custom row shown give 4 rows, and the custom row sits at
        // position 3.
        return data.size + if (showCustomItem) 1 else 0
    }

    override fun getItemViewType(position: Int): Int {
        // The custom row is always the one just past the last style, so the style positions stay
        // equal to their indexes in data.
        return if (showCustomItem && position == data.size) TYPE_CUSTOM else TYPE_STYLE
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return if (viewType == TYPE_CUSTOM) {
            val view = inflater.inflate(R.layout.item_tool_bg_style_custom, parent, false)
            CustomViewHolder(view)
        } else {
            val view = inflater.inflate(R.layout.item_tool_bg_style, parent, false)
            StyleViewHolder(view)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is StyleViewHolder) {
            val item = data[position]
            val selected = selectedIndex == position
            holder.tvName.text = item.name.orEmpty()
            holder.layoutContainer.setBackgroundResource(
                if (selected) R.drawable.bg_tool_ai_play_ratio_item_selected else R.drawable.bg_tool_ai_play_ratio_item_normal
            )
            GlideUtils.loadImage(holder.ivPreview, item.url.orEmpty())
            holder.itemView.setOnClickListener { view ->
                val pos = holder.bindingAdapterPosition
                if (pos != RecyclerView.NO_POSITION && pos < data.size) {
                    onStyleClick?.invoke(pos, data[pos])
                }
                GravityEngineAutoTrackHelper.trackViewOnClick(view)
            }
            return
        }

        if (holder is CustomViewHolder) {
            val selected = selectedIndex == data.size
            holder.layoutContainer.setBackgroundResource(
                if (selected) R.drawable.bg_tool_bg_style_item_selected else R.drawable.bg_tool_bg_style_item_normal
            )
            val current = holder.etCustom.text?.toString()
            // Text is only reset when it differs, so rebinding after a selection change does not
            // move the cursor of the text being typed. The selection goes to the end of the
            // restored text.
            if (current != customPrompt) {
                holder.etCustom.setText(customPrompt)
                if (customPrompt.isNotEmpty()) {
                    holder.etCustom.setSelection(customPrompt.length)
                }
            }
            holder.itemView.setOnClickListener { view ->
                onCustomClick?.invoke()
                holder.etCustom.requestFocus()
                GravityEngineAutoTrackHelper.trackViewOnClick(view)
            }

            // Attach the listeners only once per EditText
            if (holder.etCustom.tag != WATCHER_TAG) {
                // The tag is the marker checked above, so a recycled holder is not given a second
                // set of listeners.
                holder.etCustom.tag = WATCHER_TAG
                holder.etCustom.setOnFocusChangeListener { _, hasFocus ->
                    if (hasFocus) {
                        onCustomClick?.invoke()
                    }
                }
                holder.etCustom.addTextChangedListener(object : TextWatcher {
                    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
                    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
                    override fun afterTextChanged(s: Editable?) {
                        // For example, typing "  sunset " stores "sunset". The setText in
                        // onBindViewHolder also fires this watcher.
                        customPrompt = s?.toString()?.trim().orEmpty()
                    }
                })
            }
        }
    }

    class StyleViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val layoutContainer: View = view.findViewById(R.id.layoutStyleContainer)
        val ivPreview: ImageView = view.findViewById(R.id.ivStylePreview)
        val tvName: TextView = view.findViewById(R.id.tvStyleName)
    }

    class CustomViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val layoutContainer: View = view.findViewById(R.id.layoutCustomContainer)
        val etCustom: EditText = view.findViewById(R.id.etCustomStyle)
    }
}
