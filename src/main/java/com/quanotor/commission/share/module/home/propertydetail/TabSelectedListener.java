/*
 * Subclasses implement only onTabSelected; unselect and reselect events are swallowed, so tapping
 * the current tab again does nothing.
 */
package com.quanotor.commission.share.module.home.propertydetail;

import android.support.design.widget.TabLayout;

/**
 * Tab listener for callers that only handle a selection; the other two calls do nothing.
 */
public abstract class TabSelectedListener implements TabLayout.OnTabSelectedListener {
    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }
}
