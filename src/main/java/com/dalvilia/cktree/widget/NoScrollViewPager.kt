/*
 * ViewPager that the user cannot swipe or move with keys; only code changes pages.
 */
package com.dalvilia.cktree.widget

import android.content.Context
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.MotionEvent
import androidx.viewpager.widget.ViewPager
import kotlin.math.abs

class NoScrollViewPager @JvmOverloads constructor(
        context: Context, set: AttributeSet? = null)
    : ViewPager(context, set) {


    override fun executeKeyEvent(event: KeyEvent): Boolean {
        return false
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        return false
    }

    override fun setCurrentItem(item: Int) {
        // Animates only between neighbours: going from 2 to 3 scrolls smoothly, while going from 2
        // to 5 jumps at once.
        super.setCurrentItem(item, abs(currentItem - item) == 1)
    }

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        return false
    }
}
