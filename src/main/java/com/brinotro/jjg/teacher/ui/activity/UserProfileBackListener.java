/*
 * Treats a title-bar event with LEFT alignment as a back press on the user profile screen; any
 * other alignment is ignored.
 */
package com.brinotro.jjg.teacher.ui.activity;

import com.brinotro.jjg.teacher.ui.widget.TitleAlignment;
import com.brinotro.jjg.teacher.ui.widget.TitleAlignmentListener;

final class UserProfileBackListener implements TitleAlignmentListener {

    UserProfileBackListener(UserProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAlignmentChanged(TitleAlignment alignment) {
        if (alignment == TitleAlignment.LEFT) {
            this.activity.onBackPressed();
        }
    }

    final UserProfileActivity activity;
}
