/*
 * Declares three constants; getEntries hands out a Kotlin EnumEntries list built from values().
 */
package com.dalvilia.cktree.ui.home.entity;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum HomeCreateBuiltinType {
    EXPAND,
    COLLAPSE,
    MORE_TYPE;

    /**
     * Built once when the enum class initialises, so every getEntries call returns the same
     * object.
     */
    private static final EnumEntries<HomeCreateBuiltinType> $ENTRIES = EnumEntriesKt.enumEntries(values());

    @NotNull
    public static EnumEntries<HomeCreateBuiltinType> getEntries() {
        return $ENTRIES;
    }

}
