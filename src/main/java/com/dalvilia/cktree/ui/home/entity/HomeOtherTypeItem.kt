package com.dalvilia.cktree.ui.home.entity

import com.chad.library.adapter.base.entity.MultiItemEntity

/**
 * 智能设计列表项基类；itemType 可在重建列表时改写。
 */
open class HomeOtherTypeItem(override var itemType: Int) : MultiItemEntity
