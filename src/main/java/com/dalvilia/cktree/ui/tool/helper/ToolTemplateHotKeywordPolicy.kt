package com.dalvilia.cktree.ui.tool.helper

internal object ToolTemplateHotKeywordPolicy {
    fun initialKeywords(cachedKeywords: List<String>): List<String> = cachedKeywords.normalize()

    fun selectKeywords(
        code: Int?,
        remoteKeywords: List<String>?,
        cachedKeywords: List<String>,
    ): List<String> {
        // Remote keywords are used only when the response code is not -1 and something remains after
        // normalizing.
        val normalizedRemote = remoteKeywords.normalize()
        return when {
            // code 为 -1（请求失败）时始终使用缓存；否则远端非空优先，为空时回退到缓存。
            code != -1 && normalizedRemote.isNotEmpty() -> normalizedRemote
            else -> cachedKeywords.normalize()
        }
    }

    /**
     * Null becomes empty, entries are trimmed, blanks are dropped, and duplicates and order are
     * kept.
     */
    private fun List<String>?.normalize(): List<String> = this.orEmpty()
        .map(String::trim)
        .filter(String::isNotBlank)
}
