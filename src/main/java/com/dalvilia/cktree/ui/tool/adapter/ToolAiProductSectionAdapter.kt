/*
 * Lists product sections vertically, each with a title, tips, a "more" link and a nested
 * horizontal row of previews. Template clicks from the inner row are forwarded with their section,
 * so the owner knows which type the template belongs to.
 */
package com.dalvilia.cktree.ui.tool.adapter

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.gravity.android.aop.GravityEngineAutoTrackHelper

import com.dalvilia.cktree.databinding.ItemToolAiProductSectionBinding
import com.dalvilia.cktree.ui.tool.entity.ToolLegacyProductItem
import com.dalvilia.cktree.ui.tool.entity.ToolLegacyProductTypeItem

class ToolAiProductSectionAdapter : RecyclerView.Adapter<ToolAiProductSectionAdapter.SectionViewHolder>() {

    private val sections = mutableListOf<ToolLegacyProductTypeItem>()

    var onTemplateClick: ((ToolLegacyProductItem, ToolLegacyProductTypeItem) -> Unit)? = null
    var onMoreClick: ((ToolLegacyProductTypeItem) -> Unit)? = null

    fun submitList(newItems: List<ToolLegacyProductTypeItem>) {
        sections.clear()
        sections.addAll(newItems)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SectionViewHolder {
        val binding = ItemToolAiProductSectionBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return SectionViewHolder(binding)
    }

    override fun onBindViewHolder(holder: SectionViewHolder, position: Int) {
        val section = sections[position]
        holder.binding.tvTitle.text = section.name.orEmpty()
        holder.binding.tvTips.text = section.tips.orEmpty()

        holder.binding.tvMore.setOnClickListener {
            onMoreClick?.invoke(section)
            GravityEngineAutoTrackHelper.trackViewOnClick(it)
        }

        // A recycled holder that already has a horizontal LinearLayoutManager keeps it, so its
        // scroll state is not reset on every bind.
        if (holder.binding.rvTemplates.layoutManager !is LinearLayoutManager
            || (holder.binding.rvTemplates.layoutManager as LinearLayoutManager).orientation != RecyclerView.HORIZONTAL
        ) {
            holder.binding.rvTemplates.layoutManager = LinearLayoutManager(
                holder.binding.root.context,
                RecyclerView.HORIZONTAL,
                false
            )
        }
        // Turning off the item animator avoids animating the full refresh that submitList
        // triggers. Disabling nested scrolling keeps the row from passing scrolls to the outer
        // list.
        holder.binding.rvTemplates.itemAnimator = null
        holder.binding.rvTemplates.isNestedScrollingEnabled = false

        // One inner adapter is created per holder and reused on later binds, so its ratio cache
        // lives as long as that holder.
        val innerAdapter = (holder.binding.rvTemplates.adapter as? ToolAiProductPreviewAdapter)
            ?: ToolAiProductPreviewAdapter().also { holder.binding.rvTemplates.adapter = it }

        // The lambda is replaced on every bind, so clicks report the section currently bound
        // rather than an earlier one.
        innerAdapter.onItemClick = { item ->
            onTemplateClick?.invoke(item, section)
        }
        // A null template list shows an empty row.
        innerAdapter.submitList(section.list.orEmpty())
    }

    override fun getItemCount(): Int = sections.size

    class SectionViewHolder(
        val binding: ItemToolAiProductSectionBinding
    ) : RecyclerView.ViewHolder(binding.root)
}
