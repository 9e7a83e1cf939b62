/*
 * Windows not marked as image results are always allowed; marked ones need the flag.
 */
package com.dalvilia.cktree.app.configs

internal data class ScreenCapturePolicy(
    val imageResultCaptureAllowed: Boolean = false,
) {
    fun isAllowed(requested: Boolean) = !requested || imageResultCaptureAllowed
}
