package com.brinotro.jjg.teacher.ui.widget;

final class DatePickerMonthListener implements DatePickerChangeListener {
	
	final DatePicker picker;
	
	DatePickerMonthListener(DatePicker picker) {
		this.picker = picker;
	}

	@Override
	public final void onValueChanged(int oldVal, int newVal) {
    	// Solar months are stored 0 based; the picker shows them from 1.
    	int tempMonth = newVal - 1;
    	
		if (picker.lunarMode) {
			// In lunar mode the same value chosen again switches to the leap month, and back.
			if (oldVal == newVal && !picker.leapMonth) {
				picker.leapMonth = true;
			} else {
				picker.leapMonth = false;
			}
		}
		// A date later than today is reset to today.
		if (!picker.lunarMode && picker.year == picker.todayYear &&
				(tempMonth > picker.todayMonth ||
						(tempMonth == picker.todayMonth && picker.day > picker.todayDay))) {
			picker.year = picker.todayYear;
			picker.month = picker.todayMonth;
			// Keeps newVal in line with the reset, so the month written below is today's month.
			newVal = picker.month + 1;
			picker.day = picker.todayDay;
		} else if (picker.lunarMode && picker.year == picker.todayDate.year && 
				(newVal > picker.todayDate.month || (newVal == picker.todayDate.month && picker.leapMonth && !picker.todayDate.leapMonth) ||
						(newVal == picker.todayDate.month && picker.leapMonth == picker.todayDate.leapMonth && picker.day > picker.todayDate.day))) {
			picker.year = picker.todayDate.year;
			picker.month = picker.todayDate.month;
			picker.day = (int)picker.todayDate.day;
			picker.leapMonth = picker.todayDate.leapMonth;
		}
		if (!picker.lunarMode) {
	    	picker.month = newVal - 1;
		} else {
			// Lunar months are stored as shown, without the minus 1.
			picker.month = newVal;
		}
        
        // Day range is updated before notifying, so the day fits the new month.
        DatePicker.updateDayRange(picker);
        DatePicker.notifyDateChanged(picker);
        picker.updateSpinners();
	}

}
