package com.dalvilia.cktree.base.action;

/**
 * Marks classes that report to the user with toasts.
 */
public interface ToastAction {
}
