/*
 * Opens a date picker for the homework deadline, seeded with the date text currently shown, and
 * hands the picked value to DeadlineInputCallback.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.view.View;

import com.brinotro.jjg.teacher.ui.widget.DateSelectionDialog;

/**
 * Opens the DateSelectionDialog to pick a deadline date.
 */
final class DeadlineClickListener implements View.OnClickListener {
    final HomeworkPublishActivity activity;

    DeadlineClickListener(HomeworkPublishActivity owner) {
        this.activity = owner;
    }

    @Override
    public final void onClick(View v) {
        // The last two string arguments pass unchanged to DateSelectionDialog, which interprets
        // them.
        DateSelectionDialog dialog = new DateSelectionDialog(activity,
                activity.dateText.getText().toString(), "0", "31536000000");
        dialog.show(new DeadlineInputCallback(this));
    }
}
