/*
 * Throttles taps app-wide with one static timestamp that every caller shares.
 */
package com.quanotor.modulebase.util;

import android.os.SystemClock;

/**
 * Filter for repeated taps.
 */
public class ClickUtils {
    private static final long MIN_CLICK_INTERVAL = 1000;
    /**
     * Starts one interval back, so the very first call passes even when elapsedRealtime is near 0.
     */
    private static long lastClickTime = -MIN_CLICK_INTERVAL;

    /**
     * Returns true when the click may go ahead: at least MIN_CLICK_INTERVAL ms have passed since
     * the last click let through. A repeat inside that time returns false.
     */
    public static boolean isFastClick() {
        long now = SystemClock.elapsedRealtime();
        if (now - lastClickTime < MIN_CLICK_INTERVAL) {
            return false;
        }
        // Only clicks that pass move the timestamp. Taps at 0, 500 and 1000 ms give true, false
        // and true.
        lastClickTime = now;
        return true;
    }
}
