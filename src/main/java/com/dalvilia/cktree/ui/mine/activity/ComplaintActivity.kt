/*
 * Collects a complaint made of text, contact details and up to three images, then uploads the
 * images and posts everything to the server. initView sets up a three-column image grid through
 * GridImageAdapter. The grid's callbacks open a preview, or open the gallery once the media-read
 * permission is granted, and the gallery result replaces the grid contents. On submit, empty
 * content or contact stops with a message; otherwise the images go through UploadPicUtils, and its
 * string result is passed to submitInfo, which posts request 10501 and closes the screen.
 * startComplaintActivity opens this screen from any Context.
 */
package com.dalvilia.cktree.ui.mine.activity

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator
import com.hjq.permissions.permission.PermissionLists
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.decoration.GridSpacingItemDecoration
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnExternalPreviewEventListener
import com.luck.picture.lib.utils.DensityUtil
import com.dalvilia.cktree.base.BaseTitleBarActivity
import com.dalvilia.cktree.databinding.ActivityComplaintBinding
import com.dalvilia.cktree.ext.loge
import com.dalvilia.cktree.http.BizPath
import com.dalvilia.cktree.ui.mine.adapter.GridImageAdapter
import com.dalvilia.cktree.utils.FileSelectUtils
import com.dalvilia.cktree.utils.GlideEngine
import com.dalvilia.cktree.utils.PermissionHelper
import com.dalvilia.cktree.utils.PictureSelectorUtils
import com.dalvilia.cktree.utils.mingyangutils.http.uploadfiile.UploadFileManager
import com.dalvilia.cktree.utils.mingyangutils.http.uploadfiile.UploadPicUtils
import com.dalvilia.cktree.utils.mingyangutils.utils.CommonSetting
import com.dalvilia.cktree.widget.FullyGridLayoutManager

class ComplaintActivity : BaseTitleBarActivity() {
    private lateinit var binding: ActivityComplaintBinding
    /**
     * Copied into the adapter's selectMax in initView.
     */
    private val maxSelectNum = 3// 图片最大可选数
    /**
     * Passed to GridImageAdapter when the lazy adapter is first created.
     */
    private val mData = ArrayList<LocalMedia>()

    private val mGridImageAdapter: GridImageAdapter by lazy {
        GridImageAdapter(this, mData)
    }


    override fun initListener() {
        super.initListener()
        binding.btSubmit.setOnClickListener {
            // trim makes whitespace-only input count as empty, and content is checked before
            // contact, so only the first missing field is reported.
            if (binding.etContent.text.trim().isEmpty()) {
                showDefaultMsg("请输入举报内容")
            } else if (binding.etTelContent.text.trim().isEmpty()) {
                showDefaultMsg("请输入您的联系方式")
            } else {
                // The last lambda shows the loading text, and the first receives the uploaded
                // links and hands them to submitInfo.
                UploadPicUtils.uploadImagesSequentially(this, mGridImageAdapter.data, {
                    submitInfo(it)
                }, {
                    showLoading("正在上传图片...")
                })
            }
        }
        mGridImageAdapter.onItemClickListener = object : GridImageAdapter.OnItemClickListener {
            override fun onItemClick(v: View?, position: Int) {
                // The preview opens at the tapped position over the adapter's current list, and
                // long-press download is declined by returning false.
                PictureSelector.create(this@ComplaintActivity)
                    .openPreview()
                    .setImageEngine(GlideEngine.createGlideEngine())
                    .setExternalPreviewEventListener(object : OnExternalPreviewEventListener {
                        override fun onPreviewDelete(position: Int) {

                        }

                        override fun onLongPressDownload(context: Context, media: LocalMedia): Boolean {
                            return false
                        }
                    })
                    .startActivityPreview(position, true, mGridImageAdapter.data)
            }

            override fun openPicture() {
                PermissionHelper.requestPermissionsWithDescriptions(this@ComplaintActivity, PermissionLists.getReadMediaImagesPermission(), {
                    // The limit of 3 is passed here directly, matching maxSelectNum.
                    PictureSelectorUtils.openGallery(this@ComplaintActivity, 3, mGridImageAdapter.data) { selectList ->
                        val removedCount =
                            if (selectList.size == mGridImageAdapter.selectMax) {
                                mGridImageAdapter.data.size + 1
                            } else mGridImageAdapter.data.size
                        // Removal is reported before clearing and insertion after adding, so each
                        // notification matches the adapter's count at that step.
                        mGridImageAdapter.notifyItemRangeRemoved(0, removedCount)
                        mGridImageAdapter.data.clear()
                        mGridImageAdapter.data.addAll(selectList)
                        mGridImageAdapter.notifyItemRangeInserted(0, selectList.size)
                    }
                }, {
                    showDefaultMsg("已禁止相关权限")
                })
            }


        }

    }

    /**
     * Filled in upload order by uploadImagesSequentially and cleared at the start of each run.
     */
    private val feedBackUrls = ArrayList<String>()
    /**
     * Uploads one image at a time: uploadNext handles the item at uploadIndex and calls itself
     * from the upload callback, so the next file starts only after the previous one returns. A
     * null or empty list calls onUploadSuccess with an empty string right away and shows no
     * loading indicator.
     */
    fun uploadImagesSequentially(selectList: ArrayList<LocalMedia>?, onUploadSuccess: (String) -> Unit) {

        if (selectList.isNullOrEmpty()) {
            onUploadSuccess("")
            return
        }
        feedBackUrls.clear()
        showLoading("正在上传图片...")
        var uploadIndex = 0
        fun uploadNext() {
            if (uploadIndex >= selectList.size) {
                hideLoading()
                onUploadSuccess(feedBackUrls.formatImageLinks())
                return
            }
            val localMedia = selectList[uploadIndex]
            val uri: Uri = Uri.parse(localMedia.availablePath)
            val file = FileSelectUtils.getFileFromUri(this, uri)
            // A file that cannot be resolved gives an empty path, which is still passed on to the
            // upload.
            val filePath = file?.absolutePath ?: ""
            loge("真实路径:$filePath")
            UploadFileManager.getInstance(this).uploadFeedBackToOSS(this, filePath, "png") {
                // Each step reads the URL from the CommonSetting singleton, so it depends on
                // uploadFeedBackToOSS setting feedBackUrl before this callback runs; !! throws if
                // it is null.
                feedBackUrls.add(CommonSetting.instance().feedBackUrl!!)
                uploadIndex++
                uploadNext()
            }
        }
        uploadNext()
    }

    private fun submitInfo(formatImageLinks: String) {
        showLoading("正在提交...")
        // Sends the form fields as a string map under request code 10501, with fixed title and
        // type values; the trailing lambda reports success and finishes the activity.
        http(
            BizPath.BASE.getPath(),
            "10501", HashMap<String, String>().apply {
                put("advice", binding.etContent.text.toString())
                put("contact", binding.etTelContent.text.toString())
                put("title", "意见反馈")
                put("type", "举报")
                put("url", formatImageLinks)
            }
        ) {
            showDefaultMsg("反馈已提交")
            finish()
        }
    }

    /**
     * Two or more links are joined with CRLF, a single link is returned unchanged and an empty
     * list gives an empty string; e.g. [a, b] becomes "a\r\nb".
     */
    private fun List<String>.formatImageLinks():String{
        return if (this.size > 1) {
            this.joinToString("\r\n")
        }else{
            this.joinToString("")
        }
    }

    override fun initView() {
        super.initView()
        title("我要投诉")
        binding.rvImg.layoutManager = FullyGridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false)
        // The cast runs only when an animator exists, and it turns off the cross-fade RecyclerView
        // plays when an item changes.
        binding.rvImg.itemAnimator?.run {
            (binding.rvImg.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        }

        // Spacing is 8dp converted to pixels, with 3 columns to match the layout manager and no
        // spacing at the outer edges.
        binding.rvImg.addItemDecoration(GridSpacingItemDecoration(3, DensityUtil.dip2px(this, 8f), false))
        mGridImageAdapter.selectMax = maxSelectNum
        binding.rvImg.adapter = mGridImageAdapter
    }


    /**
     * Must run before initView and initListener, which both read binding.
     */
    override fun createBodyView(): View {
        binding = ActivityComplaintBinding.inflate(layoutInflater)
        return binding.root
    }
}

/**
 * Starts the screen with a plain intent that carries no extras.
 */
fun Context.startComplaintActivity() {
    val intent = Intent(this, ComplaintActivity::class.java)
    startActivity(intent)
}
