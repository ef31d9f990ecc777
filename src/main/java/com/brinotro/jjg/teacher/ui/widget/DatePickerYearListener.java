/*
 * Year-column handler for DatePicker. It stores the new year, and if that is today's year while
 * the month and day lie after today, it resets month, day and, in lunar mode, the leap flag to
 * today. It then passes newVal to the month column, runs clearLeapMonthIfInvalid and clampDay, and
 * sets the month column's flipped state from mLeapMonth. Finally it notifies listeners and
 * refreshes the spinners.
 */
package com.brinotro.jjg.teacher.ui.widget;

final class DatePickerYearListener implements DatePickerChangeListener {
	
	final DatePicker picker;
	
	DatePickerYearListener(DatePicker picker) {
		this.picker = picker;
	}

	@Override
	public final void onValueChanged(int oldVal, int newVal) {
		picker.mYear = (newVal);
		
		if (!picker.mLunarMode && picker.mYear == picker.mTodayYear &&
				(picker.mMonth > picker.mTodayMonth ||
						(picker.mMonth == picker.mTodayMonth && picker.mDay > picker.mTodayDay))) {
			picker.mYear = picker.mTodayYear;
			newVal = picker.mYear;
			picker.mMonth = picker.mTodayMonth;
			picker.mDay = picker.mTodayDay;
		} else if (picker.mLunarMode && picker.mYear == picker.mTodayDate.cellId && 
				(picker.mMonth > picker.mTodayDate.lac || (picker.mMonth == picker.mTodayDate.lac && picker.mLeapMonth && !picker.mTodayDate.valid) ||
						(picker.mMonth == picker.mTodayDate.lac && picker.mLeapMonth == picker.mTodayDate.valid && picker.mDay > picker.mTodayDate.duration))) {
			picker.mYear = picker.mTodayDate.cellId;
			newVal = picker.mYear;
			picker.mMonth = picker.mTodayDate.lac;
			picker.mDay = (int)picker.mTodayDate.duration;
			picker.mLeapMonth = picker.mTodayDate.valid;
		}
		// newVal is still the year here, possibly reset above.
		picker.mMonthPicker.setDateValue(newVal);
		DatePicker.clearLeapMonthIfInvalid(picker);
	    DatePicker.clampDay(picker);
		// Follows clearLeapMonthIfInvalid, so the flip reflects the leap flag as finally set.
		picker.mMonthPicker.setFlipped(picker.mLeapMonth);
		
		DatePicker.notifyDateChanged(picker);
        picker.updateSpinners();
	}

}
