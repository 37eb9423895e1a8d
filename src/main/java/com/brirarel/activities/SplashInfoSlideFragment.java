/*
 * Runs a paged introduction: a ViewPager filled by SplashInfoSlideAdapter, with a zoom-out
 * transition and a TabLayout of dots bound to it, plus Skip and Next buttons. Scroll callbacks
 * change the header image, the Next label and Skip's visibility for pages 0 and 1. Next later
 * compares that label against a string resource to decide whether to end the slides. Leaving the
 * slides goes through launchMainActivity or plain finish, chosen by the IS_SLIDEONMAIN setting.
 * launchMainActivity clears that setting, requests location permission or starts GPS setup, and
 * opens MainActivity.
 */
package com.brirarel.activities;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.brirarel.MainActivity;
import com.brirarel.R;
import com.brirarel.SingleTon;
import com.brirarel.adapters.SplashInfoSlideAdapter;
import com.brirarel.utils.Keys;
import com.brirarel.utils.ZoomOutPageTransformer;

/**
 * An activity, since it extends FragmentActivity; it listens to its own pager and to both buttons.
 */
public class SplashInfoSlideFragment extends FragmentActivity implements ViewPager.OnPageChangeListener,
        View.OnClickListener {

    /**
     * Read by onBackPressed and onClick to work out the neighbouring page index.
     */
    private ViewPager mSplashInfoViewPager;
    private ImageView mHeaderLogoImageView;
    private Button mSkipButton;
    private Button mNextButton;




    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.fragment_splash_info_slide);




        // These lookups need the layout set on the line above; before setContentView they would
        // return null.
        mSplashInfoViewPager = (ViewPager) findViewById(R.id.fr_splash_info_slide_viewpager);
        TabLayout mIndicatorTabLayout = (TabLayout) findViewById(R.id.fr_splash_help_tabs_dots);
        mHeaderLogoImageView = (ImageView) findViewById(R.id.fr_splash_help_header_logo);
        mSkipButton = (Button) findViewById(R.id.fr_splash_btn_skip);
        mNextButton = (Button) findViewById(R.id.act_slide_next_button);

        SplashInfoSlideAdapter mSplashInfoSlideAdapter = new SplashInfoSlideAdapter(getSupportFragmentManager());
        mSplashInfoViewPager.setAdapter(mSplashInfoSlideAdapter);
        // Passing true draws the pages in reverse order while the transformer animates them.
        mSplashInfoViewPager.setPageTransformer(true, new ZoomOutPageTransformer());

        // Creates one dot tab per adapter page and keeps the selected dot in step with swipes.
        mIndicatorTabLayout.setupWithViewPager(mSplashInfoViewPager);



        // Registering this activity makes onPageScrolled drive the header and button state below.
        mSplashInfoViewPager.addOnPageChangeListener(this);

        mSkipButton.setOnClickListener(this);
        mNextButton.setOnClickListener(this);
    }




    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Position is the leftmost visible page during a scroll, so while dragging from page 0
        // toward 1 the page-0 values stay until page 1 has settled. Positions other than 0 and 1
        // keep whatever state was set last.
        switch (position){

            case 0:
                mHeaderLogoImageView.setBackgroundResource(R.drawable.img_duda);
                // This label is what onClick compares against start_using_app; page 0's label does
                // not match, so Next only advances here.
                mNextButton.setText(R.string.help_register_on_pattern);
                mSkipButton.setVisibility(View.VISIBLE);
                break;

            case 1:
                mHeaderLogoImageView.setBackgroundResource(R.drawable.img_apoyo);
                mNextButton.setText(R.string.start_using_app);
                mSkipButton.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * On the first page leaves the slides, otherwise goes back one page.
     */
    @Override
    public void onBackPressed() {
        if(mSplashInfoViewPager.getCurrentItem() == 0){
            // The setting defaults to true when it was never written, so the first time through
            // this path goes to MainActivity; launchMainActivity writes false.
            boolean slideOnMain = SingleTon.getSettings().getBoolean(Keys.IS_SLIDEONMAIN, true);
            if(slideOnMain){
                launchMainActivity();
            }else {
                finish();
            }
            // Runs after either branch, both of which have already called finish.
            super.onBackPressed();
        }else {
            // From page n greater than 0, Back moves to page n - 1 and stays in this activity.
            mSplashInfoViewPager.setCurrentItem(mSplashInfoViewPager.getCurrentItem() - 1);
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.act_slide_next_button:
                // The page advances first, then the label decides whether to leave. Because the
                // check compares text, not the page index, what ends the slides is whatever
                // onPageScrolled last wrote into the button.
                mSplashInfoViewPager.setCurrentItem(mSplashInfoViewPager.getCurrentItem() + 1);
                if(mNextButton.getText().equals(getResources().getString(R.string.start_using_app)))
                    if(SingleTon.getSettings().getBoolean(Keys.IS_SLIDEONMAIN, true))
                        launchMainActivity();
                    else
                        finish();

                break;

            case R.id.fr_splash_btn_skip:
                // Skip always goes through launchMainActivity, whatever IS_SLIDEONMAIN holds.
                launchMainActivity();
                break;


        }

    }

    /**
     * Commits IS_SLIDEONMAIN as false, so later Back or Next presses that reach the setting check
     * just finish. It then handles location access and swaps this screen for MainActivity.
     */
    private void launchMainActivity(){
        SingleTon.getEditor().putBoolean(Keys.IS_SLIDEONMAIN, false);
        SingleTon.getEditor().commit();
        // A request happens only when neither fine nor coarse location is granted; either grant
        // alone is enough to go straight to GPS configuration.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION},
                    11);
        }else {
            SingleTon.getGpsConfig().configuracionLocationManager();
        }
        // Finishing before starting MainActivity removes this screen from the back stack, so Back
        // from MainActivity does not return to the slides.
        finish();
        Intent intent = new Intent(SplashInfoSlideFragment.this, MainActivity.class);
        startActivity(intent);
    }
}
