/*
 * Encodes bytes as one unbroken line of standard Base64.
 */
package com.zalbezo.gp.utils

object Base64 {
    /** Standard Base64, without line breaks. */
    fun encode(bytes: ByteArray): String = android.util.Base64.encodeToString(bytes, android.util.Base64.NO_WRAP)
}
