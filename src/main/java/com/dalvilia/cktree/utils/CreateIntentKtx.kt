/*
 * Provides extension helpers that build Intents from a Context or a Fragment. When the context is
 * not an Activity, they add FLAG_ACTIVITY_NEW_TASK, which Android needs to start an activity from
 * a context outside an Activity. The Fragment versions use the fragment's context and skip the
 * flag when that context is null.
 */
package com.dalvilia.cktree.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.fragment.app.Fragment

/**
 * An Activity leaves the intent unchanged, while any other Context, such as an Application or a
 * Service, gets the NEW_TASK flag added.
 */
fun Context.handlerIntentFlag(intent: Intent) {
    when (this) {
        is Activity -> return
        else -> intent.apply {
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
    }
}

fun Context.createChooserIntent(intent: Intent, title: CharSequence? = ""): Intent {
    val rIntent = Intent.createChooser(intent, title)
    // The flag goes on the chooser wrapper, which is the intent actually started, not on the
    // intent it wraps.
    handlerIntentFlag(rIntent)
    return rIntent
}

fun Fragment.createChooserIntent(intent: Intent, title: CharSequence? = ""): Intent {
    val rIntent = Intent.createChooser(intent, title)
    context?.handlerIntentFlag(rIntent)
    return rIntent
}

fun Context.createIntent(): Intent {
    return Intent().apply {
        handlerIntentFlag(this)
    }
}

fun Context.createIntent(clazz: Class<*>): Intent {
    return Intent(this, clazz).apply {
        handlerIntentFlag(this)
    }
}

fun Context.createIntent(action: String): Intent {
    return Intent(action).apply {
        handlerIntentFlag(this)
    }
}

fun Fragment.createIntent(): Intent {
    return Intent().apply {
        context?.handlerIntentFlag(this)
    }
}

fun Fragment.createIntent(clazz: Class<*>): Intent {
    return Intent(context, clazz).apply {
        context?.handlerIntentFlag(this)
    }
}

fun Fragment.createIntent(action: String): Intent {
    return Intent(action).apply {
        context?.handlerIntentFlag(this)
    }
}
