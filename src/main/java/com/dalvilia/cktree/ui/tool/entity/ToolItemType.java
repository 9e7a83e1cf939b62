/*
 * Integer view-type codes for tool page entries, exposed through a private-constructor singleton.
 */
package com.dalvilia.cktree.ui.tool.entity;

import org.jetbrains.annotations.NotNull;

public final class ToolItemType {

  public static final int HEADER = 1;
  public static final int SECTION = 2;

  @NotNull
  public static final ToolItemType INSTANCE = new ToolItemType();

  private ToolItemType() {}
}
