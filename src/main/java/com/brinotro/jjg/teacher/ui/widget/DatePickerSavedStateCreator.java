/*
 * Parcelable creator for DatePicker.SavedState: createFromParcel delegates to the
 * SavedState(Parcel) constructor, and newArray returns a null-filled array of the requested size.
 */
package com.brinotro.jjg.teacher.ui.widget;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A {@link Parcelable.Creator} to create a SavedState.
 */
final class DatePickerSavedStateCreator implements Parcelable.Creator<DatePicker.SavedState> {

	@Override
	public DatePicker.SavedState createFromParcel(Parcel in) {
		return new DatePicker.SavedState(in);
	}

	@Override
	public DatePicker.SavedState[] newArray(int size) {
		return new DatePicker.SavedState[size];
	}
}
