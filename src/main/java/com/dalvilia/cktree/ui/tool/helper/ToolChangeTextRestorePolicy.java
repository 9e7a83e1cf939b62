package com.dalvilia.cktree.ui.tool.helper;

import org.jetbrains.annotations.NotNull;

/**
 * Decides whether a previous change-text state should be restored.
 */
public final class ToolChangeTextRestorePolicy {

  @NotNull
  public static final ToolChangeTextRestorePolicy INSTANCE = new ToolChangeTextRestorePolicy();

  private ToolChangeTextRestorePolicy() {}

  /**
   * True only when results exist and fewer were recorded: (2, 5) gives true, while (5, 5) and (0,
   * 0) give false.
   */
  public boolean shouldRestore(int recordCount, int resultCount) {
    return resultCount > 0 && recordCount < resultCount;
  }
}
