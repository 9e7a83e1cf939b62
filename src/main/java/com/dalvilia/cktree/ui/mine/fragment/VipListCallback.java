/*
 * Carries a VipListFragment into an HTTP request; a successful raw response string goes to
 * handleChargeResponse with that fragment, and failures go to the shared default handler.
 */
package com.dalvilia.cktree.ui.mine.fragment;

import callback.HttpCallBackDefaults;

import com.dalvilia.cktree.http.interfaces.HttpCallBackListener;

public final class VipListCallback implements HttpCallBackListener {
    public final VipListFragment vipListFragment;
    public VipListCallback(VipListFragment vipListFragment) {
        this.vipListFragment = vipListFragment;
    }

    @Override
    public void onFailed(String errorCode, String errorMsg) {
        HttpCallBackDefaults.onFailed(this, errorCode, errorMsg);
    }

    @Override
    public final void onSuccess(String it) {
        VipListFragment.handleChargeResponse(vipListFragment, it);
    }
}
