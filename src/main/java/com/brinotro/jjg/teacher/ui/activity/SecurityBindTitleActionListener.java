/*
 * Treats a LEFT alignment event from the title bar as the back action on the bind screen and calls
 * onBackPressed. Other alignments are ignored.
 */
package com.brinotro.jjg.teacher.ui.activity;

import com.brinotro.jjg.teacher.ui.widget.TitleAlignment;
import com.brinotro.jjg.teacher.ui.widget.TitleAlignmentListener;

final class SecurityBindTitleActionListener implements TitleAlignmentListener {
    final SecurityBindActivity activity;

    SecurityBindTitleActionListener(final SecurityBindActivity anActivity) {
        activity = anActivity;
    }

    @Override
    public final void onAlignmentChanged(final TitleAlignment alignment) {
        // TitleAlignment is an enum, so comparing by reference is enough.
        if (alignment == TitleAlignment.LEFT) {
            activity.onBackPressed();
        }
    }
}
