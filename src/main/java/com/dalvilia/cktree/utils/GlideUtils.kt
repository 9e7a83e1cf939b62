/*
 * Builds Glide image loads into ImageView targets: plain, sized after layout, with a size
 * callback, circle-cropped, and with uniform or per-corner rounded corners. Each public method
 * first gets a RequestManager from one of the two private safeGlide overloads, and does nothing
 * when that returns null. When the source is a String path naming an existing file, the file's
 * last-modified time becomes the cache signature, so rewriting the file at the same path yields a
 * new cache key instead of the old cached image. An error drawable is set only when its resource
 * id is non-zero.
 */
package com.dalvilia.cktree.utils

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.bitmap.GranularRoundedCorners
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.signature.ObjectKey
import java.io.File

object GlideUtils {

    @SuppressLint("CheckResult")
    fun loadImage(
        url: Any?,
        ivTarget: ImageView,

        errorPic: Int = 0,
        skipMemoryCache: Boolean = false
    ) {
        safeGlide(ivTarget)
            ?.load(url)
            ?.skipMemoryCache(skipMemoryCache)?.apply {
                // Skipping the memory cache alone would still let the disk cache serve the image,
                // so disk caching is also turned off to force a fresh decode.
                if (skipMemoryCache) {
                    diskCacheStrategy(DiskCacheStrategy.NONE)
                }
                if (url is String) {
                    val file = File(url)
                    if (file.exists()) {
                        signature(ObjectKey(file.lastModified()))
                    }
                }
            }?.apply {
                if (errorPic != 0) {
                    error(errorPic)
                }
            }?.into(ivTarget)
    }

    // 等 View 布局完成后按其实际宽高加载
    @SuppressLint("CheckResult")
    fun loadImage(
        ivTarget: ImageView,
        url: Any?,
        errorPic: Int = 0
    ) {
        // Clearing the view first stops an earlier request from landing on it while this one waits
        // for the posted runnable.
        val manager = safeGlide(ivTarget) ?: return
        manager.clear(ivTarget)
        // Posting defers the load until after the pending layout pass, so the view's width and
        // height are set. The manager is fetched again inside because the Activity may finish
        // before the runnable runs.
        ivTarget.post {
            safeGlide(ivTarget)?.let { glide ->
                val width = ivTarget.width
                val height = ivTarget.height
                glide.load(url)
                    .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                    .dontAnimate()
                    .apply {
                        // A size of 0, as before the first layout, leaves sizing to Glide; for
                        // example, a 300x200 view decodes the image with override(300, 200).
                        if (width > 0 && height > 0) {
                            override(width, height)
                        }
                        if (errorPic != 0) {
                            error(errorPic)
                        }
                    }
                    .apply {
                        if (url is String) {
                            val file = File(url)
                            if (file.exists()) {
                                signature(ObjectKey(file.lastModified()))
                            }
                        }
                    }
                    .into(ivTarget)
            }
        }
    }

    fun loadCircleImage(
        activity: Context,
        url: Any?,
        ivTarget: ImageView,
        errorPic: Int = 0
    ) {
        safeGlide(activity)
            ?.load(url)
            ?.circleCrop()?.apply {
                if (errorPic != 0) {
                    error(errorPic)
                }
            }?.into(ivTarget)
    }

    fun loadRoundedImage(
        activity: Context,
        url: Any?,
        ivTarget: ImageView,
        roundDp: Float,
        errorPic: Int = 0
    ){
        // Converts dp to px and truncates: 3 dp at density 2.625 gives 7.875, so the radius is 7
        // px.
        val s = roundDp * activity.resources.displayMetrics.density
        val round = RoundedCorners(s.toInt())
        safeGlide(activity)
            ?.load(url)
            ?.transform(round)?.apply { if (errorPic!=0){error(errorPic)} }
            ?.into(ivTarget)
    }

    @SuppressLint("CheckResult")
    fun loadImageWithSize(
        ivTarget: ImageView,
        url: Any?,
        errorPic: Int = 0,
        onRealSize: (imageWidth: Int, imageHeight: Int) -> Unit


    ) {

        val manager = safeGlide(ivTarget) ?: return
        manager.clear(ivTarget)
        // Posted for the same reason as the sized loadImage, with the manager fetched again inside
        // the runnable.
        ivTarget.post {
            safeGlide(ivTarget)?.load(url)
                ?.diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                ?.dontAnimate()
                ?.dontTransform()
                ?.listener(object : RequestListener<Drawable> {
                    override fun onLoadFailed(
                        e: GlideException?,
                        model: Any?,
                        target: Target<Drawable>,
                        isFirstResource: Boolean
                    ): Boolean {
                        // Returning false lets Glide go on to show the error drawable, if one is
                        // set.
                        return false
                    }

                    override fun onResourceReady(
                        resource: Drawable,
                        model: Any,
                        target: Target<Drawable>,
                        dataSource: DataSource,
                        isFirstResource: Boolean
                    ): Boolean {
                        // Reports the decoded drawable's intrinsic size, which is -1 for a
                        // drawable that has none. Returning false still lets Glide put the image
                        // into the view.
                        onRealSize(resource.intrinsicWidth, resource.intrinsicHeight)
                        return false
                    }
                })?.apply { if (errorPic != 0) error(errorPic) }
                ?.apply {
                    if (url is String) {
                        val file = File(url)
                        if (file.exists()) {
                            signature(ObjectKey(file.lastModified()))
                        }
                    }
                }
                ?.into(ivTarget)
        }

    }

    fun loadRound(
        fix: ImageView,
        path: Any?,
        topLeft: Float = 0f,
        topRight: Float = 0f,
        bottomRight: Float = 0f,
        bottomLeft: Float = 0f,
        placeHolder: Int? = null
    ) {
        // Each corner radius is given in dp and scaled by density separately; corners left at 0
        // stay square.
        val dm = fix.context.resources.displayMetrics
        val tl = topLeft * dm.density
        val tr = topRight * dm.density
        val br = bottomRight * dm.density
        val bl = bottomLeft * dm.density

        safeGlide(fix)
            ?.load(path)?.apply {
                val r =
                    GranularRoundedCorners(tl,tr,br,bl)
                transform(r)
            }?.apply {
                // One resource serves as both the placeholder and the error image; null sets
                // neither.
                if (placeHolder!=null){
                    placeholder(placeHolder)
                    error(placeHolder)
                }
            }?.into(fix)

    }

    //安全的获取 RequestManager
    private fun safeGlide(view: ImageView): RequestManager? {
        val context = view.context
        // 确保 Context 有效
        if (context is Activity && (context.isFinishing || context.isDestroyed)) {
            return null
        }
        return try {
            Glide.with(view)
        } catch (e: Exception) {
            null
        }
    }

    private fun safeGlide(context: Context): RequestManager? {
        // 确保 Context 有效
        if (context is Activity && (context.isFinishing || context.isDestroyed)) {
            return null
        }
        return try {
            Glide.with(context)
        } catch (e: Exception) {
            null
        }
    }
}
