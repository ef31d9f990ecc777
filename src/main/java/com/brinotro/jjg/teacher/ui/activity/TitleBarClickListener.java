/*
 * Title bar handler for the statistics screen. LEFT acts as back, MIDDLE toggles the class menu,
 * and any other alignment does nothing.
 */
package com.brinotro.jjg.teacher.ui.activity;

import com.brinotro.jjg.teacher.ui.widget.TitleAlignment;
import com.brinotro.jjg.teacher.ui.widget.TitleAlignmentListener;

final class TitleBarClickListener implements TitleAlignmentListener {
    final JmessageStatisticsActivity activity;

    TitleBarClickListener(JmessageStatisticsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAlignmentChanged(TitleAlignment titleAlignment) {
        if (titleAlignment == TitleAlignment.LEFT) {
            this.activity.onBackPressed();
        } else if (titleAlignment == TitleAlignment.MIDDLE) {
            this.activity.titleBar.toggleMenu();
        }
    }
}
