/*
 * Builds VipProducts lists from fixed literal values for four layouts: three or four products,
 * with the life() product either first or second. Each private builder creates a new VipProducts,
 * and each public scenario method calls the builders afresh and wraps the results in a Kotlin
 * mutable list. Every call therefore returns new objects that callers may reorder or edit without
 * affecting later calls.
 */
package com.dalvilia.cktree.ui.mine.helper;

import com.dalvilia.cktree.ui.mine.entity.VipProducts;

import java.util.List;

import kotlin.collections.CollectionsKt;

import org.jetbrains.annotations.NotNull;

/**
 * VIP 商品测试数据
 */
public final class VipProductTestData {
    /**
     * Single shared instance; the private constructor prevents others, and the class keeps no
     * state.
     */
    @NotNull
    public static final VipProductTestData INSTANCE = new VipProductTestData();

    private VipProductTestData() {}

    /**
     * Argument layout shared by all four builders, worth keeping when editing one: the 4th and
     * 15th arguments are the same Integer, and the 8th is its string form (here 1 and "1"); the
     * 7th Integer reappears as the 13th and 23rd strings (298); the 12th and 20th are 1, the 11th
     * is 101, the 14th is null and the 19th is 0; the 6th, 17th and 18th strings match, as do the
     * 16th and 21st.
     */
    private final VipProducts life() {
        Integer one;
        return new VipProducts("default.and.life", "36500", "0", one = Integer.valueOf(1), "zh_hans",
                "\u7ec8\u8eab\u4f1a\u5458", Integer.valueOf(298), "1",
                "https://cdn.example/web/img/yuanzhubi.png", "des.life", Integer.valueOf(101),
                one, "298", null, one, "\u7ec8\u8eabVIP+\u5b9a\u5236\u5706\u73e0\u7b14",
                "\u7ec8\u8eab\u4f1a\u5458", "\u7ec8\u8eab\u4f1a\u5458", Integer.valueOf(0), one,
                "\u7ec8\u8eabVIP+\u5b9a\u5236\u5706\u73e0\u7b14", "0", "298");
    }

    /**
     * Same layout with 3 and "3" as the shared value and 38 echoed as "38"; quarter() and year()
     * follow it with 4 and 68, and 2 and 128.
     */
    private final VipProducts month() {
        Integer tier;
        Integer one;
        return new VipProducts("default.and.month", "30", "0", tier = Integer.valueOf(3), "zh_hans",
                "\u6708\u4f1a\u5458", Integer.valueOf(38), "3",
                "https://cdn.example/web/img/qianbi1.png", "des.month", Integer.valueOf(101),
                one = Integer.valueOf(1), "38", null, tier, "1\u4e2a\u6708VIP+\u5b9a\u5236\u94c5\u7b14",
                "\u6708\u4f1a\u5458", "\u6708\u4f1a\u5458", Integer.valueOf(0), one,
                "1\u4e2a\u6708VIP+\u5b9a\u5236\u94c5\u7b14", "0", "38");
    }

    private final VipProducts quarter() {
        Integer tier;
        Integer one;
        return new VipProducts("default.and.quarter", "90", "0", tier = Integer.valueOf(4), "zh_hans",
                "\u5b63\u4f1a\u5458", Integer.valueOf(68), "4",
                "https://cdn.example/web/img/qianbi.png", "des.quarter", Integer.valueOf(101),
                one = Integer.valueOf(1), "68", null, tier, "3\u4e2a\u6708VIP", "\u5b63\u4f1a\u5458",
                "\u5b63\u4f1a\u5458", Integer.valueOf(0), one, "3\u4e2a\u6708VIP", "0", "68");
    }

    private final VipProducts year() {
        Integer tier;
        Integer one;
        return new VipProducts("default.and.year", "365", "0", tier = Integer.valueOf(2), "zh_hans",
                "\u5e74\u4f1a\u5458", Integer.valueOf(128), "2",
                "https://cdn.example/web/img/qianbi.png", "des.year", Integer.valueOf(101),
                one = Integer.valueOf(1), "128", null, tier,
                "12\u4e2a\u6708VIP+2\u652f\u5b9a\u5236\u94c5\u7b14", "\u5e74\u4f1a\u5458", "\u5e74\u4f1a\u5458",
                Integer.valueOf(0), one, "12\u4e2a\u6708VIP+2\u652f\u5b9a\u5236\u94c5\u7b14", "0", "128");
    }

    /**
     * The scenario3 and scenario4 variants differ only by quarter() appended last; FirstLife and
     * LifeInRest differ only in whether life() or year() leads.
     */
    @NotNull
    public final List<VipProducts> scenario3FirstLife() {
        return CollectionsKt.mutableListOf(new VipProducts[]{life(), year(), month()});
    }

    @NotNull
    public final List<VipProducts> scenario3LifeInRest() {
        return CollectionsKt.mutableListOf(new VipProducts[]{year(), life(), month()});
    }

    @NotNull
    public final List<VipProducts> scenario4FirstLife() {
        return CollectionsKt.mutableListOf(new VipProducts[]{life(), year(), month(), quarter()});
    }

    @NotNull
    public final List<VipProducts> scenario4LifeInRest() {
        return CollectionsKt.mutableListOf(new VipProducts[]{year(), life(), month(), quarter()});
    }
}
