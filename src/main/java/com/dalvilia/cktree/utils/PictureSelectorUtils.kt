/*
 * Opens PictureSelector's gallery with the shared Glide engine and turns its result listener into
 * Kotlin lambdas. The image or video mime type is chosen by allVideo. Earlier picks are passed
 * back in as preselected items.
 */
package com.dalvilia.cktree.utils

import android.app.Activity
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.config.SelectMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnResultCallbackListener

object PictureSelectorUtils {

    /**
     * Opens the gallery for up to [maxSelectNum] items, starting from [selectData]; videos when
     * [allVideo], images otherwise. [onResult] gets the chosen items, [onCancel] a dismissal.
     */
    @JvmOverloads
    fun openGallery(
        activity: Activity,
        maxSelectNum: Int,
        selectData: List<LocalMedia>,
        allVideo: Boolean = false,
        onCancel: (() -> Unit)? = null,
        onResult: (List<LocalMedia>) -> Unit
    ) {
        // forResult sends the chosen list to onResult. Dismissal calls onCancel only when one was
        // given, so passing null makes a cancel do nothing.
        PictureSelector.create(activity)
            .openGallery(if (allVideo) SelectMimeType.ofVideo() else SelectMimeType.ofImage())
            .setImageEngine(GlideEngine.createGlideEngine())
            .setMaxSelectNum(maxSelectNum)
            .setSelectedData(selectData)
            .forResult(object : OnResultCallbackListener<LocalMedia> {
                override fun onResult(result: ArrayList<LocalMedia>) {
                    onResult(result)
                }

                override fun onCancel() {
                    onCancel?.invoke()
                }
            })
    }
}
