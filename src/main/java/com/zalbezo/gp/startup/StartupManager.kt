/*
 * Posts the installed version code to the "startup" endpoint and acts on the answer. On success it
 * stores the isShowFloat and isShowBBS flags in SpUtils as strings, defaulting to "0". When
 * isUpdate is "1", it shows a non-cancelable CommonDialog with the update text. That dialog's only
 * button opens the app's store page in the Play Store app. A failed request is only logged and
 * stores nothing.
 */
package com.zalbezo.gp.startup

import android.app.Activity
import android.graphics.Color
import com.zalbezo.eyousdklib.R
import com.zalbezo.gp.bean.UpGradeResultData
import com.zalbezo.gp.network.post
import com.zalbezo.gp.utils.LogUtil
import com.zalbezo.gp.utils.MarketTools
import com.zalbezo.gp.utils.SingletonHolder
import com.zalbezo.gp.utils.SpUtils
import com.zalbezo.gp.widget.CommonDialog

/**
 * Asks the platform server for the startup data: stores the flags that the SDK reads later and,
 * when an update is due, asks the player to update from the store.
 */
class StartupManager private constructor(private val activity: Activity) {

    /**
     * getInstance keeps the Activity from its first call, and later calls reuse it.
     */
    companion object : SingletonHolder<StartupManager, Activity>(::StartupManager)

    @Suppress("DEPRECATION")
    fun init() {
        val versionCode = activity.packageManager.getPackageInfo(activity.packageName, 0).versionCode
        post(activity, "startup", mapOf("version" to versionCode.toString()), UpGradeResultData::class.java, { data ->
            SpUtils.putSpValue(activity, "isShowFloat", data.isShowFloat ?: "0")
            SpUtils.putSpValue(activity, "isShowBBS", data.isShowBBS ?: "0")
            if (data.isUpdate == "1") {
                CommonDialog.Builder(activity).setMessage(data.uprDesc ?: "").setMessageColor(Color.BLACK)
                    .setPositiveButton(activity.getString(R.string.update_text)) { _, _ ->
                        MarketTools.startMarket(activity, activity.packageName, "com.android.vending")
                    }.create().show()
            }
        }, { LogUtil.d("startup failed: $it") })
    }
}
