/*
 * Backs an upload strip of up to three picked images, each previewed with delete and replace
 * controls, followed by an add tile while room remains. Image paths are held privately and
 * replaced only as a whole through submitPaths, which keeps the first three. The view type at each
 * position comes from comparing that position with the path count. Taps never change the list
 * here: they report the add request or a current position through the callbacks, and the owner
 * must call submitPaths for the strip to change.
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

class ToolAiPlayUploadAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        private const val TYPE_IMAGE = 1
        private const val TYPE_ADD = 2
        private const val MAX_UPLOAD_COUNT = 3
    }

    private val imagePaths = mutableListOf<String>()

    var onAddClick: (() -> Unit)? = null
    var onDeleteClick: ((Int) -> Unit)? = null
    var onReplaceClick: ((Int) -> Unit)? = null

    /**
     * Positions below the path count are images, and the one position equal to it is the add tile,
     * so two paths give image, image, add.
     */
    override fun getItemViewType(position: Int): Int {
        return if (position < imagePaths.size) TYPE_IMAGE else TYPE_ADD
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return if (viewType == TYPE_IMAGE) {
            ImageViewHolder(
                inflater.inflate(
                    R.layout.item_tool_ai_play_upload_image,
                    parent,
                    false
                )
            )
        } else {
            AddViewHolder(
                inflater.inflate(
                    R.layout.item_tool_ai_play_upload_add,
                    parent,
                    false
                )
            )
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is ImageViewHolder) {
            val imagePath = imagePaths[position]
            GlideUtils.loadImage(holder.ivPreview, imagePath)
            holder.ivDelete.setOnClickListener {
                // The position is read at tap time rather than captured at bind time, so it stays
                // correct after rows shift. NO_POSITION during a pending update skips the
                // callback, but the click is still tracked.
                val adapterPosition = holder.bindingAdapterPosition
                if (adapterPosition != RecyclerView.NO_POSITION) {
                    onDeleteClick?.invoke(adapterPosition)
                }
                GravityEngineAutoTrackHelper.trackViewOnClick(it)
            }
            holder.layoutReplace.setOnClickListener {
                val adapterPosition = holder.bindingAdapterPosition
                if (adapterPosition != RecyclerView.NO_POSITION) {
                    onReplaceClick?.invoke(adapterPosition)
                }
                GravityEngineAutoTrackHelper.trackViewOnClick(it)
            }
            // Tapping anywhere on the image has the same effect as the replace control.
            holder.itemView.setOnClickListener {
                val adapterPosition = holder.bindingAdapterPosition
                if (adapterPosition != RecyclerView.NO_POSITION) {
                    onReplaceClick?.invoke(adapterPosition)
                }
                GravityEngineAutoTrackHelper.trackViewOnClick(it)
            }
        } else if (holder is AddViewHolder) {
            holder.itemView.setOnClickListener {
                onAddClick?.invoke()
                GravityEngineAutoTrackHelper.trackViewOnClick(it)
            }
        }
    }

    // A trailing "add" slot is shown until the upload limit is reached.
    override fun getItemCount(): Int {
        // Example: two paths give three rows, and three paths also give three rows, with no add
        // tile.
        return if (imagePaths.size < MAX_UPLOAD_COUNT) imagePaths.size + 1 else MAX_UPLOAD_COUNT
    }

    fun submitPaths(paths: List<String>) {
        imagePaths.clear()
        // Paths beyond the third are dropped, so imagePaths.size never exceeds MAX_UPLOAD_COUNT
        // and stays consistent with getItemCount.
        imagePaths.addAll(paths.take(MAX_UPLOAD_COUNT))
        notifyDataSetChanged()
    }

    private class AddViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    private class ImageViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val ivPreview: ImageView = itemView.findViewById(R.id.ivUploadPreview)
        val ivDelete: ImageView = itemView.findViewById(R.id.ivDeleteUpload)
        val layoutReplace: View = itemView.findViewById(R.id.layoutReplaceUpload)
    }
}
