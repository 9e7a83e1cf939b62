/*
 * Shows a grid of uploaded image previews. Each preview can have a delete button and a replace
 * area. If there are no paths at all, a single add tile is shown instead. The adapter never
 * changes its own list. Clicks only report the holder's current adapter position through
 * onDeleteClick, onReplaceClick or onEmptyClick, and the owner is expected to work out the new
 * path list and pass it back through submitPaths.
 */
package com.dalvilia.cktree.ui.tool.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import cn.gravity.android.aop.GravityEngineAutoTrackHelper

import com.dalvilia.cktree.R
import com.dalvilia.cktree.utils.GlideUtils

/**
 * maxUploadCount caps how many paths submitPaths keeps. When showImageActions is false, the delete
 * and replace controls are hidden, but the tile itself can still be tapped.
 */
class ToolAiProductEditUploadAdapter(
    private val maxUploadCount: Int = Int.MAX_VALUE,
    private val showImageActions: Boolean = true
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private companion object {
        private const val TYPE_IMAGE = 1
        private const val TYPE_EMPTY = 2
    }

    private val imagePaths = mutableListOf<String>()

    /**
     * Each callback receives an adapter position, which the owner maps back into its own path
     * list.
     */
    var onReplaceClick: ((Int) -> Unit)? = null
    var onDeleteClick: ((Int) -> Unit)? = null
    var onEmptyClick: ((Int) -> Unit)? = null

    // With no paths a single "add" item is still shown
    override fun getItemCount(): Int = if (imagePaths.isEmpty()) 1 else imagePaths.size

    /**
     * A blank path, or a position past the end of the list, gives the add tile. For example, an
     * empty list reports one item, and getOrNull(0) returns null, so position 0 becomes
     * TYPE_EMPTY.
     */
    override fun getItemViewType(position: Int): Int {
        val path = imagePaths.getOrNull(position)
        return if (path.isNullOrBlank()) TYPE_EMPTY else TYPE_IMAGE
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return if (viewType == TYPE_IMAGE) {
            ImageViewHolder(inflater.inflate(R.layout.item_tool_ai_product_edit_upload_image, parent, false))
        } else {
            EmptyViewHolder(inflater.inflate(R.layout.item_tool_ai_product_edit_upload_add, parent, false))
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is ImageViewHolder) {
            // Only image holders reach this branch, so position lies inside imagePaths and holds a
            // non-blank path.
            val path = imagePaths[position]
            GlideUtils.loadImage(holder.ivPreview, path)
            holder.ivDelete.visibility = if (showImageActions) View.VISIBLE else View.GONE
            holder.layoutReplace.visibility = if (showImageActions) View.VISIBLE else View.GONE
            // The listeners read bindingAdapterPosition at click time instead of capturing
            // position, so a holder that has moved or been recycled reports its current slot. When
            // it is NO_POSITION, for example during a pending removal, the callback is skipped but
            // the click is still tracked.
            holder.ivDelete.setOnClickListener {
                if (holder.bindingAdapterPosition != RecyclerView.NO_POSITION) {
                    onDeleteClick?.invoke(holder.bindingAdapterPosition)
                }
                GravityEngineAutoTrackHelper.trackViewOnClick(it)
            }
            holder.layoutReplace.setOnClickListener {
                if (holder.bindingAdapterPosition != RecyclerView.NO_POSITION) {
                    onReplaceClick?.invoke(holder.bindingAdapterPosition)
                }
                GravityEngineAutoTrackHelper.trackViewOnClick(it)
            }
            // Tapping anywhere on an image tile acts like the replace control, even when
            // showImageActions has hidden that control.
            holder.itemView.setOnClickListener {
                if (holder.bindingAdapterPosition != RecyclerView.NO_POSITION) {
                    onReplaceClick?.invoke(holder.bindingAdapterPosition)
                }
                GravityEngineAutoTrackHelper.trackViewOnClick(it)
            }
        } else if (holder is EmptyViewHolder) {
            holder.itemView.setOnClickListener {
                if (holder.bindingAdapterPosition != RecyclerView.NO_POSITION) {
                    onEmptyClick?.invoke(holder.bindingAdapterPosition)
                }
                GravityEngineAutoTrackHelper.trackViewOnClick(it)
            }
        }
    }

    /**
     * Replaces the whole list and keeps only the first maxUploadCount paths. For example, with a
     * cap of 3 and 5 paths, only the first 3 are kept. Every row is then redrawn.
     */
    fun submitPaths(paths: List<String>) {
        imagePaths.clear()
        imagePaths.addAll(paths.take(maxUploadCount))
        notifyDataSetChanged()
    }

    private class ImageViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val ivPreview: ImageView = itemView.findViewById(R.id.ivUploadPreview)
        val ivDelete: ImageView = itemView.findViewById(R.id.ivDeleteUpload)
        val layoutReplace: View = itemView.findViewById(R.id.layoutReplaceUpload)
    }

    private class EmptyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
