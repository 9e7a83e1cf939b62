/*
 * Holds one coupon, with its validity times and price kept as strings.
 */
package com.dalvilia.cktree.ui.mine.entity

data class Coupon(
    var coupoid: String?,
    var desc: String?,
    var endtime: String?,
    var starttime: String?,
    var price: String?,
    var productid: List<String>?
)
