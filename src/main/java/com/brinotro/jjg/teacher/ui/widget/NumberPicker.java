/*
 * A picker that holds an int value between minValue and maxValue; the value changes through
 * increment and decrement buttons, through typing in a text field, or directly. The listener,
 * filter and runnable helpers built in the constructor get this picker and act on it through its
 * package-level fields and methods. changeValue wraps the value around the range and, in date
 * mode, applies the mode 2 cap and the leap-month step. updateView then shows the value as digits,
 * formatter text or a label, or in date mode as text from string arrays chosen by mode. Listeners
 * get each change as a previous and new value.
 */
package com.brinotro.jjg.teacher.ui.widget;

import android.content.Context;
import android.os.Handler;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brinotro.jjg.teacher.JJGApp;
import com.brinotro.jjg.teacher.R;
import com.brinotro.jjg.teacher.util.DateUtil;
import com.brinotro.jjg.teacher.util.LocationRecord;
import com.brinotro.jjg.teacher.util.Logger;

import java.util.Calendar;

public class NumberPicker extends LinearLayout {

	final Handler handler;
	final Runnable changeRunnable = new RepeatRunnable(this);
	private NumberPickerButton incrementButton;
	private NumberPickerButton decrementButton;
	final EditText editText;
	private final EditText secondaryEditText;
	final InputFilter inputFilter;
	int minValue;
	int maxValue;
	int value;
	int previousValue;
	long delay = 300;
	boolean incrementing;
	boolean decrementing;
	boolean dateMode;
	private int mode;
	private int dateValue;
	private boolean flipped = false;
	private Calendar calendar;
	private int currentYear;
	LocationRecord dateData;
	private DatePickerChangeListener valueChangeListener;
	private NumberFormatter formatter;
	String[] displayedValues;

	public NumberPicker(Context context, AttributeSet attrs) {
		super(context, attrs);

		setOrientation(VERTICAL);

		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.number_picker, this, true);

		// Handler() binds to the looper of the constructing thread, so the view must be built on a
		// thread that has one.
		handler = new Handler();
		calendar = Calendar.getInstance();
		currentYear = calendar.get(Calendar.YEAR);
		// The current year and the DateUtil.toLunarDate record for today are read once here;
		// changeValue uses them to cap mode 2.
		dateData = DateUtil.toLunarDate(DateUtil.fromCalendar(calendar));

		NumberPickerClickListener clickListener = new NumberPickerClickListener(this);
		NumberPickerFocusListener focusListener = new NumberPickerFocusListener(this);
		NumberPickerLongClickListener longClickListener = new NumberPickerLongClickListener(this);
		NumberPickerFilter filter = new NumberPickerFilter(this, (byte) 0);
		inputFilter = new NumberPickerKeyListener(this, (byte) 0);

		incrementButton = (NumberPickerButton) findViewById(R.id.increment);
		incrementButton.setOnClickListener(clickListener);
		incrementButton.setOnLongClickListener(longClickListener);
		incrementButton.setOwner(this);

		decrementButton = (NumberPickerButton) findViewById(R.id.decrement);
		decrementButton.setOnClickListener(clickListener);
		decrementButton.setOnLongClickListener(longClickListener);
		decrementButton.setOwner(this);

		editText = (EditText) findViewById(R.id.timepicker_input);
		secondaryEditText = (EditText) findViewById(R.id.timepicker_input2);
		editText.setOnFocusChangeListener(focusListener);
		editText.setFilters(new InputFilter[] { filter });
		editText.setRawInputType(InputType.TYPE_CLASS_NUMBER);

		// Pushes a disabled state set from XML down to the buttons and text field through the
		// override below.
		if (!isEnabled()) {
			setEnabled(false);
		}
	}

	public NumberPicker(Context context) {
		this(context, null);
	}

	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);

		incrementButton.setEnabled(enabled);
		decrementButton.setEnabled(enabled);
		editText.setEnabled(enabled);
	}

	public final void setOnValueChangeListener(DatePickerChangeListener listener) {
		valueChangeListener = listener;
	}

	public final void setFormatter(NumberFormatter formatter) {
		this.formatter = formatter;
	}

	public final void setRange(int start, int end) {
		setRangeWithLabels(start, end, null);
	}

	static final char[] DIGITS = new char[] { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9' };

	/**
	 * Not applied by default: formatter stays null until setFormatter is called, and updateView
	 * then prints plain digits.
	 */
	public final static NumberFormatter DEFAULT_FORMATTER = new TimeFormatter();

	/**
	 * Resets the value to start. Labels are indexed by value - start, so they need at least end -
	 * start + 1 entries; when labels are given, the field takes text so a label can be typed.
	 */
	public final void setRangeWithLabels(int start, int end, String[] displayedValues) {
		this.displayedValues = displayedValues;
		minValue = start;
		maxValue = end;
		value = start;
		updateView();

		if (displayedValues != null) {
			editText.setRawInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
		}
	}

	public final void setValue(int current) {
		if (current < minValue || current > maxValue)
			throw new IllegalArgumentException("current should be >= start and <= end");

		value = current;
		updateView();
	}

	public final void setDelay(long time) {
		delay = time;
	}

	protected final void changeValue(int newValue) {
		// mode 2 is capped by the current year, or by the record's limit in date mode
		if (mode == 2 && ((!dateMode && newValue > currentYear) || (dateMode && newValue > dateData.cellId)))
			return;

		// Worked case with leap month 4: at 4, a step up stays on 4 but flips, showing the
		// prefixed 4; the next step up clears the flag and moves to 5. From 5, a step down lands
		// on 4 flipped, the next is held on 4 unflipped, and only the third reaches 3. A leap
		// month of 0 never flips.
		if (dateMode && mode == 1) {
			final int totalDays = (int) DateUtil.leapMonth(dateValue);

			// In month mode, stepping past the year's leap month flips once onto the prefixed
			// (leap) entry instead of moving on, and a step back from it is held for one step.
			if (((value == totalDays && newValue > value) || (value - 1 == totalDays && newValue < value)) && !flipped && totalDays != 0) {
				if (newValue > value)
					newValue = value;

				flipped = true;
			} else {
				if (flipped && newValue < value)
					newValue = value;
				flipped = false;

			}
		}

		// Wraps around rather than clamping: in 1 to 12, 13 becomes 1 and 0 becomes 12.
		// previousValue is set before the listener is told, so the listener sees both values.
		if (newValue > maxValue) {
			newValue = minValue;
		} else if (newValue < minValue) {
			newValue = maxValue;
		}
		previousValue = value;
		value = newValue;
		notifyChange();
		updateView();
	}

	final void notifyChange() {
		if (valueChangeListener != null) {
			Logger.debugMessage(previousValue + " " + value);
			valueChangeListener.onValueChanged(previousValue, value);
		}
	}

	final void updateView() {
		if (dateMode) {
			switch (mode) {
			case 0: {
				// value written with the names from the one_six array
				final String[] oneSix = JJGApp.appContext.getResources().getStringArray(R.array.one_six);

				// Values up to 10 become oneSix[11] plus oneSix[value - 1], so 3 gives oneSix[11]
				// + oneSix[2]. Larger values join a tens prefix (tens 1, 2, 3 use indexes 9, 10,
				// 2; other tens give none) with a units entry (index 9 for 0, else digit - 1), so
				// 23 gives oneSix[10] + oneSix[2].
				String front = "";
				int year = value;
				if (value <= 10) {
					year--;
					front = oneSix[11];
					editText.setText(new String(front + oneSix[year]));
				} else {
					String lastChar = new String();

					int back = year % 10;

					if (back == 0) {
						lastChar = oneSix[9];
					} else {
						back--;
						lastChar = oneSix[back];
					}
					String rest = "";
					int sif = year / 10;
					switch (sif) {
					case 1:
						rest = oneSix[9];
						break;
					case 2:
						rest = oneSix[10];
						break;
					case 3:
						rest = oneSix[2];
						break;
					}

					String per = rest;

					per += lastChar;
					editText.setText(per);

				}

				break;
			}
			case 1: {
				// month name; a flipped month is shown in the second field with a prefix
				String month;

				// Values index months 1-based, and the flipped form adds months[12] as a prefix,
				// so the array needs 13 entries; only the field for the current form is visible.
				if (flipped) {
					editText.setVisibility(View.GONE);
					secondaryEditText.setVisibility(View.VISIBLE);

					final String[] months = JJGApp.appContext.getResources().getStringArray(R.array.months);
					month = months[value - 1];
					month = new String(months[12] + month);
					secondaryEditText.setText(month);
				} else {
					editText.setVisibility(View.VISIBLE);
					secondaryEditText.setVisibility(View.GONE);

					final String[] months = JJGApp.appContext.getResources().getStringArray(R.array.months);
					month = months[value - 1];
					editText.setText(month);
				}

				break;
			}
			case 2: {
				editText.setText(String.valueOf(value));
				break;
			}
			}
		} else {
			if (displayedValues == null) {
				editText.setText(formatter != null ? formatter.format(value) : String.valueOf(value));
			} else {
				editText.setText(displayedValues[value - minValue]);
			}

			editText.setSelection(editText.getText().length());
		}
	}

	public final void stopIncrementing() {
		incrementing = false;
	}

	public final void stopDecrementing() {
		decrementing = false;
	}

	/**
	 * Applies the text typed into the given view if it lies within the range,
	 * then refreshes the display.
	 */
	void validateInput(View view) {
		// Empty text, or a value outside the range or equal to the current value, leaves the value
		// as it is, and updateView restores the shown text. This path does not go through
		// changeValue, so no wrap, cap or leap step applies.
		String text = String.valueOf(((TextView) view).getText());
		if ("".equals(text)) {
			updateView();
		} else {
			int parsed = parseValue(text.toString());
			if (parsed >= minValue && parsed <= maxValue && value != parsed) {
				previousValue = value;
				value = parsed;
				notifyChange();
			}
			updateView();
		}
	}

	int parseValue(String text) {
		if (displayedValues == null) {
			try {
				return Integer.parseInt(text);
			} catch (NumberFormatException e) {
				// ignore
			}
		} else {
			// Labels match by case-insensitive prefix and the first match wins: with labels Jan
			// and Jun, typing j gives minValue.
			for (int i = 0; i < displayedValues.length; i++) {
				text = text.toLowerCase();

				if (displayedValues[i].toLowerCase().startsWith(text))
					return minValue + i;
			}

			try {
				return Integer.parseInt(text);
			} catch (NumberFormatException e) {
				// ignore
			}
		}

		// Text that neither matches a label nor parses as a number yields minValue, which
		// validateInput accepts as in range.
		return minValue;
	}

	/**
	 * These setters only store state, which takes effect at the next changeValue or updateView.
	 */
	public final void setMode(int mode) {
		this.mode = mode;
	}

	public final void setDateValue(int dateValue) {
		this.dateValue = dateValue;
	}

	public final void setFlipped(boolean flipped) {
		this.flipped = flipped;
	}
}
