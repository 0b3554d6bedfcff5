/*
 * Carries a set of string flags and values decoded from JSON by Moshi, where each @Json name maps
 * a wire key to a nullable String property. The class also implements Parcelable so it can be
 * passed between Android components. writeToParcel writes the seventeen properties in declaration
 * order, and CREATOR.createFromParcel reads them back by position. Both lists must therefore
 * follow the constructor's order.
 */
package com.zalbezo.gp.bean

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json

/**
 * Each property defaults to "" only when that constructor argument is left out, while an explicit
 * null stays null. The wire key "countdown" is stored in isCountDown.
 */
data class UpGradeResultData(
    @Json(name = "Status") val status: String? = "",
    @Json(name = "Code") val code: String? = "",
    @Json(name = "switch") val switch: String? = "",
    @Json(name = "urlBuildid") val urlBuildid: String? = "",
    @Json(name = "isUpdate") val isUpdate: String? = "",
    @Json(name = "isShowFloat") val isShowFloat: String? = "",
    @Json(name = "isLoginBtn") val isLoginBtn: String? = "",
    @Json(name = "uprDesc") val uprDesc: String? = "",
    @Json(name = "isShowContact") val isShowContact: String? = "",
    @Json(name = "isShowBindEyou") val isShowBindEyou: String? = "",
    @Json(name = "isShowBBS") val isShowBBS: String? = "",
    @Json(name = "isShowAddAccount") val isShowAddAccount: String? = "",
    @Json(name = "infoflag") val infoflag: String? = "",
    @Json(name = "googleloginflag") val googleloginflag: String? = "",
    @Json(name = "isShowCafe") val isShowCafe: String? = "",
    @Json(name = "isShowNavBBS") val isShowNavBBS: String? = "",
    @Json(name = "countdown") val isCountDown: String? = "",
) : Parcelable {

    /**
     * A new property needs a write here at the same position it holds in the constructor.
     * writeString accepts null, and readString later returns it as null.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(status)
        parcel.writeString(code)
        parcel.writeString(switch)
        parcel.writeString(urlBuildid)
        parcel.writeString(isUpdate)
        parcel.writeString(isShowFloat)
        parcel.writeString(isLoginBtn)
        parcel.writeString(uprDesc)
        parcel.writeString(isShowContact)
        parcel.writeString(isShowBindEyou)
        parcel.writeString(isShowBBS)
        parcel.writeString(isShowAddAccount)
        parcel.writeString(infoflag)
        parcel.writeString(googleloginflag)
        parcel.writeString(isShowCafe)
        parcel.writeString(isShowNavBBS)
        parcel.writeString(isCountDown)
    }

    /**
     * Returns 0 because the parcel holds only strings and no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<UpGradeResultData> {
        /**
         * All seventeen arguments are passed by position, so the "" defaults never apply on this
         * path.
         */
        override fun createFromParcel(parcel: Parcel): UpGradeResultData {
            // Fields are read in the same order writeToParcel writes them
            return UpGradeResultData(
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
            )
        }

        /**
         * Each slot of the new array starts as null.
         */
        override fun newArray(size: Int): Array<UpGradeResultData?> {
            return arrayOfNulls(size)
        }
    }
}
