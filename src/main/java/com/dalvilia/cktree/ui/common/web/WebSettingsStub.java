/*
 * Has no fields or methods, and being final it cannot be extended either.
 */
package com.dalvilia.cktree.ui.common.web;

public final class WebSettingsStub {
}
