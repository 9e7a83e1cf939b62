/*
 * Holds int item-type constants 1 to 3 for the search list; the private constructor leaves
 * INSTANCE as the only object.
 */
package com.dalvilia.cktree.ui.home.entity;

import org.jetbrains.annotations.NotNull;

/**
 * BaseMultiItemQuickAdapter 列表样式常量,请将 type 数字定义为常量,做标识
 */
public final class HomeSearchType {

    @NotNull
    public static final HomeSearchType INSTANCE = new HomeSearchType();

    public static final int TITLE = 1;

    public static final int TAGS = 2;

    public static final int SEARCH_RESULT = 3;

    private HomeSearchType() {
    }
}
