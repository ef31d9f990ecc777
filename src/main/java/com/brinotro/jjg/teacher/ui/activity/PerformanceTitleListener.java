/*
 * Handles title bar taps on the performance screen: left goes back, right hides the menu before
 * calling publish, and middle shows the menu; other alignments are ignored.
 */
package com.brinotro.jjg.teacher.ui.activity;

import com.brinotro.jjg.teacher.ui.widget.TitleAlignment;
import com.brinotro.jjg.teacher.ui.widget.TitleAlignmentListener;

final class PerformanceTitleListener implements TitleAlignmentListener {

    final PerformanceActivity activity;

    PerformanceTitleListener(PerformanceActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAlignmentChanged(TitleAlignment alignment) {
        // The if chain means a null alignment matches no branch and is ignored.
        if (alignment == TitleAlignment.LEFT) {
            activity.onBackPressed();
        } else if (alignment == TitleAlignment.RIGHT) {
            activity.titleBar.hideMenu();
            activity.publish();
        } else if (alignment == TitleAlignment.MIDDLE) {
            activity.titleBar.showMenu();
        }
    }

}
