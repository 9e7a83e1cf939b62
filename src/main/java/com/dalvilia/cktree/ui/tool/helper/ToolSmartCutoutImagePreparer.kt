/*
 * Prepares an image for smart cutout and delivers a usable URL. On the io scheduler the source may
 * be downscaled into a temp file, and network sources are first downloaded through Glide. On the
 * main thread, that temp file, the original local file, or the unchanged source URL goes on to
 * ToolImageUploadHelper or straight to onSuccess. One shared AtomicReference tracks the generated
 * file, so cancellation, success and error each delete it at most once.
 */
package com.dalvilia.cktree.ui.tool.helper

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import com.bumptech.glide.Glide
import com.dalvilia.cktree.app.configs.ConfigCenter
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers
import java.io.File
import java.util.concurrent.atomic.AtomicReference

/**
 * 智能抠图提交前统一处理图片来源。
 *
 * 允许预处理时，网络图先下载到本地，超出边界的图片缩放后写入临时文件再交给 ToolImageUploadHelper 上传；
 * 无论上传成功还是失败，都会在链式结束后删除生成的临时文件。
 */
object ToolSmartCutoutImagePreparer {
    /**
     * A null file means no new image was written and the original source should be used.
     */
    private data class PreparedImage(val file: File?)

    /**
     * Remote entry: the source is a URL, so if no file is prepared it is passed to onSuccess
     * unchanged rather than uploaded.
     */
    fun prepare(
        activity: Activity,
        imageUrl: String,
        onSuccess: (String) -> Unit,
        onError: (String) -> Unit,
    ): Disposable = prepareAndUpload(activity, imageUrl, false, onSuccess, onError)

    /**
     * 本地路径同样先通过 prepareImage 的像素边界读取，再决定是否做 fitCenter 缩放。
     */
    fun prepareLocalAndUpload(
        activity: Activity,
        localPath: String,
        onSuccess: (String) -> Unit,
        onError: (String) -> Unit,
    ): Disposable = prepareAndUpload(activity, localPath, true, onSuccess, onError)

    private fun prepareAndUpload(
        activity: Activity,
        source: String,
        isLocal: Boolean,
        onSuccess: (String) -> Unit,
        onError: (String) -> Unit,
    ): Disposable {
        /**
         * Set on the io thread and cleared with getAndSet(null) at both delete sites, so the temp
         * file is deleted at most once.
         */
        val generatedFile = AtomicReference<File?>()
        val appContext = activity.applicationContext
        val localUploadPath = if (isLocal) File(source) else null
        /**
         * Read once on the calling thread; when false, prepareImage returns immediately and no
         * temp file is made.
         */
        val shouldPrepare = ConfigCenter.memoryConfig().isSmartCutoutImagePreparationAllowed
        return Single.create<PreparedImage> { emitter ->
            try {
                val prepared = prepareImage(appContext, source, isLocal, shouldPrepare)
                generatedFile.set(prepared.file)
                // If the subscriber disposed while the image was being prepared, doFinally may
                // already have run and found nothing, so the new file is deleted here instead.
                if (emitter.isDisposed) {
                    generatedFile.getAndSet(null)?.delete()
                } else {
                    emitter.onSuccess(prepared)
                }
            } catch (e: Exception) {
                // tryOnError does nothing once disposed instead of routing the error to the global
                // RxJava handler; only this fixed message reaches onError.
                emitter.tryOnError(IllegalStateException("图片处理失败，请重试", e))
            }
        }.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .flatMap { prepared ->
                val fileToUpload = prepared.file ?: localUploadPath
                // Only a remote source without a prepared file reaches this branch, since a local
                // source always has localUploadPath.
                if (fileToUpload == null) {
                    Single.just(source)
                } else {
                    // Adapts the callback-based upload to a Single; a blank error message is
                    // replaced by a default one.
                    Single.create<String> { emitter ->
                        ToolImageUploadHelper.uploadLocalImageByOssShangHai(
                            activity = activity,
                            localPath = fileToUpload.absolutePath,
                            onSuccess = { url ->
                                if (!emitter.isDisposed) emitter.onSuccess(url)
                            },
                            onError = { message ->
                                emitter.tryOnError(
                                    IllegalStateException(message.ifBlank { "图片上传失败" })
                                )
                            },
                        )
                    }
                }
            }
            .observeOn(AndroidSchedulers.mainThread())
            .doFinally { generatedFile.getAndSet(null)?.delete() }
            .subscribe(
                { url -> onSuccess(url) },
                { error -> onError(error.message ?: "图片处理失败，请重试") },
            )
    }

    private fun prepareImage(
        context: Context,
        source: String,
        isLocal: Boolean,
        shouldPrepare: Boolean,
    ): PreparedImage {
        if (!shouldPrepare) return PreparedImage(null)
        val localPreparedFile = if (isLocal) {
            prepareLocalImage(context, File(source))
        } else {
            // pendingTarget.get() blocks until Glide has the downloaded file, which is acceptable
            // because this runs on the io scheduler; the target is cleared whether or not
            // preparation succeeds.
            val requestManager = Glide.with(context)
            val pendingTarget = requestManager
                .downloadOnly()
                .load(source)
                .submit()
            try {
                val sourceCandidate = pendingTarget.get()
                prepareLocalImage(context, sourceCandidate)
            } finally {
                requestManager.clear(pendingTarget)
            }
        }
        return localPreparedFile
    }

    private fun prepareLocalImage(context: Context, candidatePath: File): PreparedImage {
        val options = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeFile(candidatePath.absolutePath, options)
        val bounded = ToolSmartCutoutImagePolicy.boundedSize(options.outWidth, options.outHeight)
        // Unchanged bounds mean the image already fits the policy, so no file is generated and the
        // original is used.
        if (bounded.width == options.outWidth && bounded.height == options.outHeight) {
            return PreparedImage(null)
        }

        // Requesting a square of the longer bounded side lets fitCenter keep the aspect ratio: if
        // bounded were 1500x1000, the request is 1500x1500 and the result's long side fits within
        // 1500.
        val targetSize = maxOf(bounded.width, bounded.height)
        val requestManager = Glide.with(context)
        val pendingTarget = requestManager
            .asBitmap()
            .load(candidatePath)
            .disallowHardwareConfig()
            .fitCenter()
            .submit(targetSize, targetSize)
        // 位图在写入文件之前都属于 Glide 目标，必须写完再释放
        try {
            val candidate = pendingTarget.get()
            // 缩放结果的边长须在 1 到 1999 之间
            check(candidate.width in 1 until 2000)
            check(candidate.height in 1 until 2000)

            // JPEG is used only when the policy returns it for the source mime type and the
            // bitmap's alpha; otherwise PNG is written at quality 100.
            val useJpeg = ToolSmartCutoutImagePolicy.outputFormat(
                mimeType = options.outMimeType,
                alreadyTransparent = candidate.hasAlpha(),
            ) == ToolSmartCutoutImagePolicy.OutputFormat.JPEG

            val generatedFile = File.createTempFile(
                "cutout_input_",
                if (useJpeg) ".jpg" else ".png",
                context.cacheDir,
            )
            // The file is not yet held in PreparedImage, so on a write or compress failure it must
            // be deleted here, because doFinally would never see it.
            try {
                generatedFile.outputStream().use { output ->
                    check(
                        candidate.compress(
                            if (useJpeg) Bitmap.CompressFormat.JPEG else Bitmap.CompressFormat.PNG,
                            if (useJpeg) 90 else 100,
                            output,
                        )
                    )
                }
            } catch (e: Exception) {
                generatedFile.delete()
                throw e
            }

            return PreparedImage(file = generatedFile)
        } finally {
            requestManager.clear(pendingTarget)
        }
    }
}
