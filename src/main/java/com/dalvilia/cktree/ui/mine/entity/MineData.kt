/*
 * Immutable record of a required name with optional texts, a drawable resource, an Activity class,
 * a boolean flag and a URL.
 */
package com.dalvilia.cktree.ui.mine.entity

import android.app.Activity
import androidx.annotation.DrawableRes

data class MineData(
    val name: String,
    val value: String? = "",
    val des: String? = "",
    @DrawableRes val iconRes: Int = 0,
    val targetActivity: Class<out Activity>? = null,
    val isLogin: Boolean = true,
    val url: String = ""
)
