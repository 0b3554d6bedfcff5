/*
 * The first Back toasts and records the time; a second Back within two seconds finishes the
 * activity.
 */
package com.zalbezo.gp.support.keys

import android.app.Activity
import android.os.SystemClock
import com.zalbezo.eyousdklib.R
import com.zalbezo.gp.ext.toastShort

/** Back asks once to press it again; a second press within EXIT_INTERVAL_MS leaves the game. */
class BackKeyGuard(private val activity: Activity) {
    private var lastPressTime = 0L

    fun onBackPressed() {
        val now = SystemClock.elapsedRealtime()
        // Example: presses at 10,000 and 11,500 ms finish the game. A second press at 13,000
        // instead re-arms the guard.
        if (lastPressTime != 0L && now - lastPressTime < EXIT_INTERVAL_MS) {
            activity.finish()
        } else {
            lastPressTime = now
            activity.toastShort(R.string.back_again_text)
        }
    }

    companion object {
        private const val EXIT_INTERVAL_MS = 2000L
    }
}
