/*
 * Keeps each view's last accepted click time in that view's own tag, keyed by a resource id.
 */
package com.zalbezo.gp.utils

import android.view.View
import com.zalbezo.eyousdklib.R

/** The time of the view's last accepted click, kept on the view itself; 0 before the first. */
fun View.getLastClickTime(): Long = getTag(R.id.last_click_time) as? Long ?: 0L

fun View.setLastClickTime(time: Long) = setTag(R.id.last_click_time, time)
