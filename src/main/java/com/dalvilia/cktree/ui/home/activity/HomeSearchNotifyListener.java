/*
 * Binds one HomeSearchActivity to the HTTP callback interface. On success, it passes the stored
 * activity and raw response string to a static handler. On failure, it forwards this listener and
 * both failure strings to AppHttpHelper.sendRequest.
 */
package com.dalvilia.cktree.ui.home.activity;

import com.dalvilia.cktree.http.interfaces.HttpCallBackListener;

import app.http.AppHttpHelper;

/**
 * 请求回调，成功结果交由 HomeSearchActivity#handleHotTagsResponse 处理。
 */
public final class HomeSearchNotifyListener implements HttpCallBackListener {
    public final HomeSearchActivity activity;

    public HomeSearchNotifyListener(HomeSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSuccess(String data) {
        HomeSearchActivity.handleHotTagsResponse(activity, data);
    }

    @Override
    public void onFailed(String error, String msg) {
        AppHttpHelper.sendRequest(this, error, msg);
    }
}
