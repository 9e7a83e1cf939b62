package com.dalvilia.cktree.ui.tool.helper

/**
 * 文字变图使用的一张参考图输入。
 *
 * 优先级：
 * 1. 以 http(s) 开头的远程图优先（second 先于 first）。
 * 2. 没有远程图时使用 first 作为本地路径。
 * 3. 两者都为空时返回空字符串。
 */
data class ToolChangeTextImageSource(
    val localPath: String,
    val remoteUrl: String
) {
    companion object {
        fun from(first: String?, second: String?): ToolChangeTextImageSource {
            // Values are trimmed before the scheme check. second is tested before first.
            val remote = listOf(second, first).mapNotNull { it?.trim() }
                .firstOrNull { it.startsWith("https://") || it.startsWith("http://") }
            if (remote != null) return ToolChangeTextImageSource("", remote)
            // If neither value is a URL, second is ignored. first is kept untrimmed, and null
            // becomes an empty path.
            return ToolChangeTextImageSource(first.orEmpty(), "")
        }
    }
}
