package com.dalvilia.cktree.base.action;

/**
 * Window animation styles for dialogs.
 */
public interface AnimAction {

    /** Slides in from and out to the bottom. */
    int ANIM_BOTTOM = android.R.style.Animation_InputMethod;
}
