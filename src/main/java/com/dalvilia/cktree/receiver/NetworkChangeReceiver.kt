/*
 * Posts a NetworkChangeEvent on the default EventBus when connectivity changes. It announces every
 * loss, but a connection only when the stored "has_network" flag (default true) says the network
 * was down.
 */
package com.dalvilia.cktree.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.dalvilia.cktree.event.NetworkChangeEvent
import com.dalvilia.cktree.utils.NetWorkUtil
import com.dalvilia.cktree.utils.Preference
import org.greenrobot.eventbus.EventBus

class NetworkChangeReceiver : BroadcastReceiver() {

    private var hasNetwork by Preference("has_network", true)

    override fun onReceive(context: Context, intent: Intent) {
        val isNetworkConnected = NetWorkUtil.isNetworkConnected(context)
        if (!isNetworkConnected) {
            EventBus.getDefault().post(NetworkChangeEvent(isNetworkConnected))
            return
        }

        // If the stored flag is false and the device is now connected, true != false, so true is
        // posted; if the flag is true, nothing is posted.
        if (isNetworkConnected != hasNetwork) {
            EventBus.getDefault().post(NetworkChangeEvent(true))
        }
    }
}
