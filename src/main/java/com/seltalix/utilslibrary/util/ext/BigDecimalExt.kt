/*
 * Turns decimal values into plain strings without trailing zeros.
 */
package com.seltalix.utilslibrary.util.ext

import java.math.BigDecimal

class BigDecimalExt

/**
 * 去除BigDecimal的尾零
 */
fun BigDecimal.removeBigDecimalZero(): String {
    return if (this.compareTo(BigDecimal.ZERO) == 0) {
        "0"
    } else {
        // toPlainString avoids exponent form, so 1230.0 becomes 1230 rather than 1.23E+3.
        this.stripTrailingZeros().toPlainString()
    }
}

/**
 * 去除字符串的尾零
 */
fun String.removeBigDecimalZero(): String {
    // Non-blank text that is not numeric makes the BigDecimal constructor throw
    // NumberFormatException.
    return if (this.isBlank()) {
        ""
    } else {
        BigDecimal(this).removeBigDecimalZero()
    }
}
