/*
 * Mutable data holder for a QR code string plus countdown and expiry values, where expireTime
 * defaults to null.
 */
package com.dalvilia.cktree.ui.mine.entity

data class WXCodeData(
    var countdown: Int?,
    var expirein: Int?,
    var qrcode: String?,
    var expireTime: Long? = null
)
