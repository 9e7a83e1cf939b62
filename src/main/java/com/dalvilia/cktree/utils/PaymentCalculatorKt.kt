/*
 * Trims trailing zeros from prices, e.g. "1.50" to "1.5"; blank or non-numeric strings come back
 * unchanged.
 */
@file:JvmName("PaymentCalculatorKt")

package com.dalvilia.cktree.utils

import java.math.BigDecimal

fun String.toPlainPrice(): String {
    if (isBlank()) return this
    return runCatching {
        BigDecimal(this).stripTrailingZeros().toPlainString()
    }.getOrDefault(this)
}

fun BigDecimal.toPlainPrice(): String {
    return stripTrailingZeros().toPlainString()
}
