/*
 * Under `LEGACY` the state passes through unchanged. Otherwise only a member's points count stays
 * visible, and the checking flag and error message are suppressed.
 */
package com.dalvilia.cktree.widget

object BottomActionRightsPresentationPolicy {
    fun resolve(
        state: BottomActionRightsUiState,
        strategy: BottomActionRightsDisplayStrategy,
    ): BottomActionRightsUiState {
        if (strategy == BottomActionRightsDisplayStrategy.LEGACY) return state
        val memberPoints = state.rights.isMember &&
            state.rights.display == BottomActionRightsDisplay.POINTS &&
            state.rights.remainingPoints != null
        return state.copy(
            rights = state.rights.copy(
                display = if (memberPoints) BottomActionRightsDisplay.POINTS else BottomActionRightsDisplay.HIDDEN,
            ),
            isChecking = false,
            errorMessage = null,
        )
    }
}
