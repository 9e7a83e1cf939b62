/*
 * Detail screen for one category of collected personal data, chosen by the integer "type" extra
 * that PersonalActivity sends. initView reads that extra, then intData fills the title, the row
 * labels and a matching list of PersonalInfo rows, and both lists go into a PersonalAdapter shown
 * in mPersonalLv. Each row carries an objective and a scene string, a look tag, an optional key
 * and collectNum. collectNum is a formatted count taken from SPUtils, a constant, or the size of a
 * PersonalUtils private list. The binding must exist before initView runs, since both it and
 * intData write to views through it.
 */
package com.dalvilia.cktree.utils.mingyangutils.personal;

import android.view.View;

import cn.gravity.android.aop.GravityEngineAutoTrackHelper;

import com.dalvilia.cktree.R;
import com.dalvilia.cktree.databinding.ActivityPersonal2Binding;
import com.dalvilia.cktree.ext.ExtKt;
import com.dalvilia.cktree.utils.mingyangutils.personal.adapter.PersonalAdapter;
import com.dalvilia.cktree.utils.mingyangutils.personal.base.BaseActivity;
import com.dalvilia.cktree.utils.mingyangutils.personal.bean.PersonalInfo;
import com.dalvilia.cktree.utils.mingyangutils.personal.utils.PersonalUtils;
import com.dalvilia.cktree.utils.mingyangutils.utils.SPUtils;

import java.util.ArrayList;
import java.util.List;

public class Personal2Activity extends BaseActivity<ActivityPersonal2Binding> implements View.OnClickListener {

    /**
     * Category index from the "type" extra: 0 user info, 1 usage record, 2 device content read, 3
     * device properties. Any other value matches no case, so the title keeps its layout text,
     * itemNames stays null and infos stays empty.
     */
    int type;
    /**
     * Row labels for the adapter, in the same order as infos. Every case builds the same number of
     * each, for example 2 and 2 for type 0, or 10 and 10 for type 3.
     */
    String[] itemNames;
    /**
     * intData appends without clearing, so a second call would duplicate every row. initView calls
     * it once.
     */
    List<PersonalInfo> infos = new ArrayList<>();
    PersonalAdapter adapter;

    /**
     * Sets the title, the labels and one PersonalInfo per label for the current type. collectNum
     * is the R.string.收集情况 format filled with a count. For type 0 the count is the Integer stored
     * in SPUtils, with 0 as default. Type 1 uses a fixed 0. Types 2 and 3 use the size of
     * PersonalUtils' private list under the row's key.
     */
    private void intData(){
        PersonalInfo personalInfo;
        switch (type) {
            case 0:
                binding.mNameTv.setText(getString(R.string.用户基本信息));
                itemNames = new String[]{
                    getString(R.string.手机号),
                    getString(R.string.第三方登录账号)
                };
                // The stored value must be an Integer, or the cast throws ClassCastException. A
                // stored 3 gives a collectNum formatted with 3, and a missing value gives 0.
                Integer phone = (Integer) SPUtils.get(PersonalUtils.userinfo_phone, 0);
                personalInfo = new PersonalInfo();
                personalInfo.objective = getString(R.string.使用目的1);
                personalInfo.scene = getString(R.string.使用场景1);
                personalInfo.collectNum = String.format(getString(R.string.收集情况),phone);
                // Types 0 and 1 give each row its own look tag. Types 2 and 3 use "history" for
                // every row and tell rows apart by key instead.
                personalInfo.look = "userinfo_phone";
                infos.add(personalInfo);
                Integer third = (Integer) SPUtils.get(PersonalUtils.userinfo_third, 0);
                personalInfo = new PersonalInfo();
                personalInfo.objective = getString(R.string.使用目的2);
                personalInfo.scene = getString(R.string.使用场景2);
                personalInfo.collectNum = String.format(getString(R.string.收集情况),third);
                personalInfo.look = "userinfo_third";
                infos.add(personalInfo);
                break;
            case 1:
                binding.mNameTv.setText(getString(R.string.使用记录));
                itemNames = new String[]{
                    getString(R.string.订单信息)
                };
                personalInfo = new PersonalInfo();
                personalInfo.objective = getString(R.string.使用目的3);
                personalInfo.scene = getString(R.string.使用场景3);
                // This row has no stored count, so the format always receives the constant 0.
                personalInfo.collectNum = String.format(getString(R.string.收集情况),0);
                personalInfo.look = "consume";
                infos.add(personalInfo);
                break;
            case 2:
                binding.mNameTv.setText(getString(R.string.设备内容读取));
                itemNames = new String[]{
                    getString(R.string.设备剪切板内容读取)
                };
                personalInfo = new PersonalInfo();
                personalInfo.objective = getString(R.string.使用目的4);
                personalInfo.scene = getString(R.string.使用场景4);
                // The count is the number of entries PersonalUtils returns for the clipboard key
                // at the moment the screen is built. It is not refreshed while the screen stays
                // open.
                personalInfo.collectNum = String.format(getString(R.string.收集情况),PersonalUtils.getInstance().getPrivateList(PersonalUtils.clipboard).size());
                personalInfo.look = "history";
                personalInfo.key = PersonalUtils.clipboard;
                infos.add(personalInfo);
                break;
            case 3:
                binding.mNameTv.setText(getString(R.string.设备属性信息));
                itemNames = new String[]{
                    getString(R.string.硬件型号),
                    getString(R.string.操作系统版本),
                    getString(R.string.SN),
                    getString(R.string.OAID),
                    getString(R.string.AndroidID),
                    getString(R.string.App安装信息),
                    getString(R.string.分辨率),
                    getString(R.string.登录IP信息),
                    getString(R.string.运营商),
                    getString(R.string.系统日志)
                };
                // Each block below appends one row in the same order as itemNames. The ninth label
                // therefore pairs with the wifiStatus key and the tenth with systemLog. Reordering
                // one list without the other would show counts under the wrong labels.
                personalInfo = new PersonalInfo();
                personalInfo.objective = getString(R.string.使用目的5);
                personalInfo.scene = getString(R.string.使用场景5);
                personalInfo.collectNum = String.format(getString(R.string.收集情况),PersonalUtils.getInstance().getPrivateList(PersonalUtils.model).size());
                personalInfo.look = "history";
                personalInfo.key = PersonalUtils.model;
                infos.add(personalInfo);

                // The systemVersion row reuses objective 5 and scene 5 from the model row.
                personalInfo = new PersonalInfo();
                personalInfo.objective = getString(R.string.使用目的5);
                personalInfo.scene = getString(R.string.使用场景5);
                personalInfo.collectNum = String.format(getString(R.string.收集情况),PersonalUtils.getInstance().getPrivateList(PersonalUtils.systemVersion).size());
                personalInfo.look = "history";
                personalInfo.key = PersonalUtils.systemVersion;
                infos.add(personalInfo);

                // The SN, OAID and AndroidID rows all share objective 6 and scene 6.
                personalInfo = new PersonalInfo();
                personalInfo.objective = getString(R.string.使用目的6);
                personalInfo.scene = getString(R.string.使用场景6);
                personalInfo.collectNum = String.format(getString(R.string.收集情况),PersonalUtils.getInstance().getPrivateList(PersonalUtils.SN).size());
                personalInfo.look = "history";
                personalInfo.key = PersonalUtils.SN;
                infos.add(personalInfo);

                personalInfo = new PersonalInfo();
                personalInfo.objective = getString(R.string.使用目的6);
                personalInfo.scene = getString(R.string.使用场景6);
                personalInfo.collectNum = String.format(getString(R.string.收集情况),PersonalUtils.getInstance().getPrivateList(PersonalUtils.OAID).size());
                personalInfo.look = "history";
                personalInfo.key = PersonalUtils.OAID;
                infos.add(personalInfo);

                personalInfo = new PersonalInfo();
                personalInfo.objective = getString(R.string.使用目的6);
                personalInfo.scene = getString(R.string.使用场景6);
                personalInfo.collectNum = String.format(getString(R.string.收集情况),PersonalUtils.getInstance().getPrivateList(PersonalUtils.AndroidID).size());
                personalInfo.look = "history";
                personalInfo.key = PersonalUtils.AndroidID;
                infos.add(personalInfo);

                personalInfo = new PersonalInfo();
                personalInfo.objective = getString(R.string.使用目的7);
                personalInfo.scene = getString(R.string.使用场景7);
                personalInfo.collectNum = String.format(getString(R.string.收集情况),PersonalUtils.getInstance().getPrivateList(PersonalUtils.packageInfo).size());
                personalInfo.look = "history";
                personalInfo.key = PersonalUtils.packageInfo;
                infos.add(personalInfo);

                // The screen and wifiStatus rows reuse scene 5 with their own objectives, and the
                // ip row reuses scene 6.
                personalInfo = new PersonalInfo();
                personalInfo.objective = getString(R.string.使用目的8);
                personalInfo.scene = getString(R.string.使用场景5);
                personalInfo.collectNum = String.format(getString(R.string.收集情况),PersonalUtils.getInstance().getPrivateList(PersonalUtils.screen).size());
                personalInfo.look = "history";
                personalInfo.key = PersonalUtils.screen;
                infos.add(personalInfo);

                personalInfo = new PersonalInfo();
                personalInfo.objective = getString(R.string.使用目的9);
                personalInfo.scene = getString(R.string.使用场景6);
                personalInfo.collectNum = String.format(getString(R.string.收集情况),PersonalUtils.getInstance().getPrivateList(PersonalUtils.ip).size());
                personalInfo.look = "history";
                personalInfo.key = PersonalUtils.ip;
                infos.add(personalInfo);

                personalInfo = new PersonalInfo();
                personalInfo.objective = getString(R.string.使用目的10);
                personalInfo.scene = getString(R.string.使用场景5);
                personalInfo.collectNum = String.format(getString(R.string.收集情况),PersonalUtils.getInstance().getPrivateList(PersonalUtils.wifiStatus).size());
                personalInfo.look = "history";
                personalInfo.key = PersonalUtils.wifiStatus;
                infos.add(personalInfo);

                // Last case of the switch, so it needs no break. The systemLog row is the only one
                // using scene 8.
                personalInfo = new PersonalInfo();
                personalInfo.objective = getString(R.string.使用目的11);
                personalInfo.scene = getString(R.string.使用场景8);
                personalInfo.collectNum = String.format(getString(R.string.收集情况),PersonalUtils.getInstance().getPrivateList(PersonalUtils.systemLog).size());
                personalInfo.look = "history";
                personalInfo.key = PersonalUtils.systemLog;
                infos.add(personalInfo);
        }
    }

    /**
     * Inflates the view binding and stores it in the inherited binding field before returning its
     * root. initView and intData dereference binding, so they depend on this having run first.
     */
    @Override
    protected View createContentView() {

        binding = ActivityPersonal2Binding.inflate(getLayoutInflater());
        return binding.getRoot();
    }

    @Override
    protected void initView() {
        ExtKt.titleBarPaddingTopA(this,binding.toolbar);
        // A missing extra falls back to 0, the user-info category.
        type = getIntent().getIntExtra("type",0);
        // Must run before the adapter setup below, which reads itemNames and infos.
        intData();
        adapter = new PersonalAdapter(this);
        adapter.setInfos(itemNames);
        // This screen passes type 2, while PersonalActivity's category lists pass 1, and it
        // supplies both labels and infos.
        adapter.setType(2);
        adapter.setItems(infos);
        binding.mPersonalLv.setAdapter(adapter);

        // Back closes the screen and then reports the click to the Gravity tracker with an empty
        // label.
        binding.ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                GravityEngineAutoTrackHelper.trackViewOnClick(v, "");
            }
        });
    }

    /**
     * Only reports the click to the tracker, with no other action.
     */
    @Override
    public void onClick(View v) {
        GravityEngineAutoTrackHelper.trackViewOnClick(v, "");
    }
}
