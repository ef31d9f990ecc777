/*
 * Month-column handler for DatePicker that keeps the chosen date from passing the stored today
 * values. In lunar mode it first updates mLeapMonth. If the date would then lie after today, it
 * resets year, month, day and, in lunar mode, the leap flag to today. After that it writes mMonth,
 * calls clampDay and notifyDateChanged, and refreshes the spinners.
 */
package com.brinotro.jjg.teacher.ui.widget;

final class DatePickerMonthListener implements DatePickerChangeListener {
	
	final DatePicker picker;
	
	DatePickerMonthListener(DatePicker picker) {
		this.picker = picker;
	}

	@Override
	public final void onValueChanged(int oldVal, int newVal) {
    	int tempMonth = newVal - 1;
    	
		// Reporting the same month again sets the leap flag when it is off, and any other change,
		// or a repeat while it is on, clears it.
		if (picker.mLunarMode) {
			if (oldVal == newVal && !picker.mLeapMonth) {
				picker.mLeapMonth = true;
			} else {
				picker.mLeapMonth = false;
			}
		}
		// tempMonth is the 0-based form of the spinner value, matching mTodayMonth, which is
		// restored below as mMonth.
		if (!picker.mLunarMode && picker.mYear == picker.mTodayYear &&
				(tempMonth > picker.mTodayMonth ||
						(tempMonth == picker.mTodayMonth && picker.mDay > picker.mTodayDay))) {
			picker.mYear = picker.mTodayYear;
			picker.mMonth = picker.mTodayMonth;
			newVal = picker.mMonth + 1;
			picker.mDay = picker.mTodayDay;
		} else if (picker.mLunarMode && picker.mYear == picker.mTodayDate.cellId && 
				(newVal > picker.mTodayDate.lac || (newVal == picker.mTodayDate.lac && picker.mLeapMonth && !picker.mTodayDate.valid) ||
						(newVal == picker.mTodayDate.lac && picker.mLeapMonth == picker.mTodayDate.valid && picker.mDay > picker.mTodayDate.duration))) {
			picker.mYear = picker.mTodayDate.cellId;
			picker.mMonth = picker.mTodayDate.lac;
			newVal = picker.mMonth;
			picker.mDay = (int)picker.mTodayDate.duration;
			picker.mLeapMonth = picker.mTodayDate.valid;
		}
		// Solar months are stored 0-based from the 1-based spinner value, so value 3 becomes
		// mMonth 2; lunar months are stored as given.
		if (!picker.mLunarMode) {
	    	picker.mMonth = newVal - 1;
		} else {
			picker.mMonth = newVal;
		}
        
        DatePicker.clampDay(picker);
        DatePicker.notifyDateChanged(picker);
        picker.updateSpinners();
	}

}
