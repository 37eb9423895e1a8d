/*
 * Gives the onboarding ViewPager two pages, each a SplashHelpFragment built for its position.
 */
package com.brirarel.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.brirarel.fragments.SplashHelpFragment;

/**
 * The two help pages of the onboarding slides.
 */
public class SplashInfoSlideAdapter extends FragmentPagerAdapter {

    public SplashInfoSlideAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        return SplashHelpFragment.newInstance(position);
    }

    @Override
    public int getCount() {
        // This fixed count means getItem is only ever called with 0 or 1.
        return 2;
    }
}
