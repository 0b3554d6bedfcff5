/*
 * Answers of PayOrderReporterImpl's prepay and payback reports; code may carry a failed request's
 * message instead.
 */
package com.zalbezo.gp.pay.callback

/** What reportPrePay and reportPayBack answer: the purchase may be consumed, or an error code. */
interface ConsumeCallback {
    fun consumePurchase(receiptToken: String)

    fun consumeRefund(receiptToken: String)

    fun onPayResultCode(receiptToken: String, code: String)
}
