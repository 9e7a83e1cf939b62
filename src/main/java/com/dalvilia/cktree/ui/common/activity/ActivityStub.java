/*
 * Declares no members at all, and being final it cannot be subclassed.
 */
package com.dalvilia.cktree.ui.common.activity;

public final class ActivityStub {
}
