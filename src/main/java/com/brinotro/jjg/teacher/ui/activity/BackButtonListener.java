/*
 * Title-bar listener for the place-picking screen: when the title reports a left-side alignment
 * event, it runs the activity's normal back handling.
 */
package com.brinotro.jjg.teacher.ui.activity;

import com.brinotro.jjg.teacher.ui.widget.TitleAlignment;
import com.brinotro.jjg.teacher.ui.widget.TitleAlignmentListener;

final class BackButtonListener implements TitleAlignmentListener {
    final PublishPlaceActivity owner;

    BackButtonListener(PublishPlaceActivity activity) {
        this.owner = activity;
    }

    @Override
    public final void onAlignmentChanged(TitleAlignment align) {
        if (align == TitleAlignment.LEFT) {
            this.owner.onBackPressed();
        }
    }
}
