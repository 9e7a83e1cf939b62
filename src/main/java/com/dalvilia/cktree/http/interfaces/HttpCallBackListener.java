/*
 * Callback for a request that yields a raw string; onFailed does nothing by default, so failures
 * pass silently unless it is overridden.
 */
package com.dalvilia.cktree.http.interfaces;

public interface HttpCallBackListener {
    /**
     * 请求成功
     *
     * @param result 结果
     */
    void onSuccess(String result);

    /**
     * 请求失败
     *
     * @param errCode 错误码
     * @param msg 提示
     */
    default void onFailed(String errCode, String msg) {
    }
}
