/*
 * Search list entity that stores the item type given at construction and returns it from
 * getItemType for the multi-type adapter.
 */
package com.dalvilia.cktree.ui.home.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * 首页搜索 BaseMultiItemQuickAdapter 的item entity
 */
public class HomeSearchItem implements MultiItemEntity {

    private final int itemType;

    public HomeSearchItem(int itemType) {
        this.itemType = itemType;
    }

    @Override
    public int getItemType() {
        return itemType;
    }
}
