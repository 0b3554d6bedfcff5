/*
 * Reads the device's Android ID from secure settings; it can be null.
 */
package com.zalbezo.gp.utils

import android.content.Context
import android.provider.Settings

object DeviceUtils {
    fun getAndroidId(context: Context): String? =
        Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
}
