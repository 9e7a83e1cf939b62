/*
 * Declares an empty final class with no fields or methods.
 */
package com.dalvilia.cktree.ui.home.fragment;

public final class HomeFragmentPlaceholder {
}
