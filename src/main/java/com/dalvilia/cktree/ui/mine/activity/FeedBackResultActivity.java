/*
 * Confirmation screen opened after a complaint is accepted; it sets the title bar text and its top
 * margin and loads no data.
 */
package com.dalvilia.cktree.ui.mine.activity;

import com.dalvilia.cktree.base.BaseVBActivity;
import com.dalvilia.cktree.databinding.ActivityFeedbackResultBinding;
import com.dalvilia.cktree.ext.ExtKt;

/**
 * 功能：反馈结果页
 */
public class FeedBackResultActivity extends BaseVBActivity<ActivityFeedbackResultBinding> {

    @Override
    public void start() {

    }

    @Override
    public void initView() {
        setTitleBar("我要投诉");
        ExtKt.titleBarMarginTop(this, getBinding().titleBar, true);

    }

    @Override
    public void initData() {

    }
}
