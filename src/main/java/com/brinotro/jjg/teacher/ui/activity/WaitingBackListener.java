/*
 * Turns a LEFT title-bar alignment event into a back press on the waiting screen; other alignments
 * are ignored.
 */
package com.brinotro.jjg.teacher.ui.activity;

import com.brinotro.jjg.teacher.ui.widget.TitleAlignment;
import com.brinotro.jjg.teacher.ui.widget.TitleAlignmentListener;

final class WaitingBackListener implements TitleAlignmentListener {

    WaitingBackListener(WaitingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAlignmentChanged(TitleAlignment alignment) {
        if (alignment == TitleAlignment.LEFT) {
            this.activity.onBackPressed();
        }
    }

    final WaitingActivity activity;
}
