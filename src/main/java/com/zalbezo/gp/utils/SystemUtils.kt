/*
 * Reads manifest meta-data through toString, so a number comes back as text. A missing bundle or
 * key gives an empty string.
 */
package com.zalbezo.gp.utils

import android.content.Context
import android.content.pm.PackageManager

object SystemUtils {
    /**
     * The application's manifest meta-data value for key, or "" when there is none.
     */
    fun getDataInfo(context: Context, key: String): String {
        val info = context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
        return info.metaData?.get(key)?.toString() ?: ""
    }
}
