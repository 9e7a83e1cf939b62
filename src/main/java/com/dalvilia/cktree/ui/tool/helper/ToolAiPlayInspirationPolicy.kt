/*
 * Chooses up to three inspiration cards to display, preferring fresh network items and otherwise
 * using cached ones.
 */
package com.dalvilia.cktree.ui.tool.helper

import com.dalvilia.cktree.ui.tool.entity.ToolLegacyCardItem

object ToolAiPlayInspirationPolicy {
    private const val MaxDisplayCount = 3

    fun selectItems(
        status: Int?,
        networkItems: List<ToolLegacyCardItem>?,
        cachedItems: List<ToolLegacyCardItem>
    ): List<ToolLegacyCardItem> {
        // Falls back to the cached items when the request failed (-1) or returned nothing usable.
        val normalizedNetwork = normalize(networkItems)
        // Example: status -1 uses the cache even if network items exist; status 0 with five items,
        // two missing resulturl, shows the first three valid ones.
        if (status == -1 || normalizedNetwork.isEmpty()) {
            return normalize(cachedItems)
        }
        return normalizedNetwork
    }

    /**
     * Filtering runs before take, so cards without a result URL never use up one of the three
     * slots, and order is kept.
     */
    private fun normalize(items: List<ToolLegacyCardItem>?): List<ToolLegacyCardItem> {
        return (items ?: emptyList())
            .filter { !it.resulturl.isNullOrBlank() }
            .take(MaxDisplayCount)
    }
}
