/*
 * Mutable record of numeric amounts and their remaining counterparts, with reset, sell and note
 * fields; every property is nullable.
 */
package com.dalvilia.cktree.ui.mine.entity

data class Numberdetail(

    var free: Double?,

    var note: String?,

    var oil: Double?,

    var quantity: Double?,

    var remainingfree: Double?,

    var remainingquantity: Double?,

    var resettime: String?,

    var resetunit: Int?,

    var sellgroup: Int?,

    var sellname: String?,

    var svipquantity: Double?
)
