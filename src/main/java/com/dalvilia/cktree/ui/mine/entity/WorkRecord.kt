/*
 * Holds one work record as nullable, mutable properties, so any field may be absent; createBy,
 * sort and updateBy are typed Any? and accept a value of any type.
 */
package com.dalvilia.cktree.ui.mine.entity

data class WorkRecord(
    var category: String?,
    var createBy: Any?,
    var createTime: String?,
    var height: Int?,
    var id: String?,
    var isDelete: Int?,
    var name: String?,
    var parentCategory: String?,
    var preview: String?,
    var sort: Any?,
    var templateId: String?,
    var updateBy: Any?,
    var updateTime: String?,
    var url: String?,
    var userId: Int?,
    var width: Int?
)
