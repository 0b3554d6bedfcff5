/*
 * Sends named events with string values to AppsFlyer, logging each one first. Game events carry
 * server, role, uid and level, and payment events carry a currency and an amount. payAfTrack takes
 * its currency from init, so init must run before it.
 */
package com.zalbezo.gp.af

import android.content.Context
import com.appsflyer.AppsFlyerLib
import com.zalbezo.gp.utils.LogUtil
import com.zalbezo.gp.utils.SingletonHolder

/**
 * Tracking through AppsFlyer: the game's events and the payment events.
 */
class LaunchMonitor private constructor(private val context: Context) {

    companion object : SingletonHolder<LaunchMonitor, Context>(::LaunchMonitor)

    /**
     * Stays empty until init runs, and only payAfTrack reads it.
     */
    private var currencyCode = ""

    fun init(currencyCode: String) {
        this.currencyCode = currencyCode
    }

    fun track(serverId: String, roleId: String, sdkUid: String, level: String, event: String) {
        logEvent(event, mapOf("server_id" to serverId, "role_id" to roleId, "uid" to sdkUid, "level" to level))
    }

    /** Before a payment starts. */
    fun payPreTrack(currency: String, amount: String) {
        logEvent("af_initiated_checkout", mapOf("af_currency" to currency, "af_price" to amount))
    }

    /** After the server verified a payment. */
    fun payTrack(currency: String, amount: String) {
        logEvent("pay_success", mapOf("af_currency" to currency, "af_revenue" to amount))
    }

    /** The client-side purchase event, sent when the server's af_report_topup asks for it. */
    fun payAfTrack(amount: String) {
        logEvent("af_purchase", mapOf("af_currency" to currencyCode, "af_revenue" to amount))
    }

    private fun logEvent(event: String, values: Map<String, Any>) {
        LogUtil.d("track $event $values")
        // values is copied into a HashMap before it goes to AppsFlyer's logEvent with the context
        // given at construction.
        AppsFlyerLib.getInstance().logEvent(context, event, HashMap(values))
    }
}
