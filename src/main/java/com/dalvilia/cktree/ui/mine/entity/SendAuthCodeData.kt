/*
 * Mutable holder of a single nullable auth code string, with no default value.
 */
package com.dalvilia.cktree.ui.mine.entity

data class SendAuthCodeData (
    var authcode: String?,
)
