package com.zalbezo.gp.bbs.ui

import android.app.Activity
import com.zalbezo.gp.widget.WebDialog

/** The game's forum page. */
class BbsDialog(activity: Activity) : WebDialog(activity, "bbs", emptyMap())
