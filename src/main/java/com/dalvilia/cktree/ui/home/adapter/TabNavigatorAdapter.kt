/*
 * Builds the title views for a MagicIndicator tab strip. Each tab inflates the tab indicator
 * layout and writes its text from the inherited titles list. Selection flips the text view's
 * selected state, and a tap moves the inherited viewPager to that tab. No indicator is drawn under
 * the tabs.
 */
package com.dalvilia.cktree.ui.home.adapter

import android.content.Context
import android.widget.TextView
import cn.gravity.android.aop.GravityEngineAutoTrackHelper
import com.dalvilia.cktree.R
import com.dalvilia.cktree.base.BaseNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView

class TabNavigatorAdapter : BaseNavigatorAdapter() {

    override fun getTitleView(context: Context, index: Int): IPagerTitleView {
        val commonPagerTitleView = CommonPagerTitleView(context)
        commonPagerTitleView.setContentView(R.layout.layout_tab_indicator)
        val textView: TextView = commonPagerTitleView.findViewById(R.id.indicator_text) as TextView
        // Only the selected state changes, and only when a tab becomes selected or deselected; any
        // styling tied to that state follows it.
        commonPagerTitleView.onPagerTitleChangeListener =
            object : CommonPagerTitleView.OnPagerTitleChangeListener {
                override fun onSelected(index: Int, totalCount: Int) {
                    textView.isSelected = true
                }

                override fun onDeselected(index: Int, totalCount: Int) {
                    textView.isSelected = false
                }

                // Left empty, so a tab shows no gradual change while a swipe is under way.
                override fun onLeave(
                    index: Int,
                    totalCount: Int,
                    leavePercent: Float,
                    leftToRight: Boolean
                ) {

                }

                override fun onEnter(
                    index: Int,
                    totalCount: Int,
                    enterPercent: Float,
                    leftToRight: Boolean
                ) {

                }
            }
        // The tab index captured here sets the page directly; the click is then reported to
        // GravityEngine tracking.
        commonPagerTitleView.setOnClickListener {
            viewPager.currentItem = index
            GravityEngineAutoTrackHelper.trackViewOnClick(it)
        }
        // The index must be within titles, so the count this navigator reports has to match that
        // list.
        textView.text = titles[index]
        return commonPagerTitleView
    }

    /**
     * Returning null means the strip draws no indicator.
     */
    override fun getIndicator(context: Context): IPagerIndicator? {
        return null
    }
}
