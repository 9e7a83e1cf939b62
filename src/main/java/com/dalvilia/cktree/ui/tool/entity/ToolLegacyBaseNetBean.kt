package com.dalvilia.cktree.ui.tool.entity

/**
 * 网络返回的数据壳子。
 */
data class ToolLegacyBaseNetBean<T>(
    val code: Int? = null,
    val message: String? = null,
    val data: T? = null,
    val list: T? = null,
)
