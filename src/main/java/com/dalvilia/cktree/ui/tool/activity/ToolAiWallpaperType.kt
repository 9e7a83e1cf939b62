/*
 * Maps the integer from the launch intent to a generation mode; fromValue turns any unknown value,
 * such as 0, into WALLPAPER.
 */
package com.dalvilia.cktree.ui.tool.activity

enum class ToolAiWallpaperType(val value: Int) {
    WALLPAPER(1),
    AVATAR(2),
    LOGO(3);

    companion object {
        fun fromValue(value: Int): ToolAiWallpaperType = when (value) {
            AVATAR.value -> AVATAR
            LOGO.value -> LOGO
            else -> WALLPAPER
        }
    }
}
