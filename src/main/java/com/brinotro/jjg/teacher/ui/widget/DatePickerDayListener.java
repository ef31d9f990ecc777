/*
 * Day-column handler: stores the new value in picker.mDay, then calls
 * DatePicker.notifyDateChanged, without touching month or year.
 */
package com.brinotro.jjg.teacher.ui.widget;

final class DatePickerDayListener implements DatePickerChangeListener {
	
	final DatePicker picker;
	
	DatePickerDayListener(DatePicker picker) {
		this.picker = picker;
	}

	@Override
	public final void onValueChanged(int oldVal, int newVal) {
    	picker.mDay = (newVal);
    	
        DatePicker.notifyDateChanged(picker);
	}

}
