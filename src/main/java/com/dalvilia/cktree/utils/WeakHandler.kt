package com.dalvilia.cktree.utils

import android.os.Handler
import android.os.Looper

/**
 * Main-thread handler that hands messages to [callback]; it holds no outer class, so its owner
 * keeps the callback alive by keeping the handler.
 */
class WeakHandler(callback: Handler.Callback) : Handler(Looper.getMainLooper(), callback)
