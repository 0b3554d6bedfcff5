package com.zalbezo.gp.fbactivity.ui

import android.app.Activity
import com.zalbezo.gp.widget.WebDialog

/** The Facebook gift page of the role. */
class FbActivityDialog(activity: Activity, serverId: String, roleId: String, sdkUid: String, cText: String) :
    WebDialog(activity, "fbgift", mapOf("serverid" to serverId, "roleid" to roleId, "uid" to sdkUid, "ctext" to cText))
