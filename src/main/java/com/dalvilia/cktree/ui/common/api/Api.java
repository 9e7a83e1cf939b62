/*
 * Declares a single no-argument callback, onReady, through which implementers are notified.
 */
package com.dalvilia.cktree.ui.common.api;

/**
 * desc   : api
 */
public interface Api {
    void onReady();
}
