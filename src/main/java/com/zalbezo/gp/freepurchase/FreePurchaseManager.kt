/*
 * Posts the payment's uid, server, role, product, amount, Google sku, order id and ctext to the
 * platform server's pay/free path. It answers only by toast: success for Status "1", otherwise the
 * payment-fail text and a colon, followed by the server's Msg or the request's error.
 */
package com.zalbezo.gp.freepurchase

import android.app.Activity
import com.zalbezo.eyousdklib.R
import com.zalbezo.gp.bean.ResultData
import com.zalbezo.gp.ext.toastShort
import com.zalbezo.gp.model.PayParam
import com.zalbezo.gp.network.post
import com.zalbezo.gp.utils.SingletonHolder

/**
 * A purchase that the platform server grants without billing, when its free-buy activity is on.
 */
class FreePurchaseManager private constructor(private val activity: Activity) {

    companion object : SingletonHolder<FreePurchaseManager, Activity>(::FreePurchaseManager)

    fun freePurchase(payParam: PayParam) {
        /**
         * A null ctext goes out as an empty string; the other fields are sent as they are.
         */
        val params = mapOf("uid" to payParam.sdkuid, "serverid" to payParam.serverId, "roleid" to payParam.roleid,
            "product" to payParam.product, "amount" to payParam.amount, "sku" to payParam.googleSku,
            "cporderid" to payParam.cpOrderId, "ctext" to (payParam.ctext ?: ""))
        val failed = activity.getString(R.string.payment_fail_text) + ":"
        post(activity, "pay/free", params, ResultData::class.java, {
            if (it.status == "1") activity.toastShort(R.string.payment_successful_text) else activity.toastShort(failed + it.msg)
        }, { activity.toastShort(failed + it) })
    }
}
