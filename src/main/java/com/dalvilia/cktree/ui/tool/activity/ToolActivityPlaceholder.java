/*
 * Declares an empty final class that has no declared members.
 */
package com.dalvilia.cktree.ui.tool.activity;

public final class ToolActivityPlaceholder {}
