/*
 * A stateless singleton, INSTANCE, exposes one lookup that switches on the code string, and the
 * nested Destination enum lists the three possible outcomes.
 */
package com.dalvilia.cktree.ui.tool.helper;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Maps a result code to the destination the user is sent to; null when none applies.
 */
public final class ToolChangeImageAccessPolicy {

  public enum Destination {
    LOGIN,
    VIP,
    POINTS;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    @NotNull
    public static EnumEntries<Destination> getEntries() {
      return $ENTRIES;
    }
  }

  @NotNull
  public static final ToolChangeImageAccessPolicy INSTANCE = new ToolChangeImageAccessPolicy();

  private ToolChangeImageAccessPolicy() {}

  @Nullable
  public Destination destination(@Nullable String code, boolean canPayByPoints) {
    if (code == null) {
      return null;
    }
    // Codes match exactly, with no trimming: "-38", "200302" and "200303" yield POINTS if
    // canPayByPoints is true and VIP otherwise, "200301" yields LOGIN, and every other code yields
    // null; for example ("200303", false) gives VIP.
    switch (code) {
      case "-38":
      case "200302":
      case "200303":
        return canPayByPoints ? Destination.POINTS : Destination.VIP;
      case "200301":
        return Destination.LOGIN;
      default:
        return null;
    }
  }
}
