/*
 * Typed wrappers over one private SharedPreferences file. The getter or putter is chosen from the
 * runtime type of the default or the value.
 */
package com.zalbezo.gp.utils

import android.content.Context

/**
 * The SDK's values, kept in one SharedPreferences file. A value is read back with a default of
 * the type it was stored as.
 */
object SpUtils {
    private const val FILE_NAME = "eyou_sdk"

    @Suppress("UNCHECKED_CAST")
    fun <T> getSpValue(context: Context, key: String, default: T): T {
        val sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE)
        // A null default or any other type, such as Double, throws. A key stored as another type
        // fails inside SharedPreferences, so read with the stored type, e.g. a String default for
        // "isShowFloat".
        return when (default) {
            is String -> sp.getString(key, default)
            is Int -> sp.getInt(key, default)
            is Long -> sp.getLong(key, default)
            is Boolean -> sp.getBoolean(key, default)
            is Float -> sp.getFloat(key, default)
            else -> throw IllegalArgumentException("unsupported type of $key")
        } as T
    }

    fun <T> putSpValue(context: Context, key: String, value: T) {
        val editor = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).edit()
        when (value) {
            is String -> editor.putString(key, value)
            is Int -> editor.putInt(key, value)
            is Long -> editor.putLong(key, value)
            is Boolean -> editor.putBoolean(key, value)
            is Float -> editor.putFloat(key, value)
            else -> throw IllegalArgumentException("unsupported type of $key")
        }
        // apply updates the in-memory copy at once, so a getSpValue right after sees the value;
        // the file is written in the background.
        editor.apply()
    }
}
