/*
 * Input filter for NumberPicker's text field. With no displayed values it delegates to
 * picker.inputFilter. Otherwise it builds the text the edit would produce and keeps the inserted
 * characters only if that text, ignoring case, begins some displayed value. An empty string
 * rejects the edit.
 */
package com.brinotro.jjg.teacher.ui.widget;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * A filter for accepting only prefixes of the displayed values, or the
 * picker's input filter when there are no displayed values.
 */
final class NumberPickerFilter implements InputFilter {

	final NumberPicker picker;

	private NumberPickerFilter(NumberPicker picker) {
		this.picker = picker;
	}

	NumberPickerFilter(NumberPicker picker, byte unused) {
		this(picker);
	}

	@Override
	public final CharSequence filter(CharSequence source, int start, int end,
			Spanned dest, int dstart, int dend) {
		if (picker.displayedValues == null) {
			return picker.inputFilter.filter(source, start, end, dest, dstart,
					dend);
		}
		CharSequence filtered = String.valueOf(source.subSequence(start, end));
		String result = String.valueOf(String.valueOf("") + dest.subSequence(0, dstart) + filtered
				+ dest.subSequence(dend, dest.length()));
		result = result.toLowerCase();
		for (String val : this.picker.displayedValues) {
			String valLowerCase = val.toLowerCase();
			// Example: with values Jan and Feb and field J, typing A gives ja, a prefix of jan, so
			// A is kept, while x matches nothing and is dropped; a deletion leaving empty text
			// matches every value.
			if (valLowerCase.startsWith(result)) {
				return filtered;
			}
		}
		return "";
	}
}
