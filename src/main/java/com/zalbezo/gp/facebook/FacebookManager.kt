/*
 * Holds one callback manager and one pending result callback for Facebook login. initFacebook
 * registers the login callback, and login stores onResult and opens the login screen.
 * onActivityResult feeds the screen's result to the callback manager, which ends in finish.
 * initFacebook must run before login, and activity results must be forwarded here, or onResult is
 * never called.
 */
package com.zalbezo.gp.facebook

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.login.LoginManager
import com.facebook.login.LoginResult
import com.zalbezo.gp.utils.Base64
import com.zalbezo.gp.utils.LogUtil
import java.security.MessageDigest

/**
 * Facebook login. The result of the login screen comes back through the game activity's
 * onActivityResult, which EyouSdk forwards here.
 */
object FacebookManager {
    private val callbackManager = CallbackManager.Factory.create()
    /**
     * Holds at most one pending caller, so a second login before the first ends replaces it and
     * the first caller never hears.
     */
    private var onLogin: ((Result<String>) -> Unit)? = null

    fun initFacebook(activity: Activity) {
        LoginManager.getInstance().registerCallback(callbackManager, object : FacebookCallback<LoginResult> {
            override fun onSuccess(result: LoginResult) = finish(Result.success(result.accessToken.userId))

            override fun onCancel() = finish(Result.failure(Exception("Facebook login was cancelled")))

            override fun onError(error: FacebookException) = finish(Result.failure(error))
        })
    }

    private fun finish(result: Result<String>) {
        // finish clears onLogin before calling it, so a result that arrives with no pending login,
        // or a repeated result, is dropped.
        val callback = onLogin ?: return
        onLogin = null
        callback(result)
    }

    /** Logs the key hash of the app's signing certificate, which the Facebook app settings need. */
    @Suppress("DEPRECATION")
    fun hashKey(activity: Activity) {
        try {
            val info = activity.packageManager.getPackageInfo(activity.packageName, PackageManager.GET_SIGNATURES)
            info.signatures?.forEach {
                // Each signature's bytes are hashed with SHA and Base64 encoded; any failure is
                // only printed.
                val digest = MessageDigest.getInstance("SHA").digest(it.toByteArray())
                LogUtil.d("KeyHash:" + Base64.encode(digest))
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /** Opens the login screen; onResult gets the Facebook user id or the failure. */
    fun login(activity: Activity, onResult: (Result<String>) -> Unit) {
        onLogin = onResult
        LoginManager.getInstance().logInWithReadPermissions(activity, listOf("public_profile"))
    }

    fun facebookLogout() {
        LoginManager.getInstance().logOut()
    }

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        callbackManager.onActivityResult(requestCode, resultCode, data)
    }
}
