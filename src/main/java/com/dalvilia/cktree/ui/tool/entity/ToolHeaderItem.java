/*
 * A tool page entry whose item type is fixed to HEADER.
 */
package com.dalvilia.cktree.ui.tool.entity;

public final class ToolHeaderItem extends ToolPageItem {

  public ToolHeaderItem() {
    super(ToolItemType.HEADER);
  }
}
