/*
 * Callback for DateSelectionDialog results, where forConfirm tells a confirmed date apart from a
 * cancel's empty string.
 */
package com.brinotro.jjg.teacher.ui.widget;

public interface DateSelectListener {
    
    void onDateSelected(String datTime, boolean forConfirm);
    
}
