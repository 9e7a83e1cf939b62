/*
 * Immutable value types that describe rights-check results and the bar's render state; to update
 * one, copy it with the changed fields.
 */
package com.dalvilia.cktree.widget

/**
 * What the bottom action bar shows about the user's rights for one function.
 */
enum class BottomActionRightsDisplay {
    /**
     * The default display, which is also what a default-constructed state uses, so the bar starts
     * with nothing shown.
     */
    HIDDEN,
    POINTS,
    FREE_TRIAL,
}

/**
 * Outcome of a rights check: whether the action may run, how to show it, and the points left.
 */
data class BottomActionRightsState(
    val allowed: Boolean = false,
    val display: BottomActionRightsDisplay = BottomActionRightsDisplay.HIDDEN,
    val remainingPoints: Long? = null,
    val isMember: Boolean = false,
)

/**
 * State the bar renders: the rights, whether a check is running (and whether it was started by
 * a tap on the action), and the last error text.
 */
data class BottomActionRightsUiState(
    val rights: BottomActionRightsState = BottomActionRightsState(),
    val isChecking: Boolean = false,
    val isCheckingAction: Boolean = false,
    val errorMessage: String? = null,
)
