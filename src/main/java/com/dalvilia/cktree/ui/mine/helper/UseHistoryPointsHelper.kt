/*
 * Builds text for monthly points from rows whose sellgroup is 3. It sums their remaining
 * quantities and rounds the total to a whole number, and it takes the first non-blank resettime as
 * the reset note. resetTime applies the sellgroup filter itself, so monthlyResetTip can take an
 * unfiltered list.
 */
package com.dalvilia.cktree.ui.mine.helper

import com.dalvilia.cktree.ui.mine.entity.Numberdetail
import kotlin.math.roundToLong

/**
 * 历史积分 useHistoryTab 文案
 */
object UseHistoryPointsHelper {

    /**
     * 汇总 sellgroup==3 的行的剩余量；有 resettime 时拼为「将于…重置」，否则为「按月重置」。
     */
    fun monthlyDescription(details: List<Numberdetail>): String {
        val monthly = details.filter { it?.sellgroup == 3 }
        val resetRaw = resetTime(monthly)
        // Keeps the text before the first space, or the whole string if there is none.
        val datePart = resetRaw?.substringBefore(' ')
        // Null quantities count as 0, e.g. 12.6 + 3.5 = 16.1 rounds to 16.
        val totalRemaining = monthly.sumOf { it?.remainingquantity ?: 0.0 }
            .roundToLong()

        val resetNote = datePart?.let { "将于$it" + "重置" } ?: "按月重置"

        return "本期剩余量（${resetNote}）：${totalRemaining}积分"
    }

    /**
     * 取 sellgroup==3 的行的 resettime 拼为重置提示；没有时返回 null。
     */
    fun monthlyResetTip(details: List<Numberdetail>): String? {
        val resetRaw = resetTime(details) ?: return null
        // Dashes become dots and the time is cut to 16 characters.
        return "本月积分额度将于\n" + resetRaw.replace('-', '.').take(16) + "自动重置，\n未使用的剩余量将清空"
    }

    private fun resetTime(monthly: List<Numberdetail?>) = monthly
        .firstNotNullOfOrNull { d ->
            val s = d?.takeIf { it.sellgroup == 3 }?.resettime?.trim()
            if (s.isNullOrEmpty()) null else s
        }
}
