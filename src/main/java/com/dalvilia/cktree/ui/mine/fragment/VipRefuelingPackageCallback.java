/*
 * Binds an HTTP request's outcome to a VipRefuelingPackageFragment: on success the raw response
 * text is forwarded with the fragment to handleRefuelingPackageResponse, and on failure the error
 * code and message go to the shared default handler.
 */
package com.dalvilia.cktree.ui.mine.fragment;

import callback.HttpCallBackDefaults;

import com.dalvilia.cktree.http.interfaces.HttpCallBackListener;

public final class VipRefuelingPackageCallback implements HttpCallBackListener {
    public final VipRefuelingPackageFragment vipRefuelingPackageFragment;
    public VipRefuelingPackageCallback(VipRefuelingPackageFragment vipRefuelingPackageFragment) {
        this.vipRefuelingPackageFragment = vipRefuelingPackageFragment;
    }

    @Override
    public void onFailed(String errorCode, String errorMsg) {
        HttpCallBackDefaults.onFailed(this, errorCode, errorMsg);
    }

    @Override
    public final void onSuccess(String it) {
        VipRefuelingPackageFragment.handleRefuelingPackageResponse(vipRefuelingPackageFragment, it);
    }
}
