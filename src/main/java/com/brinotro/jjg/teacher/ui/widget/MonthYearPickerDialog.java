/*
 * Platform DatePickerDialog reduced to year and month. show() finds the inner DatePicker and hides
 * its day column through reflection. onDateChanged keeps the selection from moving past the
 * current month by resetting the picker to the current year and month. It also sets the title to
 * the year, a dash and the 1-based month.
 */
package com.brinotro.jjg.teacher.ui.widget;

import android.app.DatePickerDialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.LinearLayout;

import com.brinotro.jjg.teacher.util.AppInfo;

import java.lang.reflect.Field;
import java.util.Calendar;

/**
 * 表示只取月份(非日)选择框
 */
public final class MonthYearPickerDialog extends DatePickerDialog {

	public MonthYearPickerDialog(Context context,
			OnDateSetListener callBack, int year, int monthOfYear) {
		// The initial day of month is fixed at 3, and the title adds 1 because Calendar months are
		// 0-based.
		super(context, callBack, year, monthOfYear,3);
		setTitle(year + "-" + (monthOfYear + 1));
	}

	@Override
	public void onDateChanged(DatePicker view, int year, int month, int day) {
		Calendar cal = Calendar.getInstance();
		int curYear = cal.get(Calendar.YEAR);
		int curMonth = cal.get(Calendar.MONTH);
		int curDay = cal.get(Calendar.DAY_OF_MONTH);

		// A later year is pulled back to the current year, and the picked month is kept unless it
		// comes after the current one, while the title still shows the picked year. Example:
		// current month index 4, a later year picked with index 6, moves the picker to the current
		// year and month 4, and the title shows the picked year, a dash and 5.
		if (year > curYear) {
			if (month > curMonth) {
				updateDate(curYear, curMonth, curDay);
				setTitle(year + "-" + (curMonth + 1));
			} else {
				updateDate(curYear, month, curDay);
				setTitle(year + "-" + (month + 1));
			}
		} else if (year == curYear) {
			// Within the current year, a later month is reset to the current month and today's
			// day.
			if (month > curMonth) {
				updateDate(curYear, curMonth, curDay);
				setTitle(year + "-" + (curMonth + 1));
			} else {
				setTitle(year + "-" + (month + 1));
			}
		} else {
			setTitle(year + "-" + (month + 1));
		}
	}

	@Override
	public void show() {
		super.show();
		// Looked up after super.show(), so the decor view already holds the dialog's content.
		DatePicker dp = findDatePicker((ViewGroup) getWindow().getDecorView());
		if (dp != null) {
			Field f;
			try {
				Class<?> datePickerCls = dp.getClass();
				// The private field that holds the day column has a different name depending on
				// the platform level.
				if (AppInfo.isIceCreamSandwichOrLater()) {
					f = datePickerCls.getDeclaredField("mDaySpinner");
					f.setAccessible(true);
					LinearLayout daySpinner = (LinearLayout) f.get(dp);
					daySpinner.setVisibility(View.GONE);
				} else {
					f = datePickerCls.getDeclaredField("mDayPicker");
					f.setAccessible(true);
					LinearLayout dayPicker = (LinearLayout) f.get(dp);
					dayPicker.setVisibility(View.GONE);
				}
			} catch (SecurityException e) {
				// Reflection failures are only printed, and the day column then stays visible.
				e.printStackTrace();
			} catch (NoSuchFieldException e) {
				e.printStackTrace();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Depth-first search that returns the first DatePicker in child order, or null when group is
	 * null or no DatePicker is found.
	 */
	private DatePicker findDatePicker(ViewGroup group) {
		if (group != null) {
			for (int i = 0, j = group.getChildCount(); i < j; i++) {
				View child = group.getChildAt(i);
				if (child instanceof DatePicker) {
					return (DatePicker) child;
				} else if (child instanceof ViewGroup) {
					DatePicker result = findDatePicker((ViewGroup) child);
					if (result != null)
						return result;
				}
			}
		}
		return null;
	}

}
