/*
 * Top-level screen with three lists: one user-info row, two usage rows and one device row, each
 * labelled from string resources. A tap on any row opens Personal2Activity with a "type" extra
 * that numbers all four rows from 0 to 3. The user-info row gives 0, usage positions 0 and 1 give
 * 1 and 2 through position+1, and the device row gives 3 through position+3. Each tap is also
 * reported to the Gravity tracker.
 */
package com.dalvilia.cktree.utils.mingyangutils.personal;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import cn.gravity.android.aop.GravityEngineAutoTrackHelper;

import com.dalvilia.cktree.R;
import com.dalvilia.cktree.databinding.ActivityPersonalBinding;
import com.dalvilia.cktree.ext.ExtKt;
import com.dalvilia.cktree.utils.mingyangutils.personal.adapter.PersonalAdapter;
import com.dalvilia.cktree.utils.mingyangutils.personal.base.BaseActivity;

public class PersonalActivity extends BaseActivity<ActivityPersonalBinding>{

    PersonalAdapter userInfoAdapter;
    PersonalAdapter usageAdapter;
    PersonalAdapter deviceAdapter;
    /**
     * These literals are replaced with resource strings in initView, so they only matter before
     * initView runs.
     */
    String[] usageItems = new String[]{"使用记录","设备内容读取"};

    String[] userInfoItems;

    String[] deviceItems = new String[]{"设备属性信息"};

    /**
     * position is the flattened category index that Personal2Activity switches on, not a row index
     * within one list.
     */
    private void personalDetail(int position){
        Intent intent = new Intent(PersonalActivity.this, Personal2Activity.class);
        intent.putExtra("type", position);
        startActivity(intent);
    }

    @Override
    protected View createContentView() {
        binding = ActivityPersonalBinding.inflate(getLayoutInflater());
        return binding.getRoot();
    }

    @Override
    protected void initView() {
        ExtKt.titleBarPaddingTopA(this,binding.toolbar);
        binding.ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                GravityEngineAutoTrackHelper.trackViewOnClick(v, "");
            }
        });

        userInfoItems = new String[]{
                getString(R.string.用户基本信息)
        };
        usageItems = new String[]{
                getString(R.string.使用记录),
                getString(R.string.设备内容读取)
        };

        deviceItems = new String[]{
                getString(R.string.设备属性信息)
        };

        binding.tip1.setText(getString(R.string.用户个人信息));
        binding.tip2.setText(getString(R.string.用户使用信息));
        binding.tip3.setText(getString(R.string.用户设备信息));


        userInfoAdapter = new PersonalAdapter(this);
        userInfoAdapter.setInfos(userInfoItems);
        userInfoAdapter.setType(1);
        binding.mPersonalLv.setAdapter(userInfoAdapter);
        binding.mPersonalLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Always 0, whatever the position, since this list holds a single row.
                personalDetail(0);
                GravityEngineAutoTrackHelper.trackListView(parent, view, position);
            }
        });

        usageAdapter = new PersonalAdapter(this);
        usageAdapter.setInfos(usageItems);
        usageAdapter.setType(1);
        binding.mUseLv.setAdapter(usageAdapter);
        binding.mUseLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Offset by 1 so usage positions 0 and 1 map to types 1 and 2.
                personalDetail(position+1);
                GravityEngineAutoTrackHelper.trackListView(parent, view, position);
            }
        });

        deviceAdapter = new PersonalAdapter(this);
        deviceAdapter.setInfos(deviceItems);
        deviceAdapter.setType(1);
        binding.mDeviceLv.setAdapter(deviceAdapter);
        binding.mDeviceLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Offset by 3 so the only device row, position 0, maps to type 3. Adding a row
                // here would produce type 4, which Personal2Activity has no case for.
                personalDetail(position+3);
                GravityEngineAutoTrackHelper.trackListView(parent, view, position);
            }
        });
    }
}
