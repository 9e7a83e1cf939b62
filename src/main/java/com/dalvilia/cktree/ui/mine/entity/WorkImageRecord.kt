/*
 * Holds one image work entry with its URLs, status and two width/height pairs; every field is
 * nullable, and watermarkPicUrl may be omitted.
 */
package com.dalvilia.cktree.ui.mine.entity

data class WorkImageRecord(
    var id: String?,
    var opusName: String?,
    var funcCode: String?,
    var statusCode: Int?,
    var picUrl: String?,
    var createTime: String?,
    var width: Int?,
    var height: Int?,
    var picWidth: Int?,
    var picHeight: Int?,
    var resolution: String?,
    var watermarkPicUrl: String? = null,
)
