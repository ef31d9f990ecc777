/*
 * Dialog button handler that only closes the dialog and leaves the profile screen unchanged.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.content.DialogInterface;

final class GroupProfileDismissListener implements DialogInterface.OnClickListener
{
    private final GroupProfileActivity activity;

    GroupProfileDismissListener(GroupProfileActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        dialog.dismiss();
    }
}
