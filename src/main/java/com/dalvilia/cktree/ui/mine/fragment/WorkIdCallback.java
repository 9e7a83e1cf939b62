/*
 * Remembers a work id and a WorkFragment at request time so that, on success, onWorkListLoaded
 * receives both along with the raw response; failures go to the shared default handler.
 */
package com.dalvilia.cktree.ui.mine.fragment;

import callback.HttpCallBackDefaults;

import com.dalvilia.cktree.http.interfaces.HttpCallBackListener;

public final class WorkIdCallback implements HttpCallBackListener {
    public final long workId;
    public final WorkFragment workFragment;

    public WorkIdCallback(long workId, WorkFragment workFragment) {
        this.workId = workId;
        this.workFragment = workFragment;
    }

    @Override
    public void onFailed(String errorCode, String errorMsg) {
        HttpCallBackDefaults.onFailed(this, errorCode, errorMsg);
    }

    @Override
    public final void onSuccess(String it) {
        WorkFragment.onWorkListLoaded(workId, workFragment, it);
    }
}
