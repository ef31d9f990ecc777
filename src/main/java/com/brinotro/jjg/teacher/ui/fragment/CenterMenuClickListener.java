/*
 * Click handler that calls resetScrollView on the host MainActivity when one is attached.
 */
package com.brinotro.jjg.teacher.ui.fragment;

import android.view.View;

final class CenterMenuClickListener implements View.OnClickListener {
    final CenterFragment fragment;

    CenterMenuClickListener(CenterFragment centerfragment) {
        fragment = centerfragment;
    }

    @Override
    public final void onClick(View view) {
        com.brinotro.jjg.teacher.ui.activity.MainActivity mainactivity = (com.brinotro.jjg.teacher.ui.activity.MainActivity) fragment.getActivity();
        // A null activity, seen after detach, turns the click into a no-op.
        if (mainactivity != null)
            mainactivity.resetScrollView();
    }

}
