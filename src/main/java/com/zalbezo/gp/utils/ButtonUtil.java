/*
 * One timestamp, shared by all callers and guarded by the class lock, throttles taps app-wide.
 */
package com.zalbezo.gp.utils;

import android.os.SystemClock;

public class ButtonUtil {
    private static final long MIN_CLICK_DELAY_TIME = 500;
    private static long lastClickTime;

    /**
     * True for a call that comes within MIN_CLICK_DELAY_TIME of the last accepted one, so that a
     * second tap is dropped.
     */
    public static synchronized boolean isFastDoubleClick() {
        long time = SystemClock.elapsedRealtime();
        long timeD = time - lastClickTime;
        // A dropped tap leaves lastClickTime unchanged. After an accepted tap at 1,000 ms, taps at
        // 1,300 and 1,600 give gaps of 300 and 600, and only the second passes; a gap of 0 also
        // passes.
        if (0 < timeD && timeD < MIN_CLICK_DELAY_TIME) {
            return true;
        }
        lastClickTime = time;
        return false;
    }
}
