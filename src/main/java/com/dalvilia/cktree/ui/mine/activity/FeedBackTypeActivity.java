/*
 * Offers six fixed complaint categories in a vertical list, plus contact and submit buttons.
 * Tapping a category opens FeedBackActivity2 with the category title as the "key2" extra and
 * closes this screen. The submit button opens the form with no extra, so it falls back to "其他问题".
 * The contact button goes to customer service when the user is logged in and to login otherwise.
 */
package com.dalvilia.cktree.ui.mine.activity;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.gravity.android.aop.GravityEngineAutoTrackHelper;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.dalvilia.cktree.R;
import com.dalvilia.cktree.base.BaseVBActivity;
import com.dalvilia.cktree.databinding.ActivityFeedbackTypeBinding;
import com.dalvilia.cktree.ext.ExtKt;
import com.dalvilia.cktree.ui.mine.adapter.MineOptionRVAdapter;
import com.dalvilia.cktree.ui.mine.entity.TextBean;
import com.dalvilia.cktree.utils.Utils;
import com.dalvilia.cktree.utils.mingyangutils.bean.UserBizInfo;

import java.util.ArrayList;
import java.util.List;

public class FeedBackTypeActivity extends BaseVBActivity<ActivityFeedbackTypeBinding> {

    public static final String TAG = "FeedBackTypeActivity";

    TextView titleView;
    LinearLayout contentLayout;
    MineOptionRVAdapter optionAdapter;
    List<TextBean> typeList = new ArrayList<>();

    @Override
    public void start() {

    }

    private void initType() {
        // The title of each TextBean is the text forwarded to the form; the third argument counts
        // 0 to 5 in list order.
        typeList.add(new TextBean("重复扣款", null, 0, R.mipmap.ic_feed_type_1));
        typeList.add(new TextBean("支付成功会员未到账", null, 1, R.mipmap.ic_feed_type_2));
        typeList.add(new TextBean("设备登录限制冲突", null, 2, R.mipmap.ic_feed_type_3));
        typeList.add(new TextBean("购买了会员但功能无法使用", null, 3, R.mipmap.ic_feed_type_4));
        typeList.add(new TextBean("发票开具问题", null, 4, R.mipmap.ic_feed_type_5));
        typeList.add(new TextBean("其他问题", null, 5, R.mipmap.ic_feed_type_6));
        optionAdapter = new MineOptionRVAdapter();
        optionAdapter.setNewInstance(typeList);
        optionAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                Intent intent = new Intent(FeedBackTypeActivity.this, FeedBackActivity2.class);
                // position indexes typeList in display order, so position 1 sends "支付成功会员未到账".
                intent.putExtra("key2", optionAdapter.getItem(position).title);
                startActivity(intent);
                // Finishing right after the launch means pressing back in the form skips this
                // chooser.
                finish();
            }
        });
        getBinding().rv.setAdapter(optionAdapter);
        getBinding().rv.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
    }

    @Override
    public void initView() {
        setTitleBar("投诉举报");
        ExtKt.titleBarMarginTop(this, getBinding().titleBar, true);
        initType();
        onViewClicked();
    }

    @Override
    public void initData() {

    }

    public void onViewClicked() {
        getBinding().contactTv.setOnClickListener(v -> {

            // The login state is checked again on every tap, so a login or logout made elsewhere
            // takes effect here.
            if (UserBizInfo.instance().isValid()) {
                startActivity(new Intent(this, ContactCustomerServiceActivity.class));
            } else {
                Utils.goLogin(this);
            }
            GravityEngineAutoTrackHelper.trackViewOnClick(v);
        });
        getBinding().submitTv.setOnClickListener(v -> {
            startActivity(new Intent(this, FeedBackActivity2.class));
            finish();
            GravityEngineAutoTrackHelper.trackViewOnClick(v);
        });
    }
}
