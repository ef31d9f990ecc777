/*
 * Stores the month picked in the date dialog on SearchExamActivity in two forms, a compact search
 * key and a display text. It then shows the display text and closes the dialog.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import java.util.Calendar;

final class SearchExamDateSetListener implements DatePickerDialog.OnDateSetListener {

    SearchExamDateSetListener(SearchExamActivity outter) {
        this.activity = outter;
    }

    final SearchExamActivity activity;

    @Override
    public final void onDateSet(DatePicker view, int year, int monthOfYear,
            int dayOfMonth) {
        Calendar calendar = Calendar.getInstance();
        // Only the year and month are read back, so the day has no effect. Calendar months are
        // zero-based, hence the +1 below.
        calendar.set(year, monthOfYear, dayOfMonth);
        year = calendar.get(Calendar.YEAR);
        monthOfYear = calendar.get(Calendar.MONTH);
        // Example: monthOfYear 0 becomes 01 and monthOfYear 11 becomes 12, so createDate has the
        // form yyyyMM and displayCreate the form yyyy-MM.
        activity.createDate = String.format("%1$d%2$02d", Integer.valueOf(year),
                monthOfYear + 1);
        activity.displayCreate = String.format("%1$d-%2$02d", year, monthOfYear + 1);
        activity.createText.setText(activity.displayCreate);
        activity.dateDialog.dismiss();
    }
}
