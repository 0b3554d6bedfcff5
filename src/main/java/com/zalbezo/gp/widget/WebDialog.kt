/*
 * Opens platform web pages in a full-screen dialog. webPageUrl adds the game's package, ids,
 * device ids and OS to the given params in one JSON object, Base64-encodes it into the secret
 * query parameter and appends a language. WebDialog builds and shows the dialog, sets up its
 * WebView with JavaScript and DOM storage and loads that address. The dialog closes either from
 * the page through JsBridge or from Back once the WebView has no history.
 */
package com.zalbezo.gp.widget

import android.app.Activity
import android.app.Dialog
import android.view.KeyEvent
import android.view.Window
import android.webkit.JavascriptInterface
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import com.appsflyer.AppsFlyerLib
import com.zalbezo.eyousdklib.R
import com.zalbezo.gp.utils.Base64
import com.zalbezo.gp.utils.DeviceUtils
import com.zalbezo.gp.utils.LogUtil
import org.json.JSONObject

/** The address of a page on the platform's web host, its parameters sent as a Base64 JSON secret. */
fun webPageUrl(activity: Activity, page: String, params: Map<String, String>): String {
    // Keys put below overwrite any param of the same name.
    val secretObj = JSONObject(params)
    secretObj.put("game", activity.packageName)
    secretObj.put("gameid", activity.getString(R.string.zalbezo_id))
    secretObj.put("secret", activity.getString(R.string.zalbezo_client_secret))
    // A null Android ID is sent as the text "null".
    secretObj.put("deviceid", DeviceUtils.getAndroidId(activity).toString())
    secretObj.put("appsflyer_id", AppsFlyerLib.getInstance().getAppsFlyerUID(activity))
    secretObj.put("OS", 1)
    // The language comes from the currency_code resource: "TWD" gives "zh-tw", and anything else
    // gives "en-US".
    val language = if (activity.getString(R.string.currency_code) == "TWD") "zh-tw" else "en-US"
    return "https://activity.example/$page/?secret=" + Base64.encode(secretObj.toString().toByteArray()) + "&language=" + language
}

/**
 * A full-screen dialog showing one page of the platform's web host, shown as it is built. The page
 * closes it through the JS bridge "android" (closeJs), or Back when the page has no history left.
 */
open class WebDialog(private val activity: Activity, page: String, params: Map<String, String>) {
    private val dialog = Dialog(activity, R.style.CommonDialogStyle)
    private val webView: WebView

    init {
        dialog.window!!.attributes.windowAnimations = R.style.DialogAnimation
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.dialog_cash)
        dialog.setCancelable(false)
        dialog.show()
        webView = dialog.findViewById(R.id.web)
        webView.webViewClient = WebViewClient()
        webView.settings.javaScriptEnabled = true
        webView.settings.domStorageEnabled = true
        webView.settings.cacheMode = WebSettings.LOAD_NO_CACHE
        webView.addJavascriptInterface(JsBridge(), "android")
        // Acts only on the first Back release, so one press steps back through page history once;
        // with no history left it dismisses the dialog.
        dialog.setOnKeyListener { _, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_BACK && event.repeatCount == 0 && event.action == KeyEvent.ACTION_UP) {
                if (webView.canGoBack()) webView.goBack() else dialog.dismiss()
            }
            // Returning false leaves every key unconsumed.
            false
        }
        val url = webPageUrl(activity, page, params)
        LogUtil.d("$page url loading")
        webView.loadUrl(url)
    }

    inner class JsBridge {
        @JavascriptInterface
        fun closeJs() {
            // Bridge calls arrive off the UI thread, so dismissing and destroying are posted to
            // it.
            activity.runOnUiThread {
                dialog.dismiss()
                webView.destroy()
            }
        }
    }
}
