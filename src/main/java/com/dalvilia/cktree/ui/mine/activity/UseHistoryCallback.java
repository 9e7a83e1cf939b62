/*
 * Relays an HTTP result to UseHistoryActivity: success passes the held activity and the api name
 * to its static onRemainingTimeResponse, while failure is handled by the shared
 * HttpCallBackListenerDefaults.onFailed.
 */
package com.dalvilia.cktree.ui.mine.activity;

import com.dalvilia.cktree.http.interfaces.HttpCallBackListener;

import callbacks.HttpCallBackListenerDefaults;

public final class UseHistoryCallback implements HttpCallBackListener {
    public final UseHistoryActivity activity;
    public UseHistoryCallback (UseHistoryActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onFailed(String api, String msg) {
        HttpCallBackListenerDefaults.onFailed(this, api, msg);
    }

    @Override
    public final void onSuccess(String api) {
        UseHistoryActivity.onRemainingTimeResponse(this.activity, api);
    }
}
