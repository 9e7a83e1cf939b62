/*
 * Wraps one nullable telephone string, which callers must pass explicitly, even as null.
 */
package com.dalvilia.cktree.ui.mine.entity

data class OneKeyPhone(
    var telephone: String?
)
