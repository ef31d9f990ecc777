/*
 * Pager adapter with exactly two pages: position 0 creates a new ActivateFragment and any other
 * position creates an ActivateWayFragment.
 */
package com.brinotro.jjg.teacher.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.brinotro.jjg.teacher.ui.fragment.ActivateFragment;
import com.brinotro.jjg.teacher.ui.fragment.ActivateWayFragment;

public class ActivateFragmentAdapter extends FragmentPagerAdapter {

    public ActivateFragmentAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int index) {
        // FragmentPagerAdapter calls getItem only when it holds no fragment for that position, so
        // each call builds a fresh instance.
        if (index == 0) {
            return new ActivateFragment();
        } else {
            return new ActivateWayFragment();
        }
    }

    @Override
    public int getCount() {
        return 2;
    }

}
