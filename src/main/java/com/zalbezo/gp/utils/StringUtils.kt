/*
 * String helpers; getCurrencyCode only trims and uppercases, so " usd " becomes "USD".
 */
package com.zalbezo.gp.utils

object StringUtils {
    fun isNullOrEmpty(s: String?): Boolean = s == null || s.isEmpty()

    /**
     * The payer's currency, the first part of the "currency$amount" profile id of a purchase. An
     * empty part stays empty.
     */
    fun getCurrencyCode(code: String): String = code.trim().uppercase()
}
