/*
 * Delegates to showLoading with a fixed loading text; no separate empty view is shown.
 */
package com.dalvilia.cktree.base

/**
 * Shown while a page has nothing to display yet: a loading tip until its data arrives.
 */
fun IView.showEmptyState() {
    showLoading("加载中...")
}
