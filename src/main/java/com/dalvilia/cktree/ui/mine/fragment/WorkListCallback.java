/*
 * Keeps a WorkFragment and the List given at construction, and on success passes both with the
 * response text to onItemsDeleted; failures go to the shared default handler.
 */
package com.dalvilia.cktree.ui.mine.fragment;

import callback.HttpCallBackDefaults;

import com.dalvilia.cktree.http.interfaces.HttpCallBackListener;

import java.util.List;

public final class WorkListCallback implements HttpCallBackListener {
    public final WorkFragment workFragment;
    /**
     * Stored by reference, so changes the caller makes before the response arrives are what
     * onItemsDeleted sees.
     */
    public final List workList;

    public WorkListCallback(WorkFragment workFragment, List workList) {
        this.workFragment = workFragment;
        this.workList = workList;
    }

    @Override
    public void onFailed(String errorCode, String errorMsg) {
        HttpCallBackDefaults.onFailed(this, errorCode, errorMsg);
    }

    @Override
    public final void onSuccess(String it) {
        WorkFragment.onItemsDeleted(workFragment, workList, it);
    }
}
