/*
 * Callback interface that receives an int which and a string tname through onTransResult.
 */
package com.dalvilia.cktree.utils.mingyangutils.http;

public interface OnTransCallBackListener {
    void onTransResult(int which, String tname);
}
