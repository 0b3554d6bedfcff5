/*
 * Shows a full-screen dialog that the user cannot cancel, holding a WebView that loads a cashback
 * web page. The player and game identifiers are packed into a JSON object, Base64-encoded and sent
 * as the secret query parameter, followed by a language parameter chosen from the currency code.
 * The init block runs setupDialog, bindKeyListener and then onCreated, so the dialog is shown and
 * webView is assigned before any key event can reach it. The page is closed either by the back key
 * or by page script calling closeJs through the "android" bridge, and only closeJs destroys the
 * WebView.
 */
package com.zalbezo.gp.cashdialog

import android.app.Activity
import android.app.Dialog
import android.content.pm.ApplicationInfo
import android.os.Build
import android.view.KeyEvent
import android.view.View
import android.view.Window
import android.view.WindowManager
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

/**
 * The six string parameters are read only in setupDialog, as JSON fields; activity also supplies
 * resources, the package name and the UI thread used by closeJs.
 */
class CashDialog(private val activity: Activity, private val serverId: String, private val serverName: String,
                 private val roleId: String, private val roleName: String, private val sdkUid: String, private val level: String) {
    private val dialog = Dialog(activity, R.style.CommonDialogStyle)
    /**
     * This is assigned in setupDialog once the content view is set; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var webView: WebView

    /**
     * This holds a query fragment that starts with "&", because it is appended right after the
     * secret parameter.
     */
    private var language = ""

    init {
        setupDialog()
        bindKeyListener()
        onCreated()
    }

    private fun setupDialog() {
        dialog.window!!.attributes.windowAnimations = R.style.DialogAnimation
        dialog.window!!.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE or WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN)
        // Android requires window features to be requested before setContentView adds content, or
        // the call throws.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.dialog_cash)
        dialog.setCancelable(false)
        val params = dialog.window!!.attributes
        params.systemUiVisibility = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_FULLSCREEN or View.SYSTEM_UI_FLAG_IMMERSIVE
        dialog.window!!.attributes = params
        var uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_FULLSCREEN or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
        // On KitKat and above, sticky immersive mode lets a swipe show the bars for a moment;
        // older versions can only dim them with low profile.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            uiOptions = uiOptions or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
        } else {
            uiOptions = uiOptions or View.SYSTEM_UI_FLAG_LOW_PROFILE
        }
        dialog.window!!.decorView.systemUiVisibility = uiOptions
        dialog.show()
        webView = dialog.findViewById(R.id.web)
        // This switch is static, so it applies to every WebView in the process, and it is on only
        // when the app is built debuggable.
        WebView.setWebContentsDebuggingEnabled((activity.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0)
        webView.requestFocusFromTouch()
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing URLs
        // to an external browser.
        webView.webViewClient = WebViewClient()
        webView.webChromeClient = CashChromeClient()
        val settings = webView.settings
        settings.allowFileAccess = true
        settings.domStorageEnabled = true
        settings.databaseEnabled = true
        settings.cacheMode = WebSettings.LOAD_NO_CACHE
        settings.layoutAlgorithm = WebSettings.LayoutAlgorithm.NORMAL
        settings.useWideViewPort = true
        settings.loadWithOverviewMode = true
        settings.setSupportZoom(true)
        settings.javaScriptEnabled = true
        // Page script reaches the bridge as window.android, and only methods marked
        // @JavascriptInterface are callable from it.
        webView.addJavascriptInterface(JsBridge(), "android")
        // Every field is a string except "OS", which is the number 1; the device id is converted
        // with toString before it is stored.
        val secretObj = JSONObject()
        secretObj.put("game", activity.packageName)
        secretObj.put("gameid", activity.getString(R.string.zalbezo_id))
        secretObj.put("secret", activity.getString(R.string.zalbezo_client_secret))
        secretObj.put("serverid", this.serverId)
        secretObj.put("uid", this.sdkUid)
        secretObj.put("server", this.serverName)
        secretObj.put("roleid", this.roleId)
        secretObj.put("role", this.roleName)
        secretObj.put("deviceid", DeviceUtils.getAndroidId(activity).toString())
        secretObj.put("appsflyer_id", AppsFlyerLib.getInstance().getAppsFlyerUID(activity))
        secretObj.put("level", this.level)
        secretObj.put("OS", 1)
        // Only the exact code "TWD" selects zh-tw; any other currency code gets en-US.
        language = if (activity.getString(R.string.currency_code) == "TWD") {
            "&language=zh-tw"
        } else {
            "&language=en-US"
        }
        val jsonStr = secretObj.toString()
        val jsonBase64Str = Base64.encode(jsonStr.toByteArray())
        // The resulting URL has the form base?secret=<Base64 of the JSON>&language=en-US.
        val cashUrl = "https://activity.example/cashback/" + "?secret=" + jsonBase64Str + language
        LogUtil.d("cash url loading")
        webView.loadUrl(cashUrl)
    }

    /**
     * The listener always returns false, and because the dialog is not cancelable the default back
     * handling does not close it, so back only navigates or dismisses through the branch below.
     */
    private fun bindKeyListener() {
        //监听物理按键
        dialog.setOnKeyListener { dialogInterface, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                // Only the key's release acts, and held-down repeats are ignored, so one press goes
                // back one page and holding back does not walk through the whole history.
                if (event?.repeatCount == 0 && event.action == KeyEvent.ACTION_UP) {
                    if (webView.canGoBack()) {
                        webView.goBack()
                    } else {
                        dialog.dismiss()
                    }
                }
            }
            return@setOnKeyListener false
        }
    }

    private fun onCreated() {

    }

    /**
     * JS调用Android接口类
     */
    inner class JsBridge {
        /**
         * 关闭对话框并销毁WebView
         */
        @JavascriptInterface
        fun closeJs() {
            // Bridge methods run on a WebView background thread, and WebView methods must be
            // called on the UI thread, so all the work is posted there.
            activity.runOnUiThread {
                LogUtil.d("CashDialog closeJs")
                dialog.dismiss()
                webView.reload()
                webView.removeAllViews()
                // After destroy the WebView cannot be used again, so a new CashDialog has to be
                // built to show the page again.
                webView.destroy()
            }
        }
    }
}
