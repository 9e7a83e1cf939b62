/*
 * Pages are only appended, each addition notifying the pager; getItem indexes the list directly.
 */
package com.dalvilia.cktree.base

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentPagerAdapter

/**
 * ViewPager adapter over the fragments added in order; only the current page is resumed.
 */
class BasePagerAdapter<F : Fragment>(activity: FragmentActivity) :
    FragmentPagerAdapter(activity.supportFragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    private val fragments = ArrayList<F>()

    fun addFragment(fragment: F) {
        fragments.add(fragment)
        notifyDataSetChanged()
    }

    override fun getItem(position: Int): F = fragments[position]

    override fun getCount(): Int = fragments.size

    /**
     * Index of the first page of [clazz], or 0 when there is none.
     */
    fun getFragmentIndex(clazz: Class<*>?): Int {
        if (clazz == null) return 0
        // Matches the exact class, so a subclass of clazz doesn't count; a miss gives 0 just like
        // a real match on the first page.
        val index = fragments.indexOfFirst { it.javaClass == clazz }
        return if (index >= 0) index else 0
    }
}
