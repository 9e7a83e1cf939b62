/*
 * Holds one product record as a mutable data class, and implements Serializable so instances can
 * go through Java object serialization.
 */
package com.dalvilia.cktree.ui.mine.entity

import java.io.Serializable

/**
 * Only duration, realprice and btnPrice must be passed and are non-null; couponId is also non-null
 * but defaults to "0", and all other fields accept null.
 */
data class VipProducts(
    var alias: String?,
    var duration: String,
    var firstpromoteprice:String?,
    var id: Int?,
    var lg: String?,
    var note: String?,
    var orginalprice: Int?,
    var productid: String?,
    var productimg: String?,
    var productname: String?,
    var producttype: Int?,
    var quantity: Int?,
    var realprice: String,
    var sellquantity: String?,
    var sort: Int?,
    var subtitle: String?,
    var title: String?,
    var appnote: String?,
    var issubscribe: Int?,
    var isview: Int?,
    var appsubtitle: String?,
    var couponId:String = "0",
    var btnPrice:String
): Serializable
