/*
 * Key listener for NumberPicker's text field. It accepts only NumberPicker.DIGITS and rejects any
 * edit whose resulting text picker.parseValue reads as above picker.maxValue.
 */
package com.brinotro.jjg.teacher.ui.widget;

import android.text.InputType;
import android.text.Spanned;
import android.text.method.NumberKeyListener;

/**
 * A key listener that accepts digits up to the picker's maximum value.
 */
final class NumberPickerKeyListener extends NumberKeyListener {

	final NumberPicker picker;

	private NumberPickerKeyListener(NumberPicker picker) {
		this.picker = picker;
	}

	NumberPickerKeyListener(NumberPicker picker, byte unused) {
		this(picker);
	}

	@Override
	protected final char[] getAcceptedChars() {
		return NumberPicker.DIGITS;
	}

	@Override
	public final int getInputType() {
		return InputType.TYPE_CLASS_NUMBER;
	}

	@Override
	public final CharSequence filter(CharSequence source, int start, int end,
			Spanned dest, int dstart, int dend) {
		CharSequence filtered = super.filter(source, start, end, dest,
				dstart, dend);
		// NumberKeyListener returns null when it keeps the input unchanged, so the original
		// characters are used.
		if (filtered == null) {
			filtered = source.subSequence(start, end);
		}
		String result = String.valueOf("") + dest.subSequence(0, dstart) + filtered
				+ dest.subSequence(dend, dest.length());
		// An edit that empties the field is allowed without parsing.
		if ("".equals(result)) {
			return result;
		}
		int val = this.picker.parseValue(result);
		// Example: with maxValue 59 and parseValue reading decimal digits, typing 9 after 5 gives
		// 59 and is kept, while 5 after 6 gives 65 and is replaced by an empty string.
		if (val > this.picker.maxValue) {
			return "";
		} else {
			return filtered;
		}
	}
}
