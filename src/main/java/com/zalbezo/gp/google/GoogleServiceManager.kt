/*
 * Builds a Google sign-in client that requests an id token, starts the sign-in screen with request
 * code 9001, and turns the returned task into the account id or its exception for the one pending
 * caller. init must run before signIn; otherwise client is null and the !! throws.
 */
package com.zalbezo.gp.google

import android.app.Activity
import android.content.Intent
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.zalbezo.gp.utils.LogUtil

/**
 * Google sign-in. The result of the sign-in screen comes back through the game activity's
 * onActivityResult, which EyouSdk forwards here.
 */
object GoogleServiceManager {
    private const val RC_SIGN_IN = 9001

    private var client: GoogleSignInClient? = null
    private var onSignIn: ((Result<String>) -> Unit)? = null

    fun init(activity: Activity, id: String) {
        val options = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).requestIdToken(id).build()
        client = GoogleSignIn.getClient(activity, options)
    }

    /** Opens the sign-in screen; onResult gets the account id or the failure. */
    fun signIn(activity: Activity, onResult: (Result<String>) -> Unit) {
        onSignIn = onResult
        activity.startActivityForResult(client!!.signInIntent, RC_SIGN_IN)
    }

    fun signOut() {
        client?.signOut()
    }

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Results with other request codes, or with no pending caller, are left alone. The caller
        // is cleared before it hears, so it hears only once.
        if (requestCode != RC_SIGN_IN) return
        val onResult = onSignIn ?: return
        onSignIn = null
        val task = GoogleSignIn.getSignedInAccountFromIntent(data)
        LogUtil.d("Google sign-in resultCode:$resultCode successful:${task.isSuccessful}")
        onResult(if (task.isSuccessful) Result.success(task.result.id) else Result.failure(task.exception))
    }
}
