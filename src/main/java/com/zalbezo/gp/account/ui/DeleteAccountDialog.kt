/*
 * Shows a confirm dialog as soon as it is constructed. Confirming posts the account's uid to the
 * platform server's account/delete path. Only a Status "1" answer switches the account through
 * EyouSdk and toasts success; a refused answer toasts the server's message, and a failed request
 * toasts its error text.
 */
package com.zalbezo.gp.account.ui

import android.app.Activity
import android.graphics.Color
import com.zalbezo.eyousdklib.R
import com.zalbezo.gp.EyouSdk
import com.zalbezo.gp.bean.ResultData
import com.zalbezo.gp.ext.toastShort
import com.zalbezo.gp.network.post
import com.zalbezo.gp.widget.CommonDialog

/**
 * Asks to confirm; on confirm the platform server deletes the account and the player is signed
 * out, so the next login asks again. Cancel changes nothing.
 */
class DeleteAccountDialog(private val activity: Activity, private val sdkUid: String) {
    init {
        CommonDialog.Builder(activity).setMessage(activity.getString(R.string.delete_account_text)).setMessageColor(Color.BLACK)
            .setNegativeButton(activity.getString(R.string.cancel_text)) { _, _ -> }
            .setPositiveButton(activity.getString(R.string.confirm_text)) { _, _ -> delete() }
            .create().show()
    }

    private fun delete() {
        post(activity, "account/delete", mapOf("uid" to sdkUid), ResultData::class.java, {
            // Any Status but "1" counts as a refusal, and a null Msg toasts an empty string.
            if (it.status == "1") {
                EyouSdk.getInstance(activity).changeAccount(activity)
                activity.toastShort(R.string.delete_account_success_text)
            } else {
                activity.toastShort(it.msg ?: "")
            }
        }, { activity.toastShort(it) })
    }
}
