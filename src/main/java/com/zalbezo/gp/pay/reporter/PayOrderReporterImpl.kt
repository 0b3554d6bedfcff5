/*
 * Posts each payment step to its own path on the platform server (pay/order, pay/verify,
 * pay/prepay and pay/back), all through report, which sorts every answer three ways. Status "1"
 * calls the step's success method, any other answer calls its refusal method, and a failed request
 * calls its error method. Values the callback needs, such as receiptToken, sku and amount, come
 * from the call's own arguments rather than from the answer.
 */
package com.zalbezo.gp.pay.reporter

import android.app.Activity
import com.zalbezo.gp.bean.ResultData
import com.zalbezo.gp.network.post
import com.zalbezo.gp.pay.callback.ConsumeCallback
import com.zalbezo.gp.pay.callback.PayCallback
import com.zalbezo.gp.pay.callback.PayResultCallback

class PayOrderReporterImpl : PayOrderReporter {

    /** onOk hears an answer with Status "1", onRefused any other answer, onError a failed request. */
    private fun report(activity: Activity, path: String, params: Map<String, String>, onOk: (ResultData) -> Unit,
                       onRefused: (ResultData) -> Unit, onError: (String) -> Unit) {
        post(activity, path, params, ResultData::class.java, { if (it.status == "1") onOk(it) else onRefused(it) }, onError)
    }

    override fun reportPay(activity: Activity, sdkUid: String, serverId: String, roleId: String, cpOrderId: String,
                           sku: String, product: String, amount: String, coinName: String, cText: String,
                           skuType: String, isConsumeOrder: String, callback: PayCallback) {
        val params = mapOf("uid" to sdkUid, "serverid" to serverId, "roleid" to roleId, "cporderid" to cpOrderId,
            "sku" to sku, "product" to product, "amount" to amount, "coin" to coinName, "ctext" to cText,
            "consume" to isConsumeOrder, "package" to activity.packageName)
        // Only orderId comes from the answer, and a missing orderId is passed on as an empty
        // string.
        report(activity, "pay/order", params,
            { callback.querySkuAndPay(it.data?.get("orderId") ?: "", sku, amount, skuType, isConsumeOrder) },
            { callback.onPayFailed(it.msg ?: "order refused") }, callback::onPayError)
    }

    override fun reportPurchaseResult(activity: Activity, orderId: String, packageName: String, receiptToken: String,
                                      payAccountRegion: String, payAccount: String, callback: PayResultCallback) {
        // payAccount goes out under the amount key and comes back unchanged in reportPaySuccess.
        val params = mapOf("orderid" to orderId, "package" to packageName, "token" to receiptToken,
            "region" to payAccountRegion, "amount" to payAccount)
        // Refusals pass the server's Code, or "" when it is absent. Failed requests pass their
        // message in the same code slot, for example "HTTP 500 from" followed by the URL.
        report(activity, "pay/verify", params, { callback.reportPaySuccess(receiptToken, payAccount) },
            { callback.onPayResultError(receiptToken, it.code ?: "") }, { callback.onPayResultError(receiptToken, it) })
    }

    override fun reportPrePay(activity: Activity, sdkUid: String, serverId: String, roleId: String, packageName: String,
                              sku: String, receiptToken: String, callback: ConsumeCallback) {
        val params = mapOf("uid" to sdkUid, "serverid" to serverId, "roleid" to roleId, "package" to packageName,
            "sku" to sku, "token" to receiptToken)
        // A Status "1" answer allows consuming the purchase; otherwise the code is handled as in
        // reportPurchaseResult.
        report(activity, "pay/prepay", params, { callback.consumePurchase(receiptToken) },
            { callback.onPayResultCode(receiptToken, it.code ?: "") }, { callback.onPayResultCode(receiptToken, it) })
    }

    override fun reportPayBack(activity: Activity, orderId: String, packageName: String, receiptToken: String,
                               callback: ConsumeCallback) {
        val params = mapOf("orderid" to orderId, "package" to packageName, "token" to receiptToken)
        // Works like reportPrePay, except that success calls consumeRefund.
        report(activity, "pay/back", params, { callback.consumeRefund(receiptToken) },
            { callback.onPayResultCode(receiptToken, it.code ?: "") }, { callback.onPayResultCode(receiptToken, it) })
    }
}
