/*
 * Shows the layout from ActivityConfigBinding, and its data, view and start hooks do nothing.
 */
package com.dalvilia.cktree.ui.common.activity

import android.view.View
import com.dalvilia.cktree.base.BaseActivity
import com.dalvilia.cktree.databinding.ActivityConfigBinding

class ConfigActivity : BaseActivity() {

    override fun createContentView(): View {
        return ActivityConfigBinding.inflate(layoutInflater).root
    }

    override fun initData() {
    }

    override fun initView() {
    }

    override fun start() {
    }
}
