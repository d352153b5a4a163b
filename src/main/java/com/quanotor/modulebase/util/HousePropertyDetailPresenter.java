/*
 * Delegates to ClickUtils and so shares its timestamp: a tap let through here blocks ClickUtils
 * callers for the next second, and the other way round.
 */
package com.quanotor.modulebase.util;

/**
 * Fast-click filter of the login, banner and add-customer buttons.
 */
public class HousePropertyDetailPresenter {

    /**
     * False for a repeat tap; the same filter as ClickUtils.isFastClick().
     */
    public static boolean isClickAllowed() {
        return ClickUtils.isFastClick();
    }
}
