/*
 * Helpers that filter coupons by product id and open the VIP center on a chosen tab.
 */
@file:JvmName("VipCenterActivityKt")

package com.dalvilia.cktree.ui.mine.activity

import android.content.Context
import android.content.Intent
import com.dalvilia.cktree.ui.mine.entity.Coupon

/**
 * Null or empty input gives an empty list. Otherwise it keeps coupons whose productid contains
 * productId as a substring, so "p10" matches "p1", and it skips a null productid.
 */
fun List<Coupon>?.findCouponsByProductId(productId: String?): List<Coupon> {
    if (isNullOrEmpty()) {
        return emptyList()
    }
    val result = mutableListOf<Coupon>()
    forEach { coupon ->
        if (coupon.productid?.contains(productId) == true) result.add(coupon)
    }
    return result
}

fun Context.startVipCenterActivity(tabIndex: Int = 0) {
    val intent = Intent(this, VipCenterActivity::class.java)
    intent.putExtra(VipCenterActivity.TAB_INDEX, tabIndex)
    startActivity(intent)
}
