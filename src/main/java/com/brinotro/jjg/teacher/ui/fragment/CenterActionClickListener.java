/*
 * Click handler that asks the host MainActivity, through selectSchoolPage, to change pages.
 */
package com.brinotro.jjg.teacher.ui.fragment;

import android.view.View;

final class CenterActionClickListener implements View.OnClickListener {
    final CenterFragment fragment;

    CenterActionClickListener(CenterFragment centerfragment) {
        fragment = centerfragment;
    }

    @Override
    public final void onClick(View view) {
        com.brinotro.jjg.teacher.ui.activity.MainActivity mainactivity = (com.brinotro.jjg.teacher.ui.activity.MainActivity) fragment.getActivity();
        // getActivity returns null once the fragment is detached, so a late click does nothing.
        if (mainactivity != null)
            mainactivity.selectSchoolPage();
    }

}
