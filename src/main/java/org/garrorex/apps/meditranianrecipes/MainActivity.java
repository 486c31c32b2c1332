/*
 * Launches into a three-page ViewPager whose FragmentPagerAdapter builds Bread, DinnerFragment and
 * Smoothie for positions 0, 1 and 2.
 */
package org.garrorex.apps.meditranianrecipes;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

/**
 * The launcher: pages the bread, pudding and smoothie lists.
 */
public class MainActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ViewPager pager = findViewById(R.id.pager);
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // FragmentPagerAdapter calls getItem only when no fragment is already registered
                // under the tag "android:switcher:<pager id>:<position>". getCount keeps positions
                // in 0..2, and every position above 1 falls to Smoothie.
                switch (position) {
                    case 0:
                        return new Bread();
                    case 1:
                        return new DinnerFragment();
                    default:
                        return new Smoothie();
                }
            }

            @Override
            public int getCount() {
                return 3;
            }
        });
    }
}
