package com.dalvilia.cktree.ui.home.entity;

import org.jetbrains.annotations.NotNull;

/**
 * 首页 RecyclerView item 类型常量，用于多类型适配和列数布局配置。
 */
public final class HomeItemType {

    /**
     * Values must stay distinct, since the adapter maps each type number to one layout and column
     * span.
     */
    @NotNull
    public static final HomeItemType INSTANCE = new HomeItemType();

    /**
     * 首页 Banner item
     */
    public static final int BANNER = 1;

    /**
     * 首页宫格 item
     */
    public static final int GRID = 2;

    /**
     * 首页 section 标题 item
     */
    public static final int SECTION_HEADER = 3;

    /**
     * 首页 section item
     */
    public static final int SECTION_LIST = 4;

    /**
     * 首页展示其他工具标题
     */
    public static final int TOOL_SECTION = 5;

    private HomeItemType() {
    }
}
