/*
 * Sets up tabs from a ViewPager through the design library, then optionally replaces each tab's
 * view with one from a provider. The provider has to be set before setViewPager, because the views
 * are only made inside that call.
 */
package com.quanotor.modulebase.view.tablayout;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * The design library's tab strip, with each tab's view made by a TabViewProvider.
 */
public class TabLayout extends android.support.design.widget.TabLayout {
    private TabViewProvider tabViewProvider;

    public TabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Call before setViewPager, which makes the tab views.
     */
    public void setCustomTabView(TabViewProvider tabViewProvider) {
        this.tabViewProvider = tabViewProvider;
    }

    /**
     * Makes one tab per page of the pager's adapter (so set the adapter first) and links tab
     * selection and paging both ways.
     */
    public void setViewPager(ViewPager viewPager) {
        // Creates the tabs from the adapter's pages and links the tabs and the pager.
        setupWithViewPager(viewPager);
        if (tabViewProvider != null) {
            for (int i = 0; i < getTabCount(); i++) {
                // getTabAt is non-null for every index below getTabCount. The provider receives
                // this layout as parent and the pager's adapter, for example to read page titles.
                getTabAt(i).setCustomView(tabViewProvider.getTabView(this, i, viewPager.getAdapter()));
            }
        }
    }

    public interface TabViewProvider {
        View getTabView(ViewGroup parent, int position, PagerAdapter adapter);
    }
}
