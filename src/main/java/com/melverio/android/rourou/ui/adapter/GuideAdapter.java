package com.melverio.android.rourou.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pages of a guide: one fragment a page, in the order of the list.
 */
public class GuideAdapter extends FragmentPagerAdapter {

    private final List<Fragment> mFragments;

    /**
     * The list is kept, not copied; the pages must all be in it before the pager shows them.
     */
    public GuideAdapter(FragmentManager fragmentManager, List<Fragment> fragments) {
        super(fragmentManager);
        mFragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments == null ? 0 : mFragments.size();
    }
}
