package com.zalbezo.gp.offline.ui

import android.app.Activity
import com.zalbezo.gp.widget.WebDialog

/** The offline events page of the role. */
class OfflineActivityDialog(activity: Activity, serverId: String, roleId: String, sdkUid: String) :
    WebDialog(activity, "offline", mapOf("serverid" to serverId, "roleid" to roleId, "uid" to sdkUid))
