/*
 * Feeds the navigation pager from a fixed list of already-built fragments: getItem and getCount
 * read the list handed to the constructor, so position i returns the activity's i-th fragment.
 */
package com.quanotor.commission.share.module.common.navigation;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.quanotor.modulebase.base.fragment.BaseFragment;

import java.util.List;

public class NavigationAdapter extends FragmentStatePagerAdapter {
    private List<BaseFragment> fragments;

    @Override
    public Fragment getItem(int position) {
        return getFragment(position);
    }

    public NavigationAdapter(FragmentManager fm, List<BaseFragment> fragments) {
        super(fm);
        // Only the reference is stored, so later changes the caller makes to the list show up in
        // getCount and getItem.
        this.fragments = fragments;
    }

    public BaseFragment getFragment(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
