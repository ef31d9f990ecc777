/*
 * Applies the status picked in a three-item dialog to the appraise item at one adapter position,
 * then dismisses the dialog in every case. A change is made only when the item exists and its
 * status differs, followed by snapshot, setItem, redraw and save-button update.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.content.DialogInterface;

import com.brinotro.jjg.teacher.ui.adapter.StudentAppraiseItem;

final class SetStatusListener implements DialogInterface.OnClickListener {
    final HomeworkAppraiseActivity activity;
    final int position;

    SetStatusListener(HomeworkAppraiseActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Indexes 0, 1 and 2 set status 1, 2 and 3. Items built without a homework result start at
        // status 0, so any pick changes them.
        if (which == 0) {
            StudentAppraiseItem item = activity.adapter.getAppraiseItem(position);
            // Example: status 1 picked again with index 0 is skipped with no snapshot, while
            // status 0 becomes 1.
            if (item != null && item.status != 1) {
                item.status = 1;
                activity.adapter.snapshot();
                activity.adapter.setItem(position, item);
                activity.adapter.notifyDataSetChanged();
                activity.updateSaveButton();
            }
        } else if (which == 1) {
            StudentAppraiseItem item = activity.adapter.getAppraiseItem(position);
            if (item != null && item.status != 2) {
                item.status = 2;
                activity.adapter.snapshot();
                activity.adapter.setItem(position, item);
                activity.adapter.notifyDataSetChanged();
                activity.updateSaveButton();
            }
        } else if (which == 2) {
            StudentAppraiseItem item = activity.adapter.getAppraiseItem(position);
            if (item != null && item.status != 3) {
                item.status = 3;
                activity.adapter.snapshot();
                activity.adapter.setItem(position, item);
                activity.adapter.notifyDataSetChanged();
                activity.updateSaveButton();
            }
        }

        dialog.dismiss();
    }
}
