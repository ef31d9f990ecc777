package com.brinotro.jjg.teacher.ui.widget;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A {@link Parcelable.Creator} to create a SavedState.
 */
final class DatePickerSavedStateCreator implements Parcelable.Creator<DatePicker.SavedState> {

	@Override
	public DatePicker.SavedState createFromParcel(Parcel in) {
		// The byte argument only selects the package constructor.
		return new DatePicker.SavedState(in, (byte) 0);
	}

	@Override
	public DatePicker.SavedState[] newArray(int size) {
		// Array used when SavedState values are read as a list.
		return new DatePicker.SavedState[size];
	}
}
