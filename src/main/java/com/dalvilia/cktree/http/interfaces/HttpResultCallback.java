/*
 * Typed result callback in which both methods must be implemented and the failure details may be
 * null.
 */
package com.dalvilia.cktree.http.interfaces;

import org.jetbrains.annotations.Nullable;

public interface HttpResultCallback<T> {
    void onSuccess(T data);

    void onFailed(@Nullable String errCode, @Nullable String msg);
}
