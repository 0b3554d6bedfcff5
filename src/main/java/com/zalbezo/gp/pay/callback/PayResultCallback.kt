/*
 * Answers of reportPurchaseResult, which passes receiptToken and payAccount back unchanged.
 */
package com.zalbezo.gp.pay.callback

/** What reportPurchaseResult answers: the purchase is verified and credited, or an error code. */
interface PayResultCallback {
    fun reportPaySuccess(receiptToken: String, payAccount: String)

    fun onPayResultError(receiptToken: String, code: String)
}
