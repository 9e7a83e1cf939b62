/*
 * Pager adapter over a fixed fragment list with optional page titles. The titled constructor goes
 * through setFragments, which removes the fragments already held from the FragmentManager before
 * it swaps in the new list and notifies the pager.
 */
package com.dalvilia.cktree.base

import android.annotation.SuppressLint

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

class BaseFragmentAdapter : FragmentPagerAdapter {
    private var mTitles: List<String>? =  null

    private var fragmentList: List<Fragment>? = ArrayList()

    constructor(fm: FragmentManager, fragmentList: List<Fragment>) : super(fm) {
        this.fragmentList = fragmentList
    }


    constructor(fm: FragmentManager, fragmentList: List<Fragment>, mTitles: List<String>) : super(fm) {
        this.mTitles = mTitles
        setFragments(fm, fragmentList, mTitles)
    }


    @SuppressLint("CommitTransaction")
    private fun setFragments(fm: FragmentManager, fragmentList:List<Fragment>, mTitles: List<String>?) {
        this.mTitles = mTitles
        // Inside the constructor this.fragmentList is still the initial empty ArrayList, so the
        // loop removes nothing and commits an empty transaction.
        if (this.fragmentList != null) {
            val ft = fm.beginTransaction()
            for (f in this.fragmentList!!) {
                ft.remove(f)
            }
            ft.commitAllowingStateLoss()
            fm.executePendingTransactions()
        }
        this.fragmentList = fragmentList
        notifyDataSetChanged()
    }

    override fun getCount(): Int {
        return fragmentList!!.size
    }

    override fun getItem(position: Int): Fragment {
        return fragmentList!![position]
    }

    override fun getPageTitle(position: Int): CharSequence {
        // Without titles every page gets an empty title; with titles, the list must be at least as
        // long as the fragment list.
        return if (mTitles != null) mTitles!![position] else ""
    }
}
