/*
 * Also receives querySkuAndPay, from SkuQueryCallback, when reportPay's order succeeds.
 */
package com.zalbezo.gp.pay.callback

/** What reportPay answers: the order is created (querySkuAndPay), refused or not sent. */
interface PayCallback : SkuQueryCallback {
    fun onPayFailed(error: String)

    fun onPayError(error: String)
}
