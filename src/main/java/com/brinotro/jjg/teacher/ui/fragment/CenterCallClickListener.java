/*
 * Click handler that calls selectMenuPage on the host MainActivity when one is attached.
 */
package com.brinotro.jjg.teacher.ui.fragment;

import android.view.View;

final class CenterCallClickListener implements View.OnClickListener {
    final CenterFragment fragment;

    CenterCallClickListener(CenterFragment centerfragment) {
        fragment = centerfragment;
    }

    @Override
    public final void onClick(View view) {
        com.brinotro.jjg.teacher.ui.activity.MainActivity mainactivity = (com.brinotro.jjg.teacher.ui.activity.MainActivity) fragment.getActivity();
        // A detached fragment has no activity, so the click is then ignored.
        if (mainactivity != null)
            mainactivity.selectMenuPage();
    }

}
