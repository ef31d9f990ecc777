/*
 * Dialog button handler that starts the exit-group request for the profile's group and then closes
 * the dialog.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.content.DialogInterface;

import com.brinotro.jjg.teacher.task.runner.TaskRunner;
import com.brinotro.jjg.teacher.request.GroupRequest;

final class GroupProfileDeleteClickListener implements DialogInterface.OnClickListener
{
    private final GroupProfileActivity activity;

    GroupProfileDeleteClickListener(GroupProfileActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        // With action type 4, GroupProfileResultHandler records the operation and finishes the
        // profile screen once the exit succeeds.
        TaskRunner.run(GroupRequest.exitGroup(activity.group),
                new GroupProfileResultHandler(activity, 4));
        dialog.dismiss();
    }
}
