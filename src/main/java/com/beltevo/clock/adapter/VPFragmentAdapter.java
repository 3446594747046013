/*
 * Pager adapter backed directly by the given fragment array: position indexes the array and the
 * count is its length, so page order is the array's order.
 */
package com.beltevo.clock.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

/**
 * The main screen's pages, in the order given.
 */
public class VPFragmentAdapter extends FragmentPagerAdapter {

    private final Fragment[] mFragments;

    public VPFragmentAdapter(FragmentManager fm, Fragment[] fragments) {
        super(fm);
        this.mFragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments[position];
    }

    @Override
    public int getCount() {
        return mFragments.length;
    }
}
