/*
 * Handles the positive button of a DateSelectionDialog by passing the dialog's chosen date to the
 * listener with forConfirm true, and does nothing when no listener was given.
 */
package com.brinotro.jjg.teacher.ui.widget;

import android.content.DialogInterface;

final class ConfirmClickListener implements DialogInterface.OnClickListener {

    ConfirmClickListener(DateSelectionDialog picker, DateSelectListener listener) {
        this.picker = picker;
        this.listener = listener;
    }
    
    public final void onClick(DialogInterface dialog, int which) {
        if(listener != null) {
            // selectedDate is written by onDateChanged, which show() runs once, so here it holds
            // the formatted date after clamping.
            listener.onDateSelected(picker.selectedDate, true);
        }
    }
    
    final DateSelectionDialog picker;
    final DateSelectListener listener;
}
