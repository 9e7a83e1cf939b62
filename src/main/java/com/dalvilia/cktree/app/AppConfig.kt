/*
 * Holds mutable shared values; BaseApplication.initSDK replaces df with the app channel only while
 * df is still empty, so a df set earlier is kept.
 */
package com.dalvilia.cktree.app

/**
 * Process-wide values shared by requests and reports; Java reads and writes them as static fields.
 */
object AppConfig {
    /** Channel sent as base "df" on every request. */
    @JvmField
    var df: String = ""

    /** Channel used by the retention/registration reports. */
    @JvmField
    var appChannel: String = ""

    /** Store ad track id sent as base "adtrackerid". */
    @JvmField
    var trackId: String = ""

    @JvmField
    var androidId: String = ""

    /** Cleared after a successful login. */
    @JvmField
    var isBan: Boolean = false

    /** Paid tools check VIP status before running. */
    @JvmField
    var needVipCheck: Boolean = true
}
