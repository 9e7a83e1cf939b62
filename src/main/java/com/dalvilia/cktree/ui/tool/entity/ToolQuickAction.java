/*
 * Enumerates seventeen quick-action constants; getEntries returns an EnumEntries list built once
 * from values() when the enum class initializes, giving the constants in declaration order.
 */
package com.dalvilia.cktree.ui.tool.entity;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum ToolQuickAction {
  AI_RETOUCH_HOME,
  BANNER_AI_PLAY,
  BANNER_AI_PRODUCT,
  HUMAN_BG_CHANGE,
  PRODUCT_BG_CHANGE,
  AI_EXPANSION,
  IMAGE_CLEAR,
  POSTER_DESIGN,
  LOGO_DESIGN,
  AI_WALLPAPER,
  IMAGE_ERASE,
  AI_DRAW,
  AI_GENERATE,
  SMART_CUTOUT,
  AI_CHANGE_TEXT,
  AI_CHANGE_IMAGE,
  SOCIAL_AVATAR;

  private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

  @NotNull
  public static EnumEntries<ToolQuickAction> getEntries() {
    return $ENTRIES;
  }
}
