/*
 * Acts as an invisible relay between a caller and the system camera or video recorder. It reads
 * the capture type from its start intent and creates an output Uri: a MediaStore row on Android 10
 * and above, or a FileProvider Uri for a file in the app's external DCIM folder below that. It
 * then launches the capture intent with that Uri. On RESULT_OK a background thread copies the
 * capture into cacheDir, then the UI thread returns the Uri, cache path and type and finishes.
 * outputUri links launch and result, so it must be set before launcher.launch.
 */
package com.dalvilia.cktree.ui.common.activity

import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import com.dalvilia.cktree.base.BaseActivity
import java.io.File
import java.io.FileOutputStream
import kotlin.io.copyTo

/**
 * 拍照/录像 Activity - 中转 & 传递结果
 *
 * 使用方式:
 * val intent = CameraLauncherActivity.createIntent(context, 1)  // 拍照
 * val intent = CameraLauncherActivity.createIntent(context, 2)  // 录像
 *
 * activityResultLauncher.launch(intent)
 *
 * // 在 onActivityResult 中获取结果:
 * val uri = it.data?.getParcelableExtra<Uri>(CameraLauncherActivity.RESULT_URI)
 * val path = it.data?.getStringExtra(CameraLauncherActivity.RESULT_PATH)
 * val type = it.data?.getIntExtra(CameraLauncherActivity.RESULT_TYPE, -1)
 */
class CameraLauncherActivity : BaseActivity() {

    companion object {

        // 类型常量
        const val TYPE_IMAGE = 1
        /**
         * initData treats TYPE_IMAGE as a photo and every other value, such as 3, as video.
         */
        const val TYPE_VIDEO = 2

        // Intent Extra keys
        private const val EXTRA_TYPE = "extra_type"

        // 返回结果 keys
        const val RESULT_URI = "result_uri"
        /**
         * RESULT_PATH carries the absolute path of the cacheDir copy, or null when that copy
         * failed, while RESULT_URI carries the capture Uri itself.
         */
        const val RESULT_PATH = "result_path"
        const val RESULT_TYPE = "result_type"

        /**
         * 创建 Intent
         * @param type 1=拍照 2=录像
         */
        fun createIntent(context: Context, type: Int): Intent {
            // The type is stored unchecked, and initData falls back to TYPE_IMAGE only when the
            // extra is absent.
            return Intent(context, CameraLauncherActivity::class.java).apply {
                putExtra(EXTRA_TYPE, type)
            }
        }
    }

    /**
     * Overwritten in initData from the start intent before either capture is launched.
     */
    private var type = TYPE_IMAGE
    /**
     * Set by openCamera or openVideo just before launching and read by the result callback, which
     * takes the Uri from here rather than from the returned intent.
     */
    private var outputUri: Uri? = null

    /**
     * Registered as a field initializer so it exists before the activity is started, as the
     * Activity Result API requires.
     */
    private val launcher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) {
        val uri = outputUri
        if (it.resultCode == RESULT_OK && uri != null) {
            // The copy reads the whole capture, so it runs on a plain thread, and only the result
            // delivery and finish are posted back to the UI thread.
            Thread {
                val file = uriToFile(context = this, uri = uri)
                // A failed copy leaves filePath null, but the result is still RESULT_OK with the
                // Uri.
                var filePath = file?.absolutePath
                runOnUiThread {
                    // 传递结果
                    val resultIntent = Intent().apply {
                        putExtra(RESULT_URI, outputUri)
                        putExtra(RESULT_PATH, filePath)
                        putExtra(RESULT_TYPE, this@CameraLauncherActivity.type)
                    }
                    setResult(RESULT_OK, resultIntent)
                    finish()
                }
            }.start()
            // Returning here skips the shared finish() at the end, so the activity stays alive
            // until the background copy posts its result.
            return@registerForActivityResult
        } else {
            // 取消
            if (uri != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // Only the Android 10+ branch of createMediaUri inserted a MediaStore row, so only
                // then is there a row to delete; below Q the FileProvider file is left in place.
                contentResolver.delete(uri, null, null)
            }
            setResult(RESULT_CANCELED)
        }
        finish()
    }

    /**
     * Launches the capture as soon as data is initialised, so the activity never shows anything
     * before the camera app appears.
     */
    override fun initData() {
        type = intent.getIntExtra(EXTRA_TYPE, TYPE_IMAGE)
        if (type == TYPE_IMAGE) {
            openCamera()
        } else {
            openVideo()
        }
    }

    override fun createContentView(): View {
        // An empty view, because this activity only relays results.
        return View(this)
    }

    override fun initView() {
    }

    override fun start() {
    }

    /**
     * 创建输出文件 (Android 10 以下用)
     */
    private fun createFile(type: String): File {
        // Example: type "image" at millis 12345 gives image_12345.jpg in the external DCIM files
        // folder, and any other type string gets .mp4.
        val dir = getExternalFilesDir(Environment.DIRECTORY_DCIM)
        val ext = if (type == "image") ".jpg" else ".mp4"

        return File(dir, "${type}_${System.currentTimeMillis()}$ext")
    }

    /**
     * 创建 Uri (适配 Android 10 分区存储)
     */
    private fun createMediaUri(type: String): Uri? {

        // On Q and above a new MediaStore row is inserted under DCIM/Camera with an extensionless
        // display name and a MIME type that fixes the format. insert can return null, and the
        // result callback then treats the capture as canceled. Below Q, FileProvider needs a
        // provider with authority packageName + ".fileprovider" that covers this path, or
        // getUriForFile throws.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {

            val values = ContentValues().apply {

                put(MediaStore.MediaColumns.DISPLAY_NAME, "${type}_${System.currentTimeMillis()}")

                // Both media types use DCIM/Camera, so only the MIME type differs.
                if (type == "image") {
                    put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg")
                    put(MediaStore.MediaColumns.RELATIVE_PATH, "DCIM/Camera")
                } else {
                    put(MediaStore.MediaColumns.MIME_TYPE, "video/mp4")
                    put(MediaStore.MediaColumns.RELATIVE_PATH, "DCIM/Camera")
                }
            }

            val collection = if (type == "image") {
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI
            } else {
                MediaStore.Video.Media.EXTERNAL_CONTENT_URI
            }

            contentResolver.insert(collection, values)

        } else {

            val file = createFile(type)

            androidx.core.content.FileProvider.getUriForFile(
                this,
                "$packageName.fileprovider",
                file
            )
        }
    }

    /**
     * 根据 Uri 获取文件后缀
     */
    private fun getFileSuffix(
        context: Context,
        uri: Uri
    ): String {

        // 1. 优先根据 MIME 判断
        val mimeType = context.contentResolver.getType(uri)

        // Any non-null MIME type decides the suffix, even when it matches none of the listed
        // formats. Examples: "image/jpeg" gives ".jpg", "video/mp4" gives ".mp4", "image/heic"
        // gives "". The path fallback runs only when the resolver reports no type.
        if (mimeType != null) {

            return when {

                mimeType.contains("jpeg") -> ".jpg"
                mimeType.contains("jpg") -> ".jpg"
                mimeType.contains("png") -> ".png"
                mimeType.contains("webp") -> ".webp"

                mimeType.contains("mp4") -> ".mp4"
                mimeType.contains("3gp") -> ".3gp"

                else -> ""
            }
        }

        // 2. fallback：尝试从 Uri path 获取
        val path = uri.path ?: return ""

        // Example: a path ending in "video_1.mp4" gives ".mp4", and a path with no dot gives "".
        val index = path.lastIndexOf('.')

        return if (index != -1) {
            path.substring(index)
        } else {
            ""
        }
    }

    /**
     * 授权Uri权限
     */
    private fun grantUriPermission(intent: Intent) {
        // 授予内容URI临时权限
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)

        // 授予内容URI临时权限
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
    }

    /**
     * 启动拍照
     */
    private fun openCamera() {
        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        outputUri = createMediaUri("image")
        intent.putExtra(MediaStore.EXTRA_OUTPUT, outputUri)
        // The flags let the receiving camera app write into, and read, the content Uri passed as
        // EXTRA_OUTPUT.
        grantUriPermission(intent)
        launcher.launch(intent)
    }

    /**
     * 启动录像
     */
    private fun openVideo() {
        val intent = Intent(MediaStore.ACTION_VIDEO_CAPTURE)
        outputUri = createMediaUri("video")
        intent.putExtra(MediaStore.EXTRA_OUTPUT, outputUri)
        grantUriPermission(intent)
        launcher.launch(intent)
    }

    /**
     * Uri 转 File
     */
    private fun uriToFile(
        context: Context,
        uri: Uri
    ): File? {
        // Copies the whole stream into cacheDir under a time-based name plus the suffix, for
        // example camera_12345.jpg. A Uri that cannot be opened yields null, and any exception is
        // logged and also yields null, which the caller sends back as a null path.
        try {

            val inputStream =
                context.contentResolver.openInputStream(uri)
                    ?: return null

            val suffix = getFileSuffix(context, uri)

            val file =
                File(
                    context.cacheDir,
                    "camera_${System.currentTimeMillis()}$suffix"
                )

            val outputStream = FileOutputStream(file)

            // Kotlin's copyTo reads until end of stream with its default buffer.
            inputStream.copyTo(outputStream)

            inputStream.close()
            outputStream.close()

            return file

        } catch (e: Exception) {
            e.printStackTrace()
            return null
        }
    }
}
