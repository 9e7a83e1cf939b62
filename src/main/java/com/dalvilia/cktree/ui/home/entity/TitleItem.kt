/*
 * Wraps TitleData as a home-search entry tagged with the TITLE type.
 */
package com.dalvilia.cktree.ui.home.entity

class TitleItem(val titleData: TitleData) : HomeSearchItem(HomeSearchType.TITLE)
