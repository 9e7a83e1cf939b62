/*
 * Chooses how `BottomActionRightsPresentationPolicy` filters UI state; `DEFAULT` is
 * `MEMBER_POINTS_ONLY`.
 */
package com.dalvilia.cktree.widget

enum class BottomActionRightsDisplayStrategy {
    LEGACY,
    MEMBER_POINTS_ONLY,
    ;

    companion object {
        val DEFAULT: BottomActionRightsDisplayStrategy = MEMBER_POINTS_ONLY
    }
}
