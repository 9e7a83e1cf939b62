/*
 * Activity base that wraps each subclass's body in a shared title-bar layout. createContentView
 * inflates that layout. initView then finds flContent, makes the bar's left button close the
 * screen with no animation, and puts the result of createBodyView inside flContent.
 */
package com.dalvilia.cktree.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout

import com.hjq.bar.OnTitleBarListener
import com.hjq.bar.TitleBar
import com.dalvilia.cktree.R
import com.dalvilia.cktree.ext.titleBarMarginTop

abstract class BaseTitleBarActivity : BaseActivity() {
    /**
     * lateinit, so getContentLayout throws until initView has assigned it.
     */
    private lateinit var flContent: FrameLayout

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    protected fun getTitleBarView(): View? {
        return acquireTitleBar()
    }

    protected fun getTitleBarLeftView(): View? {
        return acquireTitleBar()?.leftView
    }

    protected fun getContentLayout(): View {
        return flContent
    }

    /**
     * Passing false changes only the bar's text and leaves the activity title as it was.
     */
    protected fun title(title: String, updateActivityTitle: Boolean = true) {
        if (updateActivityTitle) {
            super.setTitle(title)
        }
        acquireTitleBar()?.setTitle(title)
    }

    override fun start() {

    }


    /**
     * Every subclass shares this title-bar layout. Its own view goes into flContent from
     * createBodyView().
     */
    override fun createContentView(): View {
        return LayoutInflater.from(this).inflate(R.layout.base_activity_title_bar, null)
    }

    protected abstract fun createBodyView(): View

    override fun initView() {
        flContent = findViewById(R.id.flContent)
        acquireTitleBar()?.setOnTitleBarListener(object : OnTitleBarListener {
            override fun onLeftClick(titleBar: TitleBar?) {
                super.onLeftClick(titleBar)
                finish()
                // Zero resource IDs turn off the exit transition that finish would otherwise play.
                overridePendingTransition(0, 0)
            }
        })
        // Clearing first keeps a repeated initView from stacking a second body view.
        flContent.removeAllViews()
        flContent.addView(createBodyView())
    }


    override fun initData() {

    }

    override fun onResume() {
        getTitleBarView()?.let { titleBarMarginTop(it, true) }
        super.onResume()

    }

}
