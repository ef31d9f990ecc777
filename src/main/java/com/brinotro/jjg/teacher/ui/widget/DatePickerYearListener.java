package com.brinotro.jjg.teacher.ui.widget;

final class DatePickerYearListener implements DatePickerChangeListener {
	
	final DatePicker picker;
	
	DatePickerYearListener(DatePicker picker) {
		this.picker = picker;
	}

	@Override
	public final void onValueChanged(int oldVal, int newVal) {
		picker.year = (newVal);
		
		// The new year is checked against today; a later date is reset to today.
		if (!picker.lunarMode && picker.year == picker.todayYear &&
				(picker.month > picker.todayMonth ||
						(picker.month == picker.todayMonth && picker.day > picker.todayDay))) {
			picker.year = picker.todayYear;
			newVal = picker.year;
			picker.month = picker.todayMonth;
			picker.day = picker.todayDay;
		} else if (picker.lunarMode && picker.year == picker.todayDate.year && 
				(picker.month > picker.todayDate.month || (picker.month == picker.todayDate.month && picker.leapMonth && !picker.todayDate.leapMonth) ||
						(picker.month == picker.todayDate.month && picker.leapMonth == picker.todayDate.leapMonth && picker.day > picker.todayDate.day))) {
			picker.year = picker.todayDate.year;
			newVal = picker.year;
			picker.month = picker.todayDate.month;
			picker.day = (int)picker.todayDate.day;
			picker.leapMonth = picker.todayDate.leapMonth;
		}
		// Month value, month range and day range are updated in that order before the change is
		// reported.
		picker.monthPicker.setDateValue(newVal);
		DatePicker.updateMonthRange(picker);
	    DatePicker.updateDayRange(picker);
		// Shows the leap month state on the month picker.
		picker.monthPicker.setFlipped(picker.leapMonth);
		
		DatePicker.notifyDateChanged(picker);
        picker.updateSpinners();
	}

}
