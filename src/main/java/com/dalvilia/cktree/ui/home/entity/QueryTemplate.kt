/*
 * Holds one template record as a plain value with no behaviour; every property is a nullable var,
 * so readers must null-check each before use.
 */
package com.dalvilia.cktree.ui.home.entity

/**
 * Equality and hashCode span every property, so changing any field after using an instance as a
 * hash key breaks lookups.
 */
data class QueryTemplate(
    var category: String?,
    var collections: Any?,
    var color: String?,
    var createBy: Any?,
    var createTime: String?,
    var `data`: Any?,
    var downloads: Any?,
    var `file`: Any?,
    var fileType: Any?,
    var height: Int?,
    var id: String?,
    var images: Any?,
    var industry: String?,
    var isCheck: Any?,
    var isDelete: Int?,
    var key: String?,
    var likes: Any?,
    var name: String?,
    var parentCategory: String?,
    var preview: String?,
    var price: Any?,
    var purpose: String?,
    var recommend: Int?,
    var resource: Any?,
    var sort: Any?,
    var style: String?,
    var topData: Int?,
    var updateBy: Any?,
    var updateTime: String?,
    var url: String?,
    var userId: Any?,
    var version: String?,
    var width: Int?
)
