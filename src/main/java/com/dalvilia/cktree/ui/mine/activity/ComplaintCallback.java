/*
 * Relays the result of an HTTP request to ComplaintActivity: success passes the held activity and
 * the api name to its static onFeedbackSubmitted, and failure goes to the shared
 * HttpCallBackListenerDefaults handler.
 */
package com.dalvilia.cktree.ui.mine.activity;

import com.dalvilia.cktree.http.interfaces.HttpCallBackListener;

import callbacks.HttpCallBackListenerDefaults;

public final class ComplaintCallback implements HttpCallBackListener {
    public final ComplaintActivity activity;
    public ComplaintCallback(ComplaintActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onFailed(String api, String msg) {
        HttpCallBackListenerDefaults.onFailed(this, api, msg);
    }
    @Override
    public final void onSuccess(String api) {
        ComplaintActivity.onFeedbackSubmitted(this.activity, api);
    }
}
