/*
 * Opens HomeOtherActivity from any Context with an intent that carries no extras.
 */
package com.dalvilia.cktree.ui.home.activity

import android.content.Context
import android.content.Intent

fun Context.startHomeOtherActivity() {
    val intent = Intent(this, HomeOtherActivity::class.java)
    startActivity(intent)
}
