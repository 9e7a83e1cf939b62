/*
 * Declares an empty final class with no fields or methods.
 */
package com.dalvilia.cktree.utils.mingyangutils.http;

public final class HttpPlaceholder {
}
