/*
 * Sealed set of three home create actions: a builtin type, a list of category aliases, or a quick
 * tool action.
 */
package com.dalvilia.cktree.ui.home.entity

import com.dalvilia.cktree.ui.tool.entity.ToolQuickAction

sealed class HomeCreateAction {
    data class Builtin(val type: HomeCreateBuiltinType) : HomeCreateAction()
    data class Category(val aliases: List<String>) : HomeCreateAction()
    /**
     * pageTitle may be left out, in which case it is null.
     */
    data class Quick(val quickAction: ToolQuickAction, val pageTitle: String? = null) : HomeCreateAction()
}
