/*
 * Binds one HomeMoreActivity to the HTTP callback interface. On success, the stored activity and
 * the raw response string go to a static handler. On failure, this listener and both failure
 * strings go to AppHttpHelper.sendRequest.
 */
package com.dalvilia.cktree.ui.home.activity;

import com.dalvilia.cktree.http.interfaces.HttpCallBackListener;

import app.http.AppHttpHelper;

/**
 * 请求回调，成功结果交由 HomeMoreActivity#onTabsLoaded 处理。
 */
public final class HomeMoreNotifyListener implements HttpCallBackListener {
    public final HomeMoreActivity activity;

    public HomeMoreNotifyListener(HomeMoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSuccess(String data) {
        HomeMoreActivity.onTabsLoaded(activity, data);
    }

    @Override
    public void onFailed(String error, String msg) {
        AppHttpHelper.sendRequest(this, error, msg);
    }
}
