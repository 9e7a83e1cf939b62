/*
 * A final ServiceContentProvider subclass that adds or overrides nothing, so all of its behaviour
 * is inherited.
 */
package com.dalvilia.cktree.ui.common.provider;

import com.flyingpigeon.library.ServiceContentProvider;

public final class ServiceProvider extends ServiceContentProvider {}
