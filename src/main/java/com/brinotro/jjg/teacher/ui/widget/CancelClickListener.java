/*
 * Handles the negative button of a DateSelectionDialog by telling the DateSelectListener, when one
 * was given, that no date was chosen: it passes an empty string with forConfirm false.
 */
package com.brinotro.jjg.teacher.ui.widget;

import android.content.DialogInterface;

final class CancelClickListener implements DialogInterface.OnClickListener {
    CancelClickListener(DateSelectionDialog picker, DateSelectListener listener) {
        this.picker = picker;
        this.listener = listener;
    }
    
    public final void onClick(DialogInterface dialog, int which) {
        if(listener != null)
            listener.onDateSelected("", false);
    }
    
    final DateSelectionDialog picker;
    final DateSelectListener listener;
}
