/*
 * Binds one HomeMoreTemplateFragment to the HTTP callback interface. On success, the stored
 * fragment and the raw response string go to a static handler. On failure, this listener and both
 * failure strings go to AppHttpHelper.sendRequest.
 */
package com.dalvilia.cktree.ui.home.fragment;

import com.dalvilia.cktree.http.interfaces.HttpCallBackListener;

import app.http.AppHttpHelper;

/**
 * 模板请求回调，成功结果交由 HomeMoreTemplateFragment#handleTemplateResponse 处理。
 */
public final class HomeMoreTemplateListener implements HttpCallBackListener {
    public final HomeMoreTemplateFragment fragment;

    public HomeMoreTemplateListener(HomeMoreTemplateFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onSuccess(String data) {
        HomeMoreTemplateFragment.handleTemplateResponse(fragment, data);
    }

    @Override
    public void onFailed(String error, String code) {
        AppHttpHelper.sendRequest(this, error, code);
    }
}
