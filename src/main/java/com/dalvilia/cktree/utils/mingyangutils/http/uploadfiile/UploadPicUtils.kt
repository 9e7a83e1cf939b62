/*
 * Uploads picked images one at a time and returns their URLs as one string.
 * uploadImagesSequentially handles the empty case and the loading prompt, then calls uploadNext at
 * index 0. Each upload's completion callback stores a URL and starts the next index, so URLs keep
 * list order. formatImageLinks joins them at the end.
 */
package com.dalvilia.cktree.utils.mingyangutils.http.uploadfiile

import android.content.Context
import android.net.Uri
import com.luck.picture.lib.entity.LocalMedia
import com.dalvilia.cktree.ext.loge
import com.dalvilia.cktree.utils.FileSelectUtils
import com.dalvilia.cktree.utils.mingyangutils.utils.CommonSetting

object UploadPicUtils {

    /**
     * 顺序上传图片，并在全部上传完成后回调完整 URL 字符串
     *
     * @param context 上下文
     * @param list 待上传图片列表
     * @param onUploadSuccess 上传成功后的回调（格式化后的 URL 字符串）
     * @param showLoading 上传中提示回调，如用于 dialog 等
     */

    fun uploadImagesSequentially(
        context: Context,
        list: ArrayList<LocalMedia>?,
        onUploadSuccess: (String) -> Unit,
        showLoading:(String)->Unit
    ) {
        val imageUrlList = mutableListOf<String>()

        // A null or empty list reports an empty string at once, without calling showLoading.
        if (list.isNullOrEmpty()){
            onUploadSuccess("")
            return
        }
        imageUrlList.clear()
        showLoading("正在上传图片...")

        // 开始链式上传
        uploadNext(list, imageUrlList, onUploadSuccess, context, 0)
    }

    private fun uploadNext(
        listPic: ArrayList<LocalMedia>,
        imageUrlList: MutableList<String>,
        callback: (String) -> Unit,
        context: Context,
        index: Int

    ) {


        if (index >= listPic.size) {
            // 所有图片上传完成
            callback(formatImageLinks(imageUrlList))
            return
        }

        val filePath = listPic[index].availablePath
        // If the Uri cannot be resolved to a file, an empty path is uploaded.
        val realPath = FileSelectUtils.getFileFromUri(context, Uri.parse(filePath))?.absolutePath ?: ""
        loge("真实路径:$realPath")

        UploadFileManager.getInstance(context).uploadFeedBackToOSS(
            context,
            realPath,
            "png"
        ) {
            // The URL is read from CommonSetting, not from the callback's arguments; the !! throws
            // if it is null.
            val feedBackUrl = CommonSetting.instance().getFeedBackUrl()!!
            imageUrlList.add(feedBackUrl)
            // 上传下一张
            uploadNext(listPic, imageUrlList, callback, context, index + 1)
        }
    }

    fun formatImageLinks(links: List<String>): String {
        // For example, URLs a and b give "a\r\nb", one URL is returned unchanged, and no URLs give
        // "".
        return if (links.size > 1) {
            links.joinToString(separator = "\r\n")
        } else {
            links.joinToString(separator = "")
        }
    }

}
