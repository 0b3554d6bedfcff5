package com.zalbezo.gp.cashdialog

import android.webkit.WebChromeClient

/** The cash page's chrome client: the WebView's default handling of dialogs, titles and progress. */
class CashChromeClient : WebChromeClient()
