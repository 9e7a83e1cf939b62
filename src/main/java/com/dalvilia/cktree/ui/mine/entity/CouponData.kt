/*
 * Holds the coupon list of a coupon payload, which may be null.
 */
package com.dalvilia.cktree.ui.mine.entity

data class CouponData(
    var coupo: List<Coupon>?
)
