/*
 * Does decimal arithmetic on numeric strings with BigDecimal. multiply, divide and format round
 * half-up to the given scale, two places by default, while add and subtract keep the exact
 * result's scale. The string-taking methods throw NumberFormatException on non-numeric input,
 * except formatPrice.
 */
package com.dalvilia.cktree.utils

import java.math.BigDecimal
import java.math.RoundingMode

object PaymentCalculator {

    fun add(num1: String, num2: String): BigDecimal {
        return BigDecimal(num1).add(BigDecimal(num2))
    }

    fun subtract(num1: String, num2: String): BigDecimal {
        return BigDecimal(num1).subtract(BigDecimal(num2))
    }

    fun multiply(num1: String, num2: String, scale: Int = 2): BigDecimal {
        return BigDecimal(num1).multiply(BigDecimal(num2))
            .setScale(scale, RoundingMode.HALF_UP)
    }

    /**
     * For example, divide("10", "3") gives 3.33; a zero divisor throws ArithmeticException.
     */
    fun divide(num1: String, num2: String, scale: Int = 2): BigDecimal {
        return BigDecimal(num1)
            .divide(BigDecimal(num2), scale, RoundingMode.HALF_UP) // 显式指定除尽 不尽的 默认两位小数
    }

    fun format(num: String, scale: Int = 2): BigDecimal {
        return BigDecimal(num).setScale(scale, RoundingMode.HALF_UP)
    }

    fun formatPrice(s: String?): String {
        if (s.isNullOrBlank()) return ""
        return try {
            // For example, "12.50" becomes "12.5" and "100.00" becomes "100"; unparsable text is
            // returned as given.
            BigDecimal(s).stripTrailingZeros().toPlainString()
        } catch (e: Exception) {
            s
        }
    }

    fun isGreaterThanZero(value: BigDecimal): Boolean {
        return value > BigDecimal.ZERO
    }
}
