/*
 * Supplies a fixed list of fragments to a ViewPager, pairing each with the title at the same
 * index; only the visible page is resumed.
 */
package com.dalvilia.cktree.base

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

/** 通用适配器，可复用于 任意数量、任意标题 的页面。*/
class CommonViewPagerAdapter(
    fm: FragmentManager,
    private val fragments: List<Fragment>,
    private val titles: List<String>
) : FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    override fun getCount() = fragments.size
    override fun getItem(position: Int) = fragments[position]
    /**
     * If titles is shorter than fragments, the extra pages get an empty title instead of an
     * exception.
     */
    override fun getPageTitle(position: Int) = titles.getOrNull(position).orEmpty()
}
