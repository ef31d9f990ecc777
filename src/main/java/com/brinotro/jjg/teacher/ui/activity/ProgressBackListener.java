/*
 * Title-bar listener for the publish-progress screen: a left alignment event runs the activity's
 * normal back handling; other alignments are ignored.
 */
package com.brinotro.jjg.teacher.ui.activity;

import com.brinotro.jjg.teacher.ui.widget.TitleAlignment;
import com.brinotro.jjg.teacher.ui.widget.TitleAlignmentListener;

final class ProgressBackListener implements TitleAlignmentListener {
    final PublishProgressActivity owner;

    ProgressBackListener(PublishProgressActivity activity) {
        this.owner = activity;
    }

    @Override
    public final void onAlignmentChanged(TitleAlignment align) {
        if (align == TitleAlignment.LEFT) {
            this.owner.onBackPressed();
        }
    }
}
