/*
 * Builds one tab title view per pager page from a custom layout, with no shared sliding indicator.
 * Each tab marks its text as selected and shows its own indicator image when the pager selects it,
 * and reverses both when deselected. Tapping a tab moves the assigned pager to that tab's index.
 */
package com.dalvilia.cktree.ui.template.adapter

import android.content.Context
import android.view.View
import android.widget.TextView
import com.dalvilia.cktree.R
import com.dalvilia.cktree.base.BaseNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView

class TemplateTabNavigatorAdapter : BaseNavigatorAdapter() {
    /**
     * Returning null leaves the tab strip without a common indicator, so selection is shown only
     * inside each title view.
     */
    override fun getIndicator(context: Context): IPagerIndicator? {
        return null
    }

    override fun getTitleView(context: Context, index: Int): IPagerTitleView {
        val commonPagerTitleView = CommonPagerTitleView(context)

        // load custom layout
        commonPagerTitleView.setContentView(R.layout.layout_template_tab_indicator)
        val indicatorText: TextView = commonPagerTitleView.findViewById(R.id.indicator_text)
        val indicator: View? = commonPagerTitleView.findViewById(R.id.home_indicator_ima)

        commonPagerTitleView.setOnPagerTitleChangeListener(object : CommonPagerTitleView.OnPagerTitleChangeListener {
            // Scroll progress is ignored here; only the discrete select and deselect callbacks
            // change a tab's look.
            override fun onEnter(index: Int, totalCount: Int, enterPercent: Float, leftToRight: Boolean) {
            }

            override fun onLeave(index: Int, totalCount: Int, leavePercent: Float, leftToRight: Boolean) {
            }

            override fun onSelected(index: Int, totalCount: Int) {
                // The selected state lets the text's own state-based styling mark the current tab.
                indicatorText.isSelected = true
                indicator!!.visibility=View.VISIBLE
            }

            override fun onDeselected(index: Int, totalCount: Int) {
                indicatorText.isSelected = false
                indicator!!.visibility=View.GONE
            }
        })
        commonPagerTitleView.setOnClickListener {
            // The index is captured per title view, so each tab jumps the pager straight to its
            // own page.
            viewPage.currentItem = index
        }
        indicatorText.text = titles[index]
        return commonPagerTitleView
    }
}
