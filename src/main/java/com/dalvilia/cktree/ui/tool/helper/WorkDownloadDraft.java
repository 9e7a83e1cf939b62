/*
 * Tracks two mutable flags, agreed and enabled, and combines them with a phone string into a
 * Confirmation. agreed starts true, while enabled comes from the constructor, can be set directly,
 * and is forced back to true by cancelBinding.
 */
package com.dalvilia.cktree.ui.tool.helper;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;
import kotlin.text.StringsKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Holds the agreement and phone binding choices for downloading a work.
 */
public final class WorkDownloadDraft {

  public enum Confirmation {
    AGREEMENT_REQUIRED,
    PHONE_REQUIRED,
    READY;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    @NotNull
    public static EnumEntries<Confirmation> getEntries() {
      return $ENTRIES;
    }
  }

  private boolean agreed;
  private boolean enabled;

  public WorkDownloadDraft(boolean enabled) {
    this.enabled = enabled;
    this.agreed = true;
  }

  public boolean getAgreed() {
    return agreed;
  }

  public boolean getEnabled() {
    return enabled;
  }

  public void setAgreed(boolean agreed) {
    this.agreed = agreed;
  }

  public void setEnabled(boolean enabled) {
    this.enabled = enabled;
  }

  public void cancelBinding() {
    enabled = true;
  }

  @NotNull
  public Confirmation confirm(@Nullable String phone) {
    if (!agreed) {
      return Confirmation.AGREEMENT_REQUIRED;
    }
    // A phone is only demanded when enabled is false, and then a null or blank phone gives
    // PHONE_REQUIRED; agreement is checked first, so agreed=false wins even when the phone is also
    // missing.
    if (!enabled && (phone == null || StringsKt.isBlank(phone))) {
      return Confirmation.PHONE_REQUIRED;
    }
    return Confirmation.READY;
  }
}
