/*
 * Top-level tab list response wrapper with status fields and an optional payload.
 */
package com.dalvilia.cktree.ui.template.entity

data class TemplateTabRsp(
    var code: Int?,
    var message: String?,
    var success: Boolean?,
    var time: Long?,
    var value: TemplateTabValue?
)
