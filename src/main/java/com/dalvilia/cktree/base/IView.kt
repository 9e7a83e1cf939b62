/*
 * Contract for screens that show loading, messages and errors.
 */
package com.dalvilia.cktree.base

interface IView {
    fun showLoading(msg: String = "")

    fun showMsg(msg: String)

    fun showDefaultMsg(msg: String)

    fun showError(msg: String)

    fun hideLoading()
}
