/*
 * Opens a WebDialog on the customer path with the player's server, role and uid as its parameters;
 * every call constructs a new dialog.
 */
package com.zalbezo.gp.customer

import android.app.Activity
import com.zalbezo.gp.utils.SingletonHolder
import com.zalbezo.gp.widget.WebDialog

class CustomerManager private constructor(private val activity: Activity) {

    companion object : SingletonHolder<CustomerManager, Activity>(::CustomerManager)

    /** The customer-service page of the player. */
    fun openCustomer(serverId: String, roleId: String, sdkUid: String) {
        WebDialog(activity, "customer", mapOf("serverid" to serverId, "roleid" to roleId, "uid" to sdkUid))
    }
}
