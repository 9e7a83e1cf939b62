/*
 * Pure functions that turn points and rights responses into a `BottomActionRightsState`. `resolve`
 * prefers the function's rights data, falls back to points, and sums balances of sell group 3.
 * `resolveTimeout` decides whether cached points alone allow the action.
 */
package com.dalvilia.cktree.widget

import com.dalvilia.cktree.ui.mine.entity.UserRightsDataRsp

import kotlin.math.roundToLong

object BottomActionRightsPolicy {
    private val trialExhaustedCodes = setOf("200301", "200302", "200303")

    // Non-members get all trial-exhausted codes collapsed into one.
    fun normalizeFailureCode(code: String?, isMember: Boolean): String? {
        return if (!isMember && code in trialExhaustedCodes) "200303" else code
    }

    fun resolve(
        currentFunctionRights: UserRightsDataRsp?,
        fallbackPoints: UserRightsDataRsp? = null,
    ): BottomActionRightsState {
        // Only responses with code "0" supply data.
        val primary = currentFunctionRights?.takeIf { it.code == "0" }?.data
        val fallback = fallbackPoints?.takeIf { it.code == "0" }?.data
        val data = primary ?: fallback ?: return BottomActionRightsState()
        val isMember = data.vipstatus?.toInt() == 1
        val details = data.numberdetail.orEmpty()
            .filterNotNull()
            .filter { it.sellgroup == 3 }
        // Members get `POINTS`. A non-member with successful rights and a known `vipstatus` gets
        // `FREE_TRIAL`. Points alone with no rights response at all gives `HIDDEN`; everything
        // else gets `POINTS`.
        val display = when {
            data.vipstatus?.toInt() == 1 -> BottomActionRightsDisplay.POINTS
            primary != null && data.vipstatus != null -> BottomActionRightsDisplay.FREE_TRIAL
            primary == null && currentFunctionRights == null -> BottomActionRightsDisplay.HIDDEN
            else -> BottomActionRightsDisplay.POINTS
        }
        // With no group-3 entries, only `FREE_TRIAL` stays visible and no count is given.
        if (details.isEmpty()) {
            return BottomActionRightsState(
                allowed = primary != null,
                display = display.takeIf { it == BottomActionRightsDisplay.FREE_TRIAL }
                    ?: BottomActionRightsDisplay.HIDDEN,
                isMember = isMember,
            )
        }
        // Nulls and negatives count as 0, and oil counts only for members. For example, free 2,
        // quantity 3.4 and oil 5 for a member sum to 10.4, which rounds to 10.
        val total = details.sumOf { it.remainingfree.orZeroCapped() } +
            details.sumOf { it.remainingquantity.orZeroCapped() } +
            if (isMember) details.sumOf { it.oil.orZeroCapped() } else 0.0
        // An infinite or NaN sum keeps `allowed` but drops the display and the count.
        if (!total.isFinite()) {
            return BottomActionRightsState(primary != null, isMember = isMember)
        }
        return BottomActionRightsState(
            allowed = primary != null,
            display = display,
            remainingPoints = total.roundToLong(),
            isMember = isMember,
        )
    }

    fun resolveTimeout(points: UserRightsDataRsp?): BottomActionRightsState {
        val data = points?.takeIf { it.code == "0" }?.data ?: return BottomActionRightsState()
        // Requires at least one finite balance in sell group 3.
        val hasFiniteValue = data.numberdetail.orEmpty()
            .filterNotNull()
            .filter { it.sellgroup == 3 }
            .flatMap {
                listOfNotNull(
                    it.remainingfree,
                    it.remainingquantity,
                    it.oil?.takeIf { data.vipstatus?.toInt() == 1 },
                )
            }
            .any { it.isFinite() }
        if (!hasFiniteValue) return BottomActionRightsState()
        // The synthetic 408 leaves `primary` null, so data comes from points, and the non-null
        // rights rule out `HIDDEN`. The action is allowed only when a `POINTS` count results.
        val resolved = resolve(UserRightsDataRsp("408", null, null), points)
        return resolved.copy(allowed = resolved.display == BottomActionRightsDisplay.POINTS && resolved.remainingPoints != null)
    }

    private fun Double?.orZeroCapped(): Double = this.orZero().coerceAtLeast(0.0)

    private fun Double?.orZero(): Double = this ?: 0.0
}
