/*
 * Shows the member service agreement screen: it sets the title, offsets the title bar and fills
 * the content text view from a shared helper.
 */
package com.dalvilia.cktree.ui.mine.activity;

import com.dalvilia.cktree.base.BaseVBActivity;
import com.dalvilia.cktree.databinding.ActivityMemberServiceBinding;
import com.dalvilia.cktree.ext.ExtKt;
import com.dalvilia.cktree.utils.MemberServiceContentUtil;

public class MemberServiceActivity extends BaseVBActivity<ActivityMemberServiceBinding> {

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        setTitleBar("会员服务协议");
        ExtKt.titleBarMarginTop(this, getBinding().titleBar, true);
        initContent();
    }

    @Override
    public void start() {

    }


    /**
     * The text and its formatting come from MemberServiceContentUtil, which is given the view and
     * this activity.
     */
    private void initContent() {
        MemberServiceContentUtil.setMemberServiceContent(getBinding().mContentTv, this);
    }
}
