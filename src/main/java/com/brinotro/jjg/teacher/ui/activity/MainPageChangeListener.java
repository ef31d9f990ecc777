/*
 * Tracks the main pager: swipes on the activity's scroll view are allowed only around page 1. On
 * each page change, the page being left is paused and the new page's fragment reloads data if it
 * has been resumed before.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.support.v4.view.ViewPager;

import com.brinotro.jjg.teacher.ui.BaseFragment;

final class MainPageChangeListener implements android.support.v4.view.ViewPager.OnPageChangeListener {

    final MainActivity activity;
    
    private MainPageChangeListener(MainActivity activity) {

        this.activity = activity;
    }

    MainPageChangeListener(MainActivity activity, byte ignored) {
        this(activity);
    }

    @Override
    public final void onPageScrollStateChanged(int i) {
        
    }
    
    @Override
    public final void onPageScrolled(int i, float f, int j) {
        // Page 1 keeps swipes enabled only while its pixel offset is 0; any positive offset, as
        // when it starts sliding, disables them.
        if(i == 1)
        {
            if(j <= 0)
                activity.scrollView.setSwipeEnabled(true);
            else
                activity.scrollView.setSwipeEnabled(false);
        } else
        {
            activity.scrollView.setSwipeEnabled(false);
        }
    }

    @Override
    public final void onPageSelected(int i) {
        if(i == 1)
            activity.scrollView.setSwipeEnabled(true);
        else
            activity.scrollView.setSwipeEnabled(false);
        // currentPage still holds the old page here, so this pauses the fragment being left before
        // currentPage is overwritten below.
        BaseFragment basefragment = activity.pagerAdapter.getFragment(activity.currentPage);
        if(basefragment != null)
            basefragment.pauseLoading();
        BaseFragment basefragment1 = activity.pagerAdapter.getFragment(i);
        if(basefragment1 != null && basefragment1.wasResumed())
            basefragment1.loadData();
        activity.currentPage = i;
        activity.showHandGuide();
    }
}
