/*
 * Shows a QR code image fetched from the server and lets the user either save it to the gallery or
 * send it to a WeChat chat. initView first tries a per-user cached response from SPUtils. It falls
 * back to request code 10502 when the cache is missing, unparseable or past its expiry. A fresh
 * response gets an absolute expiry time, is cached, and is loaded into qrIv with Glide. Both
 * buttons go through saveImageToAlbum, which re-requests when the held code has expired, checks
 * storage permission only for saving, and then renders the QR container view to a bitmap on a pool
 * thread.
 */
package com.dalvilia.cktree.ui.mine.activity;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Build;
import android.view.View;

import androidx.annotation.NonNull;

import cn.gravity.android.aop.GravityEngineAutoTrackHelper;

import com.bumptech.glide.Glide;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.hjq.permissions.permission.PermissionLists;
import com.hjq.permissions.permission.base.IPermission;
import com.fenvero.common.utils.StringUtil;
import com.dalvilia.cktree.base.BaseVBActivity;
import com.dalvilia.cktree.databinding.ActivityContactCustomerServiceBinding;
import com.dalvilia.cktree.ext.ExtKt;
import com.dalvilia.cktree.http.BizPath;
import com.dalvilia.cktree.http.interfaces.HttpCallBackListener;
import com.dalvilia.cktree.ui.common.WeChatShareImageCompressor;
import com.dalvilia.cktree.ui.mine.entity.WXCodeData;
import com.dalvilia.cktree.ui.mine.entity.WXCodeRsp;
import com.dalvilia.cktree.utils.FileSaveUtil;
import com.dalvilia.cktree.utils.mingyangutils.GsonUtils;
import com.dalvilia.cktree.utils.mingyangutils.bean.UserBizInfo;
import com.dalvilia.cktree.utils.mingyangutils.http.ThreadPoolManager;
import com.dalvilia.cktree.utils.mingyangutils.utils.SPUtils;
import com.orhanobut.logger.Logger;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.http.AppHttpHelper;

/**
 * 联系客服页：展示企业微信二维码，点击「保存」把二维码保存到相册；
 *「分享到微信」直接把二维码图片作为 image 消息发到微信聊天界面，由用户选择联系人。
 */
public class ContactCustomerServiceActivity extends BaseVBActivity<ActivityContactCustomerServiceBinding> {

    /**
     * Prefix of the SPUtils cache key; the user id is appended so each user has a separate entry,
     * e.g. userid 42 gives CreateQyQrCode42.
     */
    private static final String QR_CACHE_KEY = "CreateQyQrCode";

    /**
     * Response currently in use, from cache or network; saveImageToAlbum checks its expiry before
     * rendering, and a null value forces a new request.
     */
    private WXCodeRsp wxCodeRsp;

    @Override
    public void initListener() {
        super.initListener();


    }

    @Override
    public void initData() {
    }

    @Override
    public void start() {
    }

    @Override
    public void initView() {
        setTitleBar("联系我们");
        ExtKt.titleBarPaddingTopA(this, getBinding().titleBar);
        initQrCode();
        initClick();
    }

    private void initClick() {
        // wxTv sends the QR container image to WeChat and saveTv saves it to the gallery; both
        // pass the same qrCl view.
        getBinding().wxTv.setOnClickListener(v -> {
            saveImageToAlbum(getBinding().qrCl, true);
            GravityEngineAutoTrackHelper.trackViewOnClick(v);
        });
        getBinding().saveTv.setOnClickListener(v -> {
            saveImageToAlbum(getBinding().qrCl, false);
            GravityEngineAutoTrackHelper.trackViewOnClick(v);
        });
    }

    private void initQrCode() {
        UserBizInfo.instance();
        String keySearch = QR_CACHE_KEY + UserBizInfo.userid;
        // Yields the cached response JSON, or an empty string when nothing is stored, which skips
        // straight to the network request.
        String wxCode = (String) SPUtils.get(keySearch, "");
        if (!StringUtil.isEmpty(wxCode)) {
            WXCodeRsp cachedRsp = GsonUtils.jsonToBean(wxCode, WXCodeRsp.class);
            // A cache entry is used only if it parses and its expiry lies in the future; otherwise
            // control falls through to request().
            if (cachedRsp != null && isQrCodeValid(cachedRsp.getData())) {
                wxCodeRsp = cachedRsp;
                loadQrCodeToView(cachedRsp.getData());
                return;
            }
        }
        request();
    }

    private boolean isQrCodeValid(WXCodeData data) {
        // expireTime is an absolute epoch-millisecond value; a missing value counts as expired, so
        // such data always leads to a fresh request.
        return data != null && data.getExpireTime() != null && data.getExpireTime() > System.currentTimeMillis();
    }

    private void loadQrCodeToView(WXCodeData wxCode) {
        Logger.d(GsonUtils.beanToJson(wxCode));
        Glide.with(this)
                .load(wxCode.getQrcode())
                .into(getBinding().qrIv);
    }

    private void request() {
        showLoading("加载中...");
        Map<String, Object> params = new HashMap<>();
        UserBizInfo.instance();
        // The remark sent to the server is a fixed prefix followed by the current user id.
        params.put("remark", "创客树_安卓_" + UserBizInfo.userid);
        requestHttp(BizPath.BASE.getPath(), "10502", params, true, false, new HttpCallBackListener() {
            @Override
            public void onSuccess(String result) {
                wxCodeRsp = GsonUtils.jsonToBean(result, WXCodeRsp.class);
                if (wxCodeRsp != null && wxCodeRsp.getData() != null) {
                    WXCodeData data = wxCodeRsp.getData();
                    // expirein is in seconds and becomes an absolute deadline, e.g. expirein 7200
                    // with now at 1,000,000 ms gives expireTime 8,200,000 ms. If expirein is
                    // absent, no deadline is set here, so the cached copy fails isQrCodeValid
                    // unless the response carried one.
                    if (data.getExpirein() != null) {
                        data.setExpireTime(System.currentTimeMillis() + data.getExpirein() * 1000L);
                    }
                    UserBizInfo.instance();
                    String keySearch = QR_CACHE_KEY + UserBizInfo.userid;
                    // The whole response, including the computed expireTime, is cached under the
                    // per-user key that initQrCode reads on the next visit.
                    SPUtils.put(keySearch, GsonUtils.beanToJson(wxCodeRsp));
                    loadQrCodeToView(data);
                }
            }

            @Override
            public void onFailed(String error, String msg) {
                AppHttpHelper.sendRequest(this, error, msg);
            }
        });
    }

    /**
     * 保存
     */
    private void saveImageToAlbum(View view, boolean shareToWeChat) {
        // Both actions need a live code: an expired or absent one starts a new request and
        // returns, so the user has to tap again after it loads.
        if (wxCodeRsp == null || !isQrCodeValid(wxCodeRsp.getData())) {
            request();
            showMsg("二维码已失效");
            return;
        }
        if (shareToWeChat) {
            // 分享直接把二维码图片作为 image 消息发到微信，用户在微信里选择联系人发送，无需存储权限
            doSaveImageToAlbum(view, true);
            return;
        }
        IPermission weStorage = PermissionLists.getWriteExternalStoragePermission();
        // From Android 10 (API 29) onwards, or when write storage is already granted, saving
        // proceeds without asking; older versions without the grant prompt first.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q || XXPermissions.isGrantedPermission(this, weStorage)) {
            doSaveImageToAlbum(view, false);
            return;
        }
        XXPermissions.with(this)
                .permission(weStorage)
                .request(new OnPermissionCallback() {
                    @Override
                    public void onResult(List<IPermission> granted, List<IPermission> denied) {
                        // Any denied permission stops the save with a message; only a fully
                        // granted result continues to the background save.
                        if (denied != null && !denied.isEmpty()) {
                            showMsg("存储权限被拒绝，无法保存图片");
                            return;
                        }
                        doSaveImageToAlbum(view, false);
                    }
                });
    }

    /**
     * 将二维码 View 转为 Bitmap，按 shareToWeChat 标志分流：
     * true 走"发 image 到微信聊天界面"路径，false 保存到系统相册。
     */
    private void doSaveImageToAlbum(View view, boolean shareToWeChat) {
        // Rendering, building the WeChat request and the gallery write run on the pool; the request
        // is sent on the UI thread.
        ThreadPoolManager.getInstance().execute(() -> {
            try {
                // Drawing happens on the pool thread; every result path hops back with
                // runOnUiThread before showing a message or hiding the loading indicator.
                Bitmap bitmap = getBitmapFromView(view);
                if (bitmap == null) {
                    runOnUiThread(() -> {
                        showMsg(shareToWeChat ? "二维码加载失败，请稍后重试" : "保存失败");
                        hideLoading();
                    });
                    return;
                }
                if (shareToWeChat) {
                    // Building the request compresses the bitmap and can throw
                    // IllegalStateException, which lands in the catch block below and shows the
                    // share failure text.
                    SendMessageToWX.Req req = createWeChatImageRequest(bitmap);
                    runOnUiThread(() -> sendQrImageToWeChat(req));
                    return;
                }
                // The save result arrives through a success callback and an error callback; each
                // returns null and posts its message and hideLoading to the UI thread.
                FileSaveUtil.saveToGallery(
                        this,
                        bitmap,
                        FileSaveUtil.defaultName(),
                        () -> {
                            runOnUiThread(() -> {
                                showMsg("保存成功");
                                hideLoading();
                            });
                            return null;
                        },
                        e -> {
                            runOnUiThread(() -> {
                                showMsg("保存失败");
                                hideLoading();
                            });
                            return null;
                        }
                );
            } catch (Exception e) {
                // Catches rendering, compression and gallery-call failures alike, choosing the
                // message by the same shareToWeChat flag as the null-bitmap branch.
                runOnUiThread(() -> {
                    showMsg(shareToWeChat ? "二维码加载失败，请稍后重试" : "保存失败");
                    hideLoading();
                });
            }
        });
    }

    @NonNull
    private Bitmap getBitmapFromView(View view) {
        Logger.d("width2=" + view.getWidth() + ",height2=" + view.getHeight());
        // The bitmap uses the measured size, so the view must already have been laid out; a zero
        // width or height makes Bitmap.createBitmap throw, which the caller's catch turns into a
        // failure message.
        int w = view.getMeasuredWidth();
        int h = view.getMeasuredHeight();
        Logger.d("width2=" + w + ",height2=" + h);
        // ARGB_8888 takes 4 bytes per pixel, e.g. a 600 x 800 view needs 1,920,000 bytes.
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Renders the view and its children, including the QR image Glide loaded, into the bitmap.
        view.draw(canvas);
        return bitmap;
    }

    /**
     * 把本地二维码 bitmap 作为 image 消息发到微信。
     * 压缩后的大图或 thumb 为空时抛 IllegalStateException。
     */
    private SendMessageToWX.Req createWeChatImageRequest(Bitmap bitmap) {
        // Two separate compressions feed the image body and the thumbnail; both must be non-empty
        // or no request is built.
        byte[] imageBytes = WeChatShareImageCompressor.compressForImageData(bitmap);
        byte[] thumbBytes = WeChatShareImageCompressor.compressForThumb(bitmap);
        if (imageBytes == null || imageBytes.length == 0) {
            throw new IllegalStateException("wechat image data is empty");
        }
        if (thumbBytes == null || thumbBytes.length == 0) {
            throw new IllegalStateException("wechat thumb data is empty");
        }

        WXImageObject imageObject = new WXImageObject();
        imageObject.imageData = imageBytes;

        WXMediaMessage message = new WXMediaMessage();
        message.mediaObject = imageObject;
        message.thumbData = thumbBytes;

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The timestamp suffix gives each request a distinct transaction id.
        req.transaction = "qr_image_" + System.currentTimeMillis();
        // WXSceneSession targets a chat conversation, where the user then picks the contact.
        req.scene = SendMessageToWX.Req.WXSceneSession;
        req.message = message;
        return req;
    }

    private void sendQrImageToWeChat(SendMessageToWX.Req req) {
        // A new API handle is created and registered on every send, with signature checking turned
        // on.
        IWXAPI api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
        api.registerApp("YOUR_WECHAT_APP_ID");
        // A false result from sendReq means WeChat did not accept the request and triggers the
        // message below; hideLoading runs in either case.
        boolean ok = api.sendReq(req);
        hideLoading();
        if (!ok) {
            showMsg("微信分享失败，请检查微信是否已安装");
        }
    }
}
