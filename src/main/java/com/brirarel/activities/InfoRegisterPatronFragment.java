package com.brirarel.activities;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.brirarel.R;

/**
 * How to register in the Padrón: the same slides as the onboarding, but skip, the last page and
 * back from the first page only close this screen.
 */
public class InfoRegisterPatronFragment extends SplashInfoSlideFragment {

    private ViewPager mPager;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPager = (ViewPager) findViewById(R.id.fr_splash_info_slide_viewpager);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.act_slide_next_button && mPager.getCurrentItem() < mPager.getAdapter().getCount() - 1) {
            mPager.setCurrentItem(mPager.getCurrentItem() + 1);
        } else {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        if (mPager.getCurrentItem() == 0) {
            finish();
        } else {
            mPager.setCurrentItem(mPager.getCurrentItem() - 1);
        }
    }
}
