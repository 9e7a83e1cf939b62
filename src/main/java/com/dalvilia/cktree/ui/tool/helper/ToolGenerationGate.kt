/*
 * Gates generation entry points, returning true only when input is ready and the user is VIP.
 * Missing input fires onMissingReady, and a non-VIP user then also gets onVipRequired in the same
 * call.
 */
package com.dalvilia.cktree.ui.tool.helper

object ToolGenerationGate {
    const val GENERATION_INPUT_REQUIRED_TIP = "请上传图片"

    /**
     * 生成入口的统一前置门禁。
     *
     * 未 ready 时调用 onMissingReady；VIP 未通过时调用 onVipRequired。
     * 两项都通过才返回 true。
     */
    fun requireReady(
        isReady: Boolean,
        isVip: Boolean,
        onMissingReady: () -> Unit,
        onVipRequired: () -> Unit
    ): Boolean {
        if (!isReady) {
            onMissingReady()
            if (!isVip) {
                onVipRequired()
            }
            return false
        }
        if (!isVip) {
            onVipRequired()
            return false
        }
        return true
    }
}
