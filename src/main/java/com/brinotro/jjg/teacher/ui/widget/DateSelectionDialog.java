/*
 * Shows a date-picker dialog that keeps the choice between startDate plus minOffset and startDate
 * plus maxOffset, with both offsets given as millisecond strings. show() inflates the picker and
 * moves the first day shown inside that window. It also makes this object the picker's change
 * listener. Every change then goes through onDateChanged, which pulls an out-of-range day back to
 * the nearer bound, formats it into selectedDate and puts it in the title. The confirm and cancel
 * listeners report selectedDate, or an empty string, to the caller's DateSelectListener.
 */
package com.brinotro.jjg.teacher.ui.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.LayoutInflater;
import android.widget.DatePicker;
import android.widget.DatePicker.OnDateChangedListener;
import android.widget.LinearLayout;

import com.brinotro.jjg.teacher.R;
import com.brinotro.jjg.teacher.util.DateFormats;

import java.text.DateFormat;
import java.util.Calendar;

public final class DateSelectionDialog implements OnDateChangedListener {

    private Activity activity;
    
    private String minOffset = null;
    private String maxOffset = null;
    private String startDate = null;
    
    /**
     * Package-private so that ConfirmClickListener can read the last formatted date.
     */
    String selectedDate;
    private AlertDialog dialog;
    
    private DatePicker datePicker;
    
    public DateSelectionDialog(Activity activity, String startDate, String minOffset, String maxOffset) {
        this.activity = activity;
        this.startDate = startDate;
        this.minOffset = minOffset;
        this.maxOffset = maxOffset;
        
        // An upper bound below the lower bound is dropped
        if(this.minOffset != null && !"".equals(this.minOffset)) {
            // The check runs only when a lower bound exists. For example, min 86400000 with max 0
            // drops max, which leaves one bound. A non-numeric offset makes Long.valueOf throw
            // NumberFormatException.
            long minOffsetInt = Long.valueOf(this.minOffset);
            if(this.maxOffset != null && !"".equals(this.maxOffset) && Long.valueOf(this.maxOffset) < minOffsetInt) {
                this.maxOffset = null;
            }
        }
    }

    public AlertDialog show(DateSelectListener dialogListener) {
        LayoutInflater inflater = activity.getLayoutInflater();
        LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.date_selection, null);
        this.datePicker = (DatePicker) layout.findViewById(R.id.date_picker);
        
        if(startDate == null || "".equals(startDate)) {
            // Writes back to startDate, so the later parses in onDateChanged use the same day.
            startDate = DateFormats.getDateFormat().format(Calendar.getInstance().getTime());
        }
        Calendar startCal = parseDate(startDate);
        long startDateTime = startCal.getTimeInMillis();
        if(minOffset != null && !"".equals(minOffset)) {
            long minOffsetInt = Long.valueOf(minOffset);
            // Only a positive lower offset moves the first day shown. For example, minOffset
            // 86400000 opens the picker one day after startDate.
            if(minOffsetInt > 0) {
                startDateTime += minOffsetInt;
                startCal.setTimeInMillis(startDateTime);
            }
        }
        if(maxOffset != null && !"".equals(maxOffset)) {
            long maxOffsetInt = Long.valueOf(maxOffset);
            // Only a negative upper offset moves the first day back. The two shifts can't both
            // apply, because a positive min with a negative max puts max below min, and the
            // constructor drops max in that case.
            if(maxOffsetInt < 0) {
                startDateTime += maxOffsetInt;
                startCal.setTimeInMillis(startDateTime);
            }
        }
        datePicker.init(startCal.get(Calendar.YEAR), startCal.get(Calendar.MONTH), startCal.get(Calendar.DAY_OF_MONTH), this);
        dialog = new AlertDialog.Builder(activity).setTitle(startDate).setView(layout)
                .setPositiveButton(activity.getString(R.string.uml_confirm), new ConfirmClickListener(this, dialogListener))
                .setNegativeButton(activity.getText(R.string.uml_cancel), new CancelClickListener(this, dialogListener)).show();
        // Runs the clamp once by hand so selectedDate and the title exist before any user change.
        // It has to come after dialog is assigned, because onDateChanged calls dialog.setTitle.
        onDateChanged(null, 0, 0, 0);
        return dialog;
    }

    /**
     * Reads the day from the picker rather than from the arguments, which is why the call from
     * show() with nulls and zeros works.
     */
    public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        Calendar cal = Calendar.getInstance();
        // set replaces only year, month and day, so cal keeps the current time of day.
        cal.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
        long dateStart = cal.getTimeInMillis();
        Calendar startCal = parseDate(startDate);
        long startDateTime = startCal.getTimeInMillis();
        if (minOffset != null && !"".equals(minOffset)) {
            long minOffsetInt = Long.valueOf(minOffset);
            if (startDateTime + minOffsetInt > dateStart) {
                cal.setTimeInMillis(startDateTime + minOffsetInt);
                // init moves the picker to the bound. The max check below still compares against
                // the dateStart read earlier.
                datePicker.init(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH), this);
            }
        }
        if (maxOffset != null && !"".equals(maxOffset)) {
            long maxInt = Long.valueOf(maxOffset);
            if (startDateTime + maxInt < dateStart) {
                cal.setTimeInMillis(startDateTime + maxInt);
                datePicker.init(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH), this);
            }
        }
        // cal now holds either the picked day or the bound it was clamped to.
        selectedDate = DateFormats.getDateFormat().format(cal.getTime());
        dialog.setTitle(selectedDate);
    }
    
    private static Calendar parseDate(String dateStr) {
        Calendar cal = Calendar.getInstance();
        DateFormat df = DateFormats.getDateFormat();
        try {
            cal.setTime(df.parse(dateStr));
        } catch (Exception e) {
            // unparsable dates fall back to the current time
        }
        return cal;
    }
    
}
