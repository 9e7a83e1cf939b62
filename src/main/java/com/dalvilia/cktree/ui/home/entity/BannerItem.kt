/*
 * Wraps a list of banners as the BANNER-type home list item.
 */
package com.dalvilia.cktree.ui.home.entity

class BannerItem(val banners: List<BannerData>) : HomeItem(HomeItemType.BANNER)
