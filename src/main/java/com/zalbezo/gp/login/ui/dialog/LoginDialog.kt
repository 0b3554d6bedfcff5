/*
 * Chooses at construction between a silent login with the stored type and identity and the login
 * dialog. Guest login uses the Android id, while Google and Facebook first get an id through their
 * managers. Every path ends in login, which posts the type and identity to the platform server's
 * login path. Success stores the values and closes the dialog; any failure toasts and tells the
 * listener but keeps the dialog open for another try.
 */
package com.zalbezo.gp.login.ui.dialog

import android.app.Activity
import android.app.Dialog
import android.view.View
import android.view.Window
import com.zalbezo.eyousdklib.R
import com.zalbezo.gp.bean.ResultData
import com.zalbezo.gp.ext.toastShort
import com.zalbezo.gp.facebook.FacebookManager
import com.zalbezo.gp.google.GoogleServiceManager
import com.zalbezo.gp.listener.OnLoginListener
import com.zalbezo.gp.network.post
import com.zalbezo.gp.utils.DeviceUtils
import com.zalbezo.gp.utils.LogUtil
import com.zalbezo.gp.utils.SpUtils

/**
 * Constructing it logs in: again with the stored account, unless changeAccount asked for a new
 * one, otherwise through a dialog with guest, Google and Facebook login. The platform server
 * answers the player's uid and area values, which are stored before the listener hears the uid.
 */
class LoginDialog(private val activity: Activity, private val onLoginListener: OnLoginListener) {
    /**
     * Created even when no dialog is shown, so login can always call dismiss.
     */
    private val dialog = Dialog(activity, R.style.CommonDialogStyle)

    init {
        val loginType = SpUtils.getSpValue(activity, "loginType", "")
        val identity = SpUtils.getSpValue(activity, "loginIdentity", "")
        // Example: a stored identity "abc" with isChangeAccount "0" logs in again at once, while
        // an empty identity, or isChangeAccount "1", shows the dialog.
        if (identity.isNotEmpty() && SpUtils.getSpValue(activity, "isChangeAccount", "0") != "1") {
            login(loginType, identity)
        } else {
            showDialog()
        }
    }

    private fun showDialog() {
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.dialog_login)
        dialog.setCancelable(false)
        dialog.findViewById<View>(R.id.btn_guest).setOnClickListener {
            // A null Android id logs in with an empty identity.
            login("guest", DeviceUtils.getAndroidId(activity) ?: "")
        }
        dialog.findViewById<View>(R.id.btn_google).setOnClickListener {
            GoogleServiceManager.signIn(activity) { signedIn("google", it) }
        }
        dialog.findViewById<View>(R.id.btn_facebook).setOnClickListener {
            FacebookManager.login(activity) { signedIn("facebook", it) }
        }
        dialog.show()
    }

    private fun signedIn(loginType: String, result: Result<String>) {
        // A failure without a message reports the login type instead, for example "google".
        result.onSuccess { login(loginType, it) }.onFailure { fail(it.message ?: loginType) }
    }

    private fun login(loginType: String, identity: String) {
        post(activity, "login", mapOf("type" to loginType, "identity" to identity), ResultData::class.java, { result ->
            val uid = result.data?.get("uid")
            if (result.status == "1" && uid != null) {
                SpUtils.putSpValue(activity, "loginType", loginType)
                SpUtils.putSpValue(activity, "loginIdentity", identity)
                // When the answer lacks them, localCurrency defaults to "0" and continentId to
                // "1". All four values are stored before the listener hears the uid.
                SpUtils.putSpValue(activity, "localCurrency", result.data["localCurrency"] ?: "0")
                SpUtils.putSpValue(activity, "continentId", result.data["continentId"] ?: "1")
                LogUtil.d("login uid:$uid")
                dialog.dismiss()
                onLoginListener.onLoginSuccessful(uid)
            } else {
                fail(result.msg ?: "login refused")
            }
        }, ::fail)
    }

    private fun fail(message: String) {
        activity.toastShort(message)
        onLoginListener.onLoginFailed(message)
    }
}
