package com.brinotro.jjg.teacher.ui.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.brinotro.jjg.teacher.ui.BaseFragment;

/**
 * The three pages of the home pager: 0 chat sessions, 1 center, 2 groups. The fragment each page
 * holds is kept, also when the fragment manager restores it, so getFragment finds it.
 */
public class HorizonFragmentAdapter extends FragmentPagerAdapter {

    private final BaseFragment[] fragments = new BaseFragment[3];

    public HorizonFragmentAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int index) {
        // FragmentPagerAdapter only calls this when no fragment with the page's tag exists;
        // restored fragments never pass through here.
        if (index == 0) {
            return new ChatSessionFragment();
        } else if (index == 1) {
            return new CenterFragment();
        } else {
            return new GroupFragment();
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Object fragment = super.instantiateItem(container, position);
        // Recording the fragment here rather than in getItem also catches the ones the fragment
        // manager restores.
        fragments[position] = (BaseFragment) fragment;
        return fragment;
    }

    @Override
    public int getCount() {
        // The array length fixes the page count at 3.
        return fragments.length;
    }

    /**
     * The page's fragment, or null before the pager has built it.
     */
    public final BaseFragment getFragment(int index) {
        return index >= 0 && index < fragments.length ? fragments[index] : null;
    }

    /**
     * After this, getFragment returns null until the pager instantiates the pages again.
     */
    public final void clearFragments() {
        for (int i = 0; i < fragments.length; i++) {
            fragments[i] = null;
        }
    }
}
