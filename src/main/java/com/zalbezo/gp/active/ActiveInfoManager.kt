/*
 * Posts the server, role and uid to the platform server's active_info path and turns the answer
 * into an ActiveInfoConfig for the listener. Before the listener hears, af_report_topup is stored
 * in shared preferences, as "0" when the answer lacks it. A failed request is only logged, so the
 * listener never hears about it.
 */
package com.zalbezo.gp.active

import android.app.Activity
import com.zalbezo.gp.bean.GetServiceResultData
import com.zalbezo.gp.config.ActiveInfoConfig
import com.zalbezo.gp.listener.OnActiveInfoListener
import com.zalbezo.gp.network.post
import com.zalbezo.gp.utils.LogUtil
import com.zalbezo.gp.utils.SingletonHolder
import com.zalbezo.gp.utils.SpUtils

/**
 * Asks the platform server for the role's feature flags; each flag is on when its field is "1".
 */
class ActiveInfoManager private constructor(private val activity: Activity) {

    /**
     * The constructor is private, so instances come only through this SingletonHolder companion.
     */
    companion object : SingletonHolder<ActiveInfoManager, Activity>(::ActiveInfoManager)

    fun requestActiveInfo(serverId: String, roleId: String, sdkUid: String, listener: OnActiveInfoListener) {
        val params = mapOf("serverid" to serverId, "roleid" to roleId, "uid" to sdkUid)
        post(activity, "active_info", params, GetServiceResultData::class.java, { data ->
            SpUtils.putSpValue(activity, "af_report_topup", data.af_report_topup ?: "0")
            // A flag is true only for the exact string "1"; "0", any other text or a missing field
            // turns it off.
            listener.onSuccess(ActiveInfoConfig(
                isFbShow = data.like == "1",
                isMorePayShow = data.payment_flag == "1",
                isFbEffectShow = data.share == "1",
                isEvalShow = data.rate_flag == "1",
                isShowTvShow = data.isShowTv == "1",
                isShowQuesShow = data.isShowQues == "1",
                isShowInvite = data.isShowInvite == "1",
                isShowFbGroup = data.fb_group_flag == "1",
                isRecallShow = data.recall_flag == "1",
                isDeleteAccountShow = data.isDeleteAccount == "1",
                isOfflineFlagShow = data.isOfflineActivity == "1"
            ))
        }, { LogUtil.d("active info failed: $it") })
    }
}
