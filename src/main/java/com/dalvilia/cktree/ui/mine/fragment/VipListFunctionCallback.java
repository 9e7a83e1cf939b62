/*
 * Holds a VipListFragment and a caller-supplied Function1, both captured at construction; on
 * success they are passed unchanged with the raw response string to handleCouponResponse, and
 * failures go to the shared default handler.
 */
package com.dalvilia.cktree.ui.mine.fragment;

import callback.HttpCallBackDefaults;

import com.dalvilia.cktree.http.interfaces.HttpCallBackListener;

import kotlin.jvm.functions.Function1;

public final class VipListFunctionCallback implements HttpCallBackListener {
    public final VipListFragment vipListFragment;
    public final Function1 resultCallback;
    public VipListFunctionCallback(VipListFragment vipListFragment, Function1 resultCallback) {
        this.vipListFragment = vipListFragment;
        this.resultCallback = resultCallback;
    }

    @Override
    public void onFailed(String errorCode, String errorMsg) {
        HttpCallBackDefaults.onFailed(this, errorCode, errorMsg);
    }

    @Override
    public final void onSuccess(String it) {
        VipListFragment.handleCouponResponse(vipListFragment, resultCallback, it);
    }
}
