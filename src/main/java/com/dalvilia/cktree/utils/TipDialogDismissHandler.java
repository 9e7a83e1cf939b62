/*
 * Coordinates a dialog's dismissal callback through two flags: onAction records that the user
 * chose something, and onDismiss consults that flag.
 */
package com.dalvilia.cktree.utils;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import org.jetbrains.annotations.Nullable;

/** 弹窗关闭时，若未选择任何操作则执行回调，且只执行一次。 */
public final class TipDialogDismissHandler {

    @Nullable
    private final Function0<Unit> onDismissWithoutAction;

    private boolean actionChosen;

    private boolean dismissed;

    public TipDialogDismissHandler(@Nullable Function0<Unit> onDismissWithoutAction) {
        this.onDismissWithoutAction = onDismissWithoutAction;
    }

    public void onAction() {
        actionChosen = true;
    }

    public void onDismiss() {
        if (dismissed) {
            return;
        }
        // Set before the callback runs, so a second dismiss, or one triggered from inside the
        // callback, returns early.
        dismissed = true;
        if (!actionChosen && onDismissWithoutAction != null) {
            onDismissWithoutAction.invoke();
        }
    }
}
