/*
 * A callback with one no-argument success event and no error path.
 */
package com.dalvilia.cktree.utils.mingyangutils.http.uploadfiile;

public interface OnCallBackOneResult {
    void onSuccess();
}
