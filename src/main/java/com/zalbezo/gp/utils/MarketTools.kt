/*
 * Opens an app's store page in one chosen market app, and only logs when that app is missing.
 */
package com.zalbezo.gp.utils

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri

object MarketTools {
    /**
     * Opens the store page of packageName in the market app marketPackage.
     */
    fun startMarket(activity: Activity, packageName: String, marketPackage: String) {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$packageName"))
        // Binding the intent to marketPackage keeps other apps from handling it, so a missing
        // market app makes startActivity throw instead.
        intent.setPackage(marketPackage)
        try {
            activity.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            // The caller gets no result either way.
            LogUtil.d("no market app $marketPackage")
        }
    }
}
