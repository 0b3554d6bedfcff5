/*
 * reportPay calls it on success with the server's orderId, or an empty string.
 */
package com.zalbezo.gp.pay.callback

interface SkuQueryCallback {
    /** The server created the order: query the sku's details and launch the billing flow. */
    fun querySkuAndPay(orderId: String, sku: String, amount: String, skuType: String, isConsumeOrder: String)
}
