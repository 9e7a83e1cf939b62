/*
 * Shows bill records in a ListView with an empty-state layout. initView wires up the adapter and,
 * only when the user info reports valid, sends request code 10403 to the base path. The success
 * callback parses the JSON into BillRsp and replaces the adapter's items with its bill list.
 * initData and start do nothing, and item clicks are only reported to the tracking helper.
 */
package com.dalvilia.cktree.ui.mine.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import cn.gravity.android.aop.GravityEngineAutoTrackHelper;

import com.dalvilia.cktree.base.BaseVBActivity;
import com.dalvilia.cktree.databinding.ActivityBillsBinding;
import com.dalvilia.cktree.ext.ExtKt;
import com.dalvilia.cktree.http.BizPath;
import com.dalvilia.cktree.http.interfaces.HttpCallBackListener;
import com.dalvilia.cktree.ui.mine.adapter.BillsAdapter;
import com.dalvilia.cktree.ui.mine.entity.BillLists;
import com.dalvilia.cktree.ui.mine.entity.BillRsp;
import com.dalvilia.cktree.utils.mingyangutils.GsonUtils;
import com.dalvilia.cktree.utils.mingyangutils.bean.UserBizInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.http.AppHttpHelper;

public class BillsActivity  extends BaseVBActivity<ActivityBillsBinding> {

    ListView listView;
    LinearLayout emptyLayout;
    /**
     * Request body for 10403; nothing in this class adds entries, so the request is sent with an
     * empty map.
     */
    private Map<String, Object> params = new HashMap<>();

    BillsAdapter adapter;

    @Override
    public void initData() {

    }

    @Override
    public void start() {

    }

    @Override
    public void initView() {
        listView = getBinding().mBillLv;
        emptyLayout = getBinding().mEmptyLl;
        setTitleBar("消费记录");
        ExtKt.titleBarMarginTop(this,getBinding().titleBar,true);
        adapter = new BillsAdapter(this);
        listView.setAdapter(adapter);
        // The ListView shows emptyLayout whenever the adapter has no rows, so it stays visible if
        // no request is made or the response carries no bill list.
        listView.setEmptyView(emptyLayout);
        if (UserBizInfo.instance().isValid()) {
            requestBills();
        }

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                GravityEngineAutoTrackHelper.trackListView(adapterView, view, i);
            }
        });
    }


    private void requestBills() {
        requestHttp(BizPath.BASE.getPath(), "10403", params,true,true,  new HttpCallBackListener() {
            @Override
            public void onSuccess(String result) {
                BillRsp billRsp = GsonUtils.jsonToBean(result, BillRsp.class);
                // Each level of the parsed response is null-checked; if any level is missing, the
                // adapter keeps its current items and nothing is refreshed.
                if(billRsp!=null && billRsp.getData()!=null && billRsp.getData().getBill()!=null){
                    List<BillLists> bill = billRsp.getData().getBill();
                    adapter.setItems(bill);
                    // Tells the ListView to rebuild its rows from the replaced items.
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailed(String error, String msg) {
                AppHttpHelper.sendRequest(this, error, msg);
            }
        });
    }
}
