/*
 * Declares an empty final class with no fields, methods or constructors.
 */
package com.dalvilia.cktree.ui.mine.adapter;

public final class AdapterPlaceholder {}
