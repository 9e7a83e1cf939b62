/*
 * Routes one HTTP request's result back to an ExpendRecordsFragment: success hands the raw
 * response string with the fragment to the static handleRecordsResponse, and failure goes to the
 * shared default handler.
 */
package com.dalvilia.cktree.ui.mine.fragment;

import callback.HttpCallBackDefaults;

import com.dalvilia.cktree.http.interfaces.HttpCallBackListener;

public final class ExpendRecordsCallback implements HttpCallBackListener {
    public final ExpendRecordsFragment expendRecordsFragment;
    public ExpendRecordsCallback(ExpendRecordsFragment expendRecordsFragment) {
        this.expendRecordsFragment = expendRecordsFragment;
    }

    @Override
    public void onFailed(String errorCode, String errorMsg) {
        HttpCallBackDefaults.onFailed(this, errorCode, errorMsg);
    }

    @Override
    public final void onSuccess(String it) {
        ExpendRecordsFragment.handleRecordsResponse(expendRecordsFragment, it);
    }
}
