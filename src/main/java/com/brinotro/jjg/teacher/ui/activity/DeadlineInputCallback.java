/*
 * Applies a confirmed deadline pick by parsing the string into the activity's endDate, showing it
 * in the date field, and re-evaluating the publish button.
 */
package com.brinotro.jjg.teacher.ui.activity;

import com.brinotro.jjg.teacher.ui.widget.DateSelectListener;
import com.brinotro.jjg.teacher.util.DateFormats;

/**
 * Callback from the date selection dialog when user confirms a deadline.
 */
final class DeadlineInputCallback implements DateSelectListener {
    final DeadlineClickListener owner;

    DeadlineInputCallback(DeadlineClickListener owner) {
        this.owner = owner;
    }

    @Override
    public final void onDateSelected(String dateString, boolean confirmed) {
        // A cancelled pick changes nothing; a confirmed pick with a null string keeps the old date
        // but still refreshes the button.
        if (confirmed) {
            if (dateString != null) {
                owner.activity.endDate = DateFormats.parseDate(dateString);
                owner.activity.dateText.setText(dateString);
            }
            owner.activity.refreshPublishButton();
        }
    }
}
