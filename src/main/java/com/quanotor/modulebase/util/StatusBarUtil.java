/*
 * Wraps BaseUtils-free calls to utilcode's BarUtils for the status bar; each method acts on the
 * given activity's window immediately.
 */
package com.quanotor.modulebase.util;

import android.app.Activity;

import com.blankj.utilcode.util.BarUtils;

/**
 * Status bar look of the pages that draw under it.
 */
public class StatusBarUtil {

    /**
     * Makes the status bar transparent, so the page shows through it.
     */
    public static void setupStatusBar(Activity activity) {
        BarUtils.transparentStatusBar(activity);
    }

    /**
     * Dark icons, for a light page behind the status bar.
     */
    public static void setDarkStatusBar(Activity activity) {
        // Only the icon colour changes here; making the bar transparent is the separate job of
        // setupStatusBar.
        BarUtils.setStatusBarLightMode(activity, true);
    }

    /**
     * Light icons, for a dark page or picture behind the status bar.
     */
    public static void setLightStatusBar(Activity activity) {
        BarUtils.setStatusBarLightMode(activity, false);
    }
}
