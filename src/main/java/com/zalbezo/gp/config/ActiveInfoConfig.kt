/*
 * Holds eleven on/off flags that decide which SDK features are shown, and makes them Parcelable so
 * they can travel in an Intent or Bundle. writeToParcel writes each flag as the int 1 or 0 in
 * constructor order, and CREATOR reads them back in that same order. The parcel carries no names,
 * so adding, removing or reordering a property means changing both sides together.
 */
package com.zalbezo.gp.config

import android.os.Parcel
import android.os.Parcelable

/**
 * 功能配置信息
 *
 * @property isFbShow 脸书点赞
 * @property isMorePayShow 累计支付点券
 * @property isFbEffectShow 脸书点赞效果
 * @property isEvalShow 评价效果
 * @property isShowTvShow 影片专区显示
 * @property isShowQuesShow 问卷调查显示
 * @property isShowInvite 邀请有礼显示
 * @property isShowFbGroup FB粉丝群显示
 * @property isRecallShow 查询召回显示
 * @property isDeleteAccountShow 删除账号显示
 * @property isOfflineFlagShow 离线FLAG显示
 */
data class ActiveInfoConfig(var isFbShow: Boolean, var isMorePayShow: Boolean, var isFbEffectShow: Boolean, var isEvalShow: Boolean,
                            var isShowTvShow: Boolean, var isShowQuesShow: Boolean, var isShowInvite: Boolean, var isShowFbGroup: Boolean,
                            var isRecallShow: Boolean, var isDeleteAccountShow: Boolean, var isOfflineFlagShow: Boolean) : Parcelable {
    /**
     * Zero means the parcel holds no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Eleven ints are written in constructor order; for example, only isEvalShow true gives
     * 0,0,0,1 followed by seven zeros.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(if (isFbShow) 1 else 0)
        dest.writeInt(if (isMorePayShow) 1 else 0)
        dest.writeInt(if (isFbEffectShow) 1 else 0)
        dest.writeInt(if (isEvalShow) 1 else 0)
        dest.writeInt(if (isShowTvShow) 1 else 0)
        dest.writeInt(if (isShowQuesShow) 1 else 0)
        dest.writeInt(if (isShowInvite) 1 else 0)
        dest.writeInt(if (isShowFbGroup) 1 else 0)
        dest.writeInt(if (isRecallShow) 1 else 0)
        dest.writeInt(if (isDeleteAccountShow) 1 else 0)
        dest.writeInt(if (isOfflineFlagShow) 1 else 0)
    }

    /**
     * Naming the companion CREATOR exposes it as the static CREATOR field that Parcelable
     * unmarshalling looks up.
     */
    companion object CREATOR : Parcelable.Creator<ActiveInfoConfig> {
        override fun createFromParcel(parcel: Parcel): ActiveInfoConfig {
            // Kotlin evaluates arguments left to right, so each read fills the property written at
            // the same position, and any nonzero int becomes true.
            return ActiveInfoConfig(parcel.readInt() != 0, parcel.readInt() != 0, parcel.readInt() != 0,
                parcel.readInt() != 0, parcel.readInt() != 0, parcel.readInt() != 0, parcel.readInt() != 0,
                    parcel.readInt() != 0, parcel.readInt() != 0, parcel.readInt() != 0, parcel.readInt() != 0
            )
        }

        /**
         * Returns an array of the given size with every slot null, for Parcel to fill when it
         * reads arrays of this type.
         */
        override fun newArray(size: Int): Array<ActiveInfoConfig?> {
            return arrayOfNulls(size)
        }
    }
}
