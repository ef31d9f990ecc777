/*
 * Applies the score picked in a four-item dialog to the appraise item at one adapter position,
 * then dismisses the dialog in every case. A change is made only when the item exists and its
 * score differs. Each change is followed by the same snapshot, setItem, redraw and save-button
 * update.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.content.DialogInterface;

import com.brinotro.jjg.teacher.ui.adapter.StudentAppraiseItem;

final class SetMarkListener implements DialogInterface.OnClickListener {
    final HomeworkAppraiseActivity activity;
    /**
     * Adapter index of the item being scored, fixed by the constructor.
     */
    final int position;

    SetMarkListener(HomeworkAppraiseActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Indexes 0 to 3 map to scores 30, 20, 10 and 1; any other index only dismisses.
        if (which == 0) {
            StudentAppraiseItem item = activity.adapter.getAppraiseItem(position);
            // Example: an item already at 30 picked with index 0 is left alone and no snapshot is
            // taken, while an item at 20 becomes 30. The score is written to the item before
            // snapshot runs.
            if (item != null && item.score != 30) {
                item.score = 30;
                activity.adapter.snapshot();
                activity.adapter.setItem(position, item);
                activity.adapter.notifyDataSetChanged();
                activity.updateSaveButton();
            }
        } else if (which == 1) {
            StudentAppraiseItem item = activity.adapter.getAppraiseItem(position);
            if (item != null && item.score != 20) {
                item.score = 20;
                activity.adapter.snapshot();
                activity.adapter.setItem(position, item);
                activity.adapter.notifyDataSetChanged();
                activity.updateSaveButton();
            }
        } else if (which == 2) {
            StudentAppraiseItem item = activity.adapter.getAppraiseItem(position);
            if (item != null && item.score != 10) {
                item.score = 10;
                activity.adapter.snapshot();
                activity.adapter.setItem(position, item);
                activity.adapter.notifyDataSetChanged();
                activity.updateSaveButton();
            }
        } else if (which == 3) {
            StudentAppraiseItem item = activity.adapter.getAppraiseItem(position);
            if (item != null && item.score != 1) {
                item.score = 1;
                activity.adapter.snapshot();
                activity.adapter.setItem(position, item);
                activity.adapter.notifyDataSetChanged();
                activity.updateSaveButton();
            }
        }

        dialog.dismiss();
    }
}
