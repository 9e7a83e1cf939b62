package com.dalvilia.cktree.ui.home.entity

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * 首页精选模板，只带打开编辑器和显示预览所需的字段。
 */
@Parcelize
data class TemplateX(
    var category: String?,
    var id: String?,
    var parentCategory: String?,
    var preview: String?
) : Parcelable
