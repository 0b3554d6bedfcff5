/*
 * Holds the backend's status fields and feature flags as nullable strings, read from JSON through
 * Moshi's @Json key names, and lets Android pass the object between components as a Parcelable.
 * writeToParcel writes all 23 properties in constructor order, and CREATOR.createFromParcel reads
 * them back by position into the constructor, so the write list and the read list must keep the
 * same length and order.
 */
package com.zalbezo.gp.bean

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json

/**
 * @Des: 获取后台服务器data
 */
data class GetServiceResultData (
    @Json(name = "Status") val status: String? = "",
    @Json(name = "Code") val code: String? = "",
    @Json(name = "Msg") val msg: String? = "",
    @Json(name = "info") val info: String? = "",
    @Json(name = "Share") val share: String? = "",
    @Json(name = "Invite") val invite: String? = "",
    //展示like的标识
    @Json(name = "Like") val like: String? = "",
    //fb登录标识
    @Json(name = "fbflag") val fb_flag: String? = "",
    //弹出评分标识
    @Json(name = "rateflag") val rate_flag: String? = "",
    //显示支付标识
    @Json(name = "paymentflag") val payment_flag: String? = "",
    //直播标识
    @Json(name = "livestate") val livestate: String? = "",
    @Json(name = "weixinpay") val weixinpay: String? = "",
    @Json(name = "act_free_buy") val act_free_buy: String? = "",
    //追踪接口标识
    @Json(name = "af_report_topup") val af_report_topup: String? = "",
    @Json(name = "show_bbs") val show_bbs: String? = "",
    @Json(name = "fb_group_flag") val fb_group_flag: String? = "",
    //召回标识
    @Json(name = "recall_flag") val recall_flag: String? = "",
    //是否显示问卷调查
    @Json(name = "question_flag") val question_flag: String? = "",
    @Json(name = "show_ques") val isShowQues: String? = "",//是否显示问卷调查
    @Json(name = "isshowtv") val isShowTv: String? = "",//播放视频标识
    @Json(name = "show_invite") val isShowInvite: String? = "",//是否显示邀请
    @Json(name = "del_account_flag") val isDeleteAccount: String? = "",//是否显示删除账号
    @Json(name = "offline_flag") val isOfflineActivity: String? = ""//是否显示线下活动

): Parcelable {
    /**
     * Returns 0 because the parcel holds only strings and no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Each writeString fills one slot in sequence. A new property needs a write here and a
     * readString at the same position in createFromParcel; if the two orders differ, every later
     * value lands in the wrong property with no error raised.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.apply {
            writeString(status)
            writeString(code)
            writeString(msg)
            writeString(info)
            writeString(share)
            writeString(invite)
            writeString(like)
            writeString(fb_flag)
            writeString(rate_flag)
            writeString(payment_flag)
            writeString(livestate)
            writeString(weixinpay)
            writeString(act_free_buy)
            writeString(af_report_topup)
            writeString(show_bbs)
            writeString(fb_group_flag)
            writeString(recall_flag)
            writeString(question_flag)
            writeString(isShowQues)
            writeString(isShowTv)
            writeString(isShowInvite)
            writeString(isDeleteAccount)
            writeString(isOfflineActivity)

        }
    }

    /**
     * Naming the companion CREATOR gives the class the static CREATOR field that Android looks up
     * when it rebuilds the object from a Parcel.
     */
    companion object CREATOR : Parcelable.Creator<GetServiceResultData> {
        override fun createFromParcel(parcel: Parcel): GetServiceResultData {
            // The Nth readString fills the Nth constructor parameter, so status is read first and
            // isOfflineActivity last. A null that was written comes back as null, not as the ""
            // default, because each argument is passed explicitly.
            return GetServiceResultData(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString()
            )
        }

        /**
         * Returns an array of the requested size with every slot null, for the framework to fill.
         */
        override fun newArray(size: Int): Array<GetServiceResultData?> {
            return arrayOfNulls(size)
        }
    }
}
