/*
 * Process-wide Application holder set by App.onCreate; reading it earlier throws.
 */
package com.dalvilia.cktree.app

import android.app.Application

object AppHolder {

    lateinit var context: Application
}
