package com.dalvilia.cktree.ui.home.entity;

import org.jetbrains.annotations.NotNull;

/**
 * 首页其他线上，推广 RecyclerView item 类型常量，用于多类型适配和列数布局配置。
 */
public final class HomeOtherItemType {

    /**
     * SECTION_HEADER is 1 here but 3 in HomeItemType, so never compare numbers across the two
     * sets.
     */
    @NotNull
    public static final HomeOtherItemType INSTANCE = new HomeOtherItemType();

    /**
     * 首页 section 标题 item
     */
    public static final int SECTION_HEADER = 1;

    /**
     * 首页 section item
     */
    public static final int SECTION_LIST = 2;

    /**
     * 首页 section 分隔 item
     */
    public static final int SECTION_DIVIDER = 3;

    /**
     * 查看更多
     */
    public static final int SECTION_EXPAND_MORE = 4;

    private HomeOtherItemType() {
    }
}
