/*
 * Declares an empty final class with no fields, methods or behaviour.
 */
package com.dalvilia.cktree.utils;

public final class UtilsStubL {
}
