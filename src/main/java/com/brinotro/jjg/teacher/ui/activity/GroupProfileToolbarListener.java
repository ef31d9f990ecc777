/*
 * Reacts to title bar alignment events on the group profile: a LEFT event acts like the back
 * button, and every other alignment is ignored.
 */
package com.brinotro.jjg.teacher.ui.activity;

import com.brinotro.jjg.teacher.ui.widget.TitleAlignment;
import com.brinotro.jjg.teacher.ui.widget.TitleAlignmentListener;

final class GroupProfileToolbarListener implements TitleAlignmentListener
{
    private final GroupProfileActivity activity;

    GroupProfileToolbarListener(GroupProfileActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onAlignmentChanged(TitleAlignment alignment)
    {
        switch (alignment)
        {
        case LEFT:
            activity.onBackPressed();
            break;

        default:
            break;
        }
    }
}
