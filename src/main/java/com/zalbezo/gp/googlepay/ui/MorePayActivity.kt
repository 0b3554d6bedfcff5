/*
 * Fills the activity with a JavaScript-enabled WebView and loads the morepay page for the role
 * named in the intent's extras.
 */
package com.zalbezo.gp.googlepay.ui

import android.app.Activity
import android.os.Bundle
import android.webkit.WebView
import android.webkit.WebViewClient
import com.zalbezo.gp.widget.webPageUrl

/** The web pay page of the role given in the extras roleId, serverId, sdkUid and cText. */
class MorePayActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val webView = WebView(this)
        setContentView(webView)
        webView.webViewClient = WebViewClient()
        webView.settings.javaScriptEnabled = true
        // Each extra maps to its request key; for example, extra roleId "42" becomes roleid=42,
        // and a missing extra sends an empty string.
        val params = listOf("roleId" to "roleid", "serverId" to "serverid", "sdkUid" to "uid", "cText" to "ctext")
            .associate { (extra, key) -> key to (intent.getStringExtra(extra) ?: "") }
        webView.loadUrl(webPageUrl(this, "morepay", params))
    }
}
