/*
 * Response wrapper holding a status code, a message and a nullable AppConfigData payload.
 */
package com.dalvilia.cktree.app.entity

import androidx.annotation.Keep

/**
 * Keep stops code-shrinking tools from removing or renaming this class and its properties.
 */
@Keep
data class AppConfigRsp(
    var code: String?,
    var data: AppConfigData?,
    var msg: String?
)
