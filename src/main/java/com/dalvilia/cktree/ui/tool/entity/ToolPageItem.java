/*
 * List entity carrying an item type fixed at construction and returned to the multi-item adapter.
 */
package com.dalvilia.cktree.ui.tool.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class ToolPageItem implements MultiItemEntity {
  private final int itemType;

  public ToolPageItem(int itemType) {
    this.itemType = itemType;
  }

  @Override
  public int getItemType() {
    return itemType;
  }
}
