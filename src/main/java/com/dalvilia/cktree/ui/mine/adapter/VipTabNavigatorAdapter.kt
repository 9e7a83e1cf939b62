/*
 * Builds the MagicIndicator tab titles for a ViewPager from the inherited titles list, giving each
 * tab its own inflated layout instead of a shared indicator. Each title view flips its text's
 * selected state and shows or hides its own indicator view as the navigator reports selection
 * changes. A click moves viewPager to that tab and then reports the click to the tracking helper.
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

class VipTabNavigatorAdapter : BaseNavigatorAdapter() {

    override fun getTitleView(context: Context, position: Int): IPagerTitleView {
        return CommonPagerTitleView(context).apply {
            setContentView(R.layout.layout_vip_tab_indicator)
            val text = findViewById<TextView>(R.id.indicator_text)
            val indicator = findViewById<View>(R.id.home_indicator_ima)

            onPagerTitleChangeListener = object : CommonPagerTitleView.OnPagerTitleChangeListener {
                // The selected state of the TextView and the visibility of the indicator view are
                // the only changes made when a tab is chosen.
                override fun onSelected(index: Int, totalCount: Int) {
                    text.isSelected = true
                    indicator.visibility = View.VISIBLE
                }

                override fun onDeselected(index: Int, totalCount: Int) {
                    text.isSelected = false
                    indicator.visibility = View.GONE
                }

                // Scroll progress is ignored, so a title switches state only in onSelected and
                // onDeselected, with no gradual transition while swiping.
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

            setOnClickListener {
                // position is captured per title view, so each click jumps to its own page of the
                // viewPager supplied by BaseNavigatorAdapter.
                viewPager.currentItem = position
                GravityEngineAutoTrackHelper.trackViewOnClick(it)
            }
            text.text = titles[position]
        }
    }

    /**
     * No shared indicator is drawn; each title's own home_indicator_ima view marks the selected
     * tab instead.
     */
    override fun getIndicator(context: Context): IPagerIndicator? {
        return null
    }
}
