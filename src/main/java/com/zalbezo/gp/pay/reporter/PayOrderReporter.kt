/*
 * Declares the four platform server reports of a Google payment: the order, its verification, the
 * report before consuming, and the payback report. Each one answers through its own callback type.
 */
package com.zalbezo.gp.pay.reporter

import android.app.Activity
import com.zalbezo.gp.pay.callback.ConsumeCallback
import com.zalbezo.gp.pay.callback.PayCallback
import com.zalbezo.gp.pay.callback.PayResultCallback

/** Reports each step of a Google payment to the platform server. */
interface PayOrderReporter {
    /**
     * In PayOrderReporterImpl, skuType and isConsumeOrder come back unchanged in querySkuAndPay.
     */
    fun reportPay(activity: Activity, sdkUid: String, serverId: String, roleId: String, cpOrderId: String, sku: String,
                  product: String, amount: String, coinName: String, cText: String, skuType: String,
                  isConsumeOrder: String, callback: PayCallback)

    fun reportPurchaseResult(activity: Activity, orderId: String, packageName: String, receiptToken: String,
                             payAccountRegion: String, payAccount: String, callback: PayResultCallback)

    /**
     * reportPrePay and reportPayBack both answer through ConsumeCallback.
     */
    fun reportPrePay(activity: Activity, sdkUid: String, serverId: String, roleId: String, packageName: String,
                     sku: String, receiptToken: String, callback: ConsumeCallback)

    fun reportPayBack(activity: Activity, orderId: String, packageName: String, receiptToken: String,
                      callback: ConsumeCallback)
}
