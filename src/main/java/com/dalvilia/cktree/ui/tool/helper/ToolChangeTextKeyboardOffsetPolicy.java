/*
 * Stateless singleton holding one pure offset calculation.
 */
package com.dalvilia.cktree.ui.tool.helper;

import org.jetbrains.annotations.NotNull;

/**
 * Computes the bottom panel offset from the keyboard state.
 */
public final class ToolChangeTextKeyboardOffsetPolicy {

  @NotNull
  public static final ToolChangeTextKeyboardOffsetPolicy INSTANCE =
      new ToolChangeTextKeyboardOffsetPolicy();

  private ToolChangeTextKeyboardOffsetPolicy() {}

  public float bottomPanelOffset(boolean keyboardVisible, int keyboardHeight) {
    // A visible keyboard of height 800 gives -800f; when hidden, the height is ignored and 0f is
    // returned.
    return keyboardVisible ? -(float) keyboardHeight : 0f;
  }
}
