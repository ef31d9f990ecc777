/*
 * Routes title bar events on the school notice screen. A LEFT alignment acts as the back key
 * through onBackPressed, and every other alignment is ignored.
 */
package com.brinotro.jjg.teacher.ui.activity;

import com.brinotro.jjg.teacher.ui.widget.TitleAlignment;
import com.brinotro.jjg.teacher.ui.widget.TitleAlignmentListener;

final class SchoolNotiBackListener implements TitleAlignmentListener {

    SchoolNotiBackListener(SchoolNotiActivity outter) {
        this.activity = outter;
    }

    final SchoolNotiActivity activity;

    @Override
    public final void onAlignmentChanged(TitleAlignment alignment) {
        switch (alignment) {
        case LEFT:
            activity.onBackPressed();
            break;

        default:
            break;
        }
    }
}
