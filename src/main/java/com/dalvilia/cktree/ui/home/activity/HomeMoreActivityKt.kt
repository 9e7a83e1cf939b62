/*
 * Builds the intent that opens HomeMoreActivity with an optional record, top-picks value and tab
 * position, and measures how many bytes a Parcelable takes once marshalled.
 */
package com.dalvilia.cktree.ui.home.activity

import android.content.Context
import android.content.Intent
import android.os.Parcel
import android.os.Parcelable
import android.util.Log
import com.dalvilia.cktree.ui.home.entity.Record
import com.dalvilia.cktree.ui.home.entity.TopPicksListValue

fun Context.startHomeMoreActivity(
    record: Record? = null,
    value: TopPicksListValue? = null,
    fromTag: String = "",
    tabPosition: Int = 0
) {
    val intent = Intent(this, HomeMoreActivity::class.java)
    // From_tag is written only together with a record, so a fromTag passed without a record is
    // dropped.
    if (record != null) {
        intent.putExtra("ITEM_KEY", record)
        intent.putExtra("From_tag", fromTag)
    }
    if (value != null) {
        intent.putExtra("ITEM_KEY_2", value)
    }
    // TAB_POSITION is always sent and defaults to 0.
    intent.putExtra("TAB_POSITION", tabPosition)
    startActivity(intent)
}

fun getParcelableSize(parcelable: Parcelable): Int {
    val parcel = Parcel.obtain()
    try {
        parcelable.writeToParcel(parcel, 0)
        val bytes = parcel.marshall()
        val size = bytes.size
        // The threshold is 1024*1024 bytes, and the logged KB use integer division, so 1,500,000
        // bytes logs as 1464 KB.
        if (size > 1024 * 1024) {
            Log.w("ParcelableCheck", "record Parcelable size ${size / 1024} KB exceeds Binder limit!")
        } else {
            Log.d("ParcelableCheck", "record Parcelable size OK: ${size / 1024} KB")
        }
        return bytes.size
    } finally {
        // Recycling in finally returns the parcel even when writeToParcel throws.
        parcel.recycle()
    }
}
