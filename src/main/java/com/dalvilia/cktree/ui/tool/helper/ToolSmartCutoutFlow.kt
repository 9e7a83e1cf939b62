/*
 * Runs a one-shot pick, upload and process sequence through caller-supplied functions, advancing a
 * single stage field so that each callback acts only in the stage it belongs to. start does
 * nothing unless the stage is IDLE, and each step ends the flow when isActive returns false.
 * finish runs onFinished once, and fail ends the flow and reports the error only while still
 * active.
 */
package com.dalvilia.cktree.ui.tool.helper

class ToolSmartCutoutFlow(
    private val isActive: () -> Boolean,
    private val pickImage: (
        onPicked: (String) -> Unit,
        onCancel: () -> Unit,
        onError: (String) -> Unit
    ) -> Unit,
    private val uploadImage: (
        imagePath: String,
        onUploaded: (String) -> Unit,
        onError: (String) -> Unit
    ) -> Unit,
    private val processImage: (
        requestUrl: String,
        onFinished: () -> Unit
    ) -> Unit,
    private val onError: (String) -> Unit,
    private val onFinished: () -> Unit
) {
    private enum class Stage { IDLE, PICKING, UPLOADING, PROCESSING, FINISHED }

    private var stage = Stage.IDLE

    fun start() {
        if (stage != Stage.IDLE) return
        if (!isActive()) {
            finish()
            return
        }
        stage = Stage.PICKING
        pickImage(
            ::onPicked,
            {
                // A cancel that arrives after the pick has already succeeded is ignored.
                if (stage == Stage.PICKING) finish()
            },
            { error -> fail(Stage.PICKING, error) }
        )
    }

    private fun onPicked(localPath: String) {
        if (stage != Stage.PICKING) return
        if (!isActive()) {
            finish()
            return
        }
        if (localPath.isBlank()) {
            fail(Stage.PICKING, "图片读取失败")
            return
        }

        stage = Stage.UPLOADING
        uploadImage(
            localPath,
            ::onUploaded,
            { error -> fail(Stage.UPLOADING, error) }
        )
    }

    private fun onUploaded(requestUrl: String) {
        if (stage != Stage.UPLOADING) return
        if (!isActive()) {
            finish()
            return
        }
        if (requestUrl.isBlank()) {
            fail(Stage.UPLOADING, "图片上传失败")
            return
        }

        stage = Stage.PROCESSING
        processImage(requestUrl, ::finish)
    }

    private fun fail(expectedStage: Stage, error: String) {
        // Error callbacks from a stage the flow has already left are dropped, so finish and
        // onError each run at most once.
        if (stage != expectedStage) return
        finish()
        if (isActive()) onError(error)
    }

    private fun finish() {
        if (stage == Stage.FINISHED) return
        stage = Stage.FINISHED
        onFinished()
    }
}
