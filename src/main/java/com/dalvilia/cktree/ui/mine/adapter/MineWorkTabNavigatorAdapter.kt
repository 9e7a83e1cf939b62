/*
 * Builds the tab titles for a pager indicator from a custom layout, in which a text view and an
 * image mark the chosen tab. The titles and the pager come from the base adapter. A tap on a title
 * switches the pager to that position and reports the click for tracking. No separate indicator is
 * drawn, so the image inside each title serves as the highlight.
 */
package com.dalvilia.cktree.ui.mine.adapter

import android.content.Context
import android.view.View
import android.widget.TextView

import cn.gravity.android.aop.GravityEngineAutoTrackHelper

import com.dalvilia.cktree.R
import com.dalvilia.cktree.base.BaseNavigatorAdapter

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView

class MineWorkTabNavigatorAdapter : BaseNavigatorAdapter() {

    override fun getTitleView(context: Context, position: Int): IPagerTitleView {

        val onPagerTitleView = CommonPagerTitleView(context)
        onPagerTitleView.setContentView(R.layout.layout_work_tab_indicator)
        val indicatorText = onPagerTitleView.findViewById<TextView>(R.id.indicator_text)
        val homeIndicatorIma = onPagerTitleView.findViewById<View>(R.id.home_indicator_ima)
        // Selection only flips the text's selected state and shows or hides the image. Swipe
        // progress is ignored, so the change is instant rather than animated.
        onPagerTitleView.setOnPagerTitleChangeListener(object :
            CommonPagerTitleView.OnPagerTitleChangeListener {

            override fun onSelected(index: Int, totalCount: Int) {
                indicatorText.isSelected = true
                homeIndicatorIma.visibility = View.VISIBLE
            }

            override fun onDeselected(index: Int, totalCount: Int) {
                indicatorText.isSelected = false
                homeIndicatorIma.visibility = View.GONE
            }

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
        })
        onPagerTitleView.setOnClickListener { view ->
            viewPager.currentItem = position
            GravityEngineAutoTrackHelper.trackViewOnClick(view)
        }
        // titles must hold an entry for every position the navigator asks for.
        indicatorText.text = titles[position]

        return onPagerTitleView
    }

    override fun getIndicator(context: Context): IPagerIndicator? {

        return null
    }

}
