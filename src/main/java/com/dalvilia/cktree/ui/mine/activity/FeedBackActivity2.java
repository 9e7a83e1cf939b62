/*
 * Collects a complaint text, a contact and up to three picked images, then submits them. initView
 * reads the report type and subject from the launching intent, builds a three-column image grid
 * and calls onViewClicked to wire the grid and the submit button. On submit, the login state and
 * both text fields are checked in turn. The selected images are then uploaded one after another,
 * and the returned URL string is sent with the texts by requestFeedBack. A successful response is
 * posted to messageHandler, which hides the loading view, opens FeedBackResultActivity and closes
 * this screen.
 */
package com.dalvilia.cktree.ui.mine.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import cn.gravity.android.aop.GravityEngineAutoTrackHelper;

import com.hjq.permissions.permission.PermissionLists;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnExternalPreviewEventListener;
import com.fenvero.common.utils.StringUtil;
import com.fenvero.common.widget.GridViewForScrollView;
import com.dalvilia.cktree.base.BaseVBActivity;
import com.dalvilia.cktree.databinding.ActivityFeedback2Binding;
import com.dalvilia.cktree.ext.ExtKt;
import com.dalvilia.cktree.http.BizPath;
import com.dalvilia.cktree.http.interfaces.HttpCallBackListener;
import com.dalvilia.cktree.ui.mine.adapter.GridImageAdapter;
import com.dalvilia.cktree.utils.GlideEngine;
import com.dalvilia.cktree.utils.PermissionHelper;
import com.dalvilia.cktree.utils.PictureSelectorUtils;
import com.dalvilia.cktree.utils.Utils;
import com.dalvilia.cktree.utils.mingyangutils.bean.UserBizInfo;
import com.dalvilia.cktree.utils.mingyangutils.http.uploadfiile.UploadPicUtils;
import com.dalvilia.cktree.widget.FullyGridLayoutManager;
import com.dalvilia.cktree.widget.GridSpacingItemDecoration;
import com.yalantis.ucrop.util.DensityUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.http.HttpHelper;

public class FeedBackActivity2 extends BaseVBActivity<ActivityFeedback2Binding> {

    EditText feedbackInput;
    EditText contactInput;
    GridViewForScrollView picGridView;
    TextView commitView;
    TextView descriptionView;

    /**
     * Joined with CRLF into imageUrls at the start of each submit click; the upload result then
     * replaces that string before the request is sent.
     */
    List<String> imagePaths = new ArrayList<>();
    String imageUrls;//评论图片
    String remarkText;

    int unusedCount = 0;
    private GridImageAdapter mGridImageAdapter;
    /**
     * Backing list handed to GridImageAdapter; the picker callback replaces the adapter's contents
     * wholesale rather than appending to them.
     */
    private List<LocalMedia> mData = new ArrayList<>();//选择图片的data
    /**
     * Passed to the adapter through setSelectMax, and the picker callback compares each new
     * selection's size against that stored maximum.
     */
    private int maxSelectNum = 3;

    String reportType;
    String subjectName;

    @Override
    public void start() {

    }

    @Override
    public void initView() {
        setTitleBar("投诉举报");
        ExtKt.titleBarMarginTop(this, getBinding().titleBar, true);
        feedbackInput = getBinding().mFeedbackEt;
        contactInput = getBinding().mMobileEt;
        picGridView = getBinding().mPicGv;
        commitView = getBinding().mCommitTv;
        descriptionView = getBinding().descriptionTv;
        Intent intent = getIntent();
        // Both extras are optional: a null intent or a missing extra leaves the field null, and
        // the defaults below cover that case.
        if (intent != null) {
            reportType = intent.getStringExtra("key");
            subjectName = intent.getStringExtra("key2");
        }
        // Falls back to "举报" as the submit button label when no "key" extra is given, as when
        // opened from FeedBackTypeActivity, which only sets "key2".
        if (StringUtil.isEmpty(reportType)) {
            reportType = "举报";
        }
        if (StringUtil.isEmpty(subjectName)) {
            subjectName = "其他问题";
        }
        commitView.setText(reportType);
        // With subject "重复扣款" the prompt reads 描述【重复扣款】的具体情况.
        descriptionView.setText(String.format("描述【%s】的具体情况", subjectName));

        final RecyclerView rv = getBinding().rvImg;
        FullyGridLayoutManager manager = new FullyGridLayoutManager(this,
                3, GridLayoutManager.VERTICAL, false);
        rv.setLayoutManager(manager);
        // Turning off change animations makes item updates redraw in place instead of
        // cross-fading.
        final RecyclerView.ItemAnimator animator = rv.getItemAnimator();
        if (animator instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) animator).setSupportsChangeAnimations(false);
        }
        rv.addItemDecoration(new GridSpacingItemDecoration(3,
                DensityUtil.dip2px(this, 8), false));
        mGridImageAdapter = new GridImageAdapter(this, mData);
        mGridImageAdapter.setSelectMax(maxSelectNum);
        rv.setAdapter(mGridImageAdapter);

        // Must come after mGridImageAdapter is assigned, because onViewClicked registers a
        // listener on it.
        onViewClicked();
    }

    @Override
    public void initData() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops any pending 1000 or 2000 message, so a response arriving after destroy does not
        // start the result screen or touch views.
        messageHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Needs adviceText, contactText and imageUrls already set by the submit handler; the loading
     * view opened here is closed by the 1000 branch of messageHandler.
     */
    private void requestFeedBack() {
        showLoading("提交中...");
        Map<String, String> params = new HashMap<>();
        params.put("title", "意见反馈");
        // type carries reportType, so the server receives "举报" unless a "key" extra was passed in.
        params.put("type", reportType);
        params.put("advice", adviceText);
        params.put("contact", contactText);
        params.put("url", imageUrls);
        requestHttp(BizPath.BASE.getPath(),
                "10501", params, true, false, new HttpCallBackListener() {
                    @Override
                    public void onFailed(String httpUrl, String errorMessage) {
                        // Here this is the anonymous listener, not the activity.
                        HttpHelper.defaultOnFailed(this, httpUrl, errorMessage);
                    }

                    @Override
                    public void onSuccess(String voJsonStr) {
                        // UI work is routed through messageHandler instead of being done directly
                        // in the callback.
                        messageHandler.sendEmptyMessage(1000);
                    }

                });
    }


    /**
     * Created while the activity is constructed and given no looper, so it binds to the main
     * thread's looper and its callback runs there.
     */
    Handler messageHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 1000: {//举报结果
                    hideLoading();
                    showMsg("反馈已提交");
                    startActivity(new Intent(FeedBackActivity2.this, FeedBackResultActivity.class));
                    finish();
                    break;
                }

                case 2000: {//弹出报错信息
                    String msgText = (String) msg.obj;
                    showMsg(msgText);
                    // Makes the submit button tappable again so the user can retry.
                    commitView.setClickable(true);
                    break;
                }

                default:
                    break;
            }
            return false;
        }
    });
    /**
     * Snapshots of the two inputs, taken on every submit tap and read later by requestFeedBack.
     */
    String adviceText;
    String contactText;
    public void onViewClicked() {
        // 查看大图或删除时进入该监听，在这可以获取图片相关信息
        mGridImageAdapter.setOnItemClickListener(new GridImageAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // Opens a preview of the tapped image at its position over the adapter's current
                // list; the delete hook does nothing and the long-press hook returns false.
                PictureSelector.create(FeedBackActivity2.this)
                        .openPreview() // 打开预览模式
                        .setImageEngine(GlideEngine.Companion.createGlideEngine()) // 内部默认使用内置Glide图片加载引擎
                        // 设置PictureConfig 外部预览界面的一些按钮回调监听
                        .setExternalPreviewEventListener(new OnExternalPreviewEventListener() {
                            @Override
                            public void onPreviewDelete(int position) {

                            }

                            @Override
                            public boolean onLongPressDownload(Context context, LocalMedia media) {
                                return false;
                            }
                        })
                        .startActivityPreview(position, true, mGridImageAdapter.getData());            }

            @Override
            public void openPicture() {

                //动态申请读取存储卡权限
                PermissionHelper.INSTANCE.requestPermissionsWithDescriptions(FeedBackActivity2.this,
                        PermissionLists.getReadMediaImagesPermission(),
                        () -> {
                            // Runs only after the read-media-images permission is granted; the
                            // adapter's current list is handed to the picker along with a limit of
                            // 3.
                            PictureSelectorUtils.INSTANCE.openGallery(FeedBackActivity2.this,
                                    3, mGridImageAdapter.getData(), false,
                                    (list) -> {

                                        // selectMode is 1 when the returned list fills the adapter
                                        // maximum. Example: 2 old images and 3 picked with max 3
                                        // give intsertSize 2 + 1 = 3, so items 0..2 are reported
                                        // removed and the 3 new ones inserted at 0..2; 1 old image
                                        // and 2 picked give intsertSize 1.
                                        int selectMode = list.size() == mGridImageAdapter.getSelectMax() ? 1 : 0;
                                        int oldDataSize = mGridImageAdapter.getData().size();
                                        int intsertSize = (selectMode != 0 ? 1 : 0) + oldDataSize;
                                        //先清空集合中的数据
                                        mGridImageAdapter.notifyItemRangeRemoved(0, intsertSize);
                                        mGridImageAdapter.getData().clear();
                                        //再添加
                                        mGridImageAdapter.getData().addAll(list);
                                        mGridImageAdapter.notifyItemRangeInserted(0, list.size());

                                        // Returning null satisfies the Kotlin function type the
                                        // helper expects for its Unit result.
                                        return null;
                                    });
                            return null;
                        }, () -> {

                            // Shown when the permission request is refused.
                            showDefaultMsg("已禁止相关权限");
                            return null;
                        });
            }
        });

        //提交
        getBinding().mCommitTv.setOnClickListener
                (view -> {
                    // The inputs are re-read on every tap, so edits made after a failed check are
                    // picked up.
                    adviceText = feedbackInput.getText().toString();
                    contactText = contactInput.getText().toString();
                    // Reset before joining: paths a and b give "a\r\nb", and no paths leave "".
                    imageUrls = "";
                    for (int i = 0; i < imagePaths.size(); i++) {
                        if (i == 0) {
                            imageUrls = imagePaths.get(i);
                        } else {
                            imageUrls = imageUrls + "\r\n" + imagePaths.get(i);
                        }
                    }
                    // Checks run in the order login, complaint text, contact; the first failure
                    // shows its message and returns, and each exit still reports the click to the
                    // tracker.
                    if (!UserBizInfo.instance().isValid()) {
                        Utils.goLogin(this);
                        showMsg("请先登录");
                        GravityEngineAutoTrackHelper.trackViewOnClick(view);
                        return;
                    }
                    // The check uses the trimmed text, so whitespace-only input is rejected, while
                    // the untrimmed text is what gets sent.
                    if (StringUtil.isEmpty(adviceText.trim())) {
                        showMsg("请填写投诉原因以便我们核实情况!");
                        GravityEngineAutoTrackHelper.trackViewOnClick(view);
                        return;
                    }
                    if (StringUtil.isEmpty(contactText.trim())) {
                        showMsg("请留下您的联系方式!");
                        GravityEngineAutoTrackHelper.trackViewOnClick(view);
                        return;
                    }
                    // The success callback receives the uploaded URLs as one string, stores it in
                    // imageUrls and only then submits the form; the second callback shows an
                    // uploading message whenever the uploader invokes it.
                    UploadPicUtils.INSTANCE.uploadImagesSequentially(this, mGridImageAdapter.getData(), (urlList) -> {

                        imageUrls = urlList;
                        requestFeedBack();
                        return null;
                    }, (s) -> {

                        showLoading("正在上传图片...");
                        return null;
                    });
                    GravityEngineAutoTrackHelper.trackViewOnClick(view);

                });
    }

}
