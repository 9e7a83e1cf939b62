/*
 * Binds a HomeSearchActivity and a search keyword to the HTTP callback interface. The keyword is
 * fixed at construction, so each response reaches the static handler paired with the keyword its
 * listener was created with. Failures go to AppHttpHelper.sendRequest along with this listener.
 */
package com.dalvilia.cktree.ui.home.activity;

import com.dalvilia.cktree.http.interfaces.HttpCallBackListener;

import app.http.AppHttpHelper;

/**
 * 搜索请求回调，成功结果连同关键词交由 HomeSearchActivity#handleSearchResponse 处理。
 */
public final class HomeSearchKeywordListener implements HttpCallBackListener {
    public final HomeSearchActivity activity;

    public final String keyword;

    public HomeSearchKeywordListener(HomeSearchActivity activity, String keyword) {
        this.activity = activity;
        this.keyword = keyword;
    }

    @Override
    public final void onSuccess(String data) {
        HomeSearchActivity.handleSearchResponse(activity, keyword, data);
    }

    @Override
    public void onFailed(String error, String msg) {
        AppHttpHelper.sendRequest(this, error, msg);
    }
}
