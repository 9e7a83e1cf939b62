/*
 * Multi-type list entity whose item type is fixed at construction and reported through
 * getItemType.
 */
package com.dalvilia.cktree.ui.home.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * 首页列表项基类，持有多类型列表的 item 类型。
 */
public class HomeItem implements MultiItemEntity {
    private final int itemType;

    public HomeItem(int itemType) {
        this.itemType = itemType;
    }

    @Override
    public int getItemType() {
        return itemType;
    }
}
