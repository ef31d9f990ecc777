/*
 * Builds a day/month/year picker from three NumberPicker widgets inflated from a layout, and holds
 * the selection in mYear, mMonth (zero-based in Gregorian mode) and mDay. The constructor wires
 * value-change listener objects that are given this picker, sets the ranges, and captures today's
 * date in both Gregorian and lunar form. It then calls updateSpinners and layoutFields.
 * updateSpinners works out the day and month ranges, capping them at today when the selection is
 * in the current year or month, and then pushes the values into the pickers. layoutFields orders
 * the pickers by the locale's date pattern. The static helpers take the picker as an argument and
 * adjust its package-visible fields. Saved instance state holds only the year, month and day.
 */
package com.brinotro.jjg.teacher.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.format.DateUtils;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.brinotro.jjg.teacher.R;
import com.brinotro.jjg.teacher.util.DateUtil;
import com.brinotro.jjg.teacher.util.LocationRecord;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class DatePicker extends FrameLayout{

    private final NumberPicker mDayPicker;
    final NumberPicker mMonthPicker;
    private final NumberPicker mYearPicker;
    /**
     * When true, mMonth is used as a one-based lunar month and mLeapMonth marks the leap month;
     * the constructor starts in Gregorian mode.
     */
    boolean mLunarMode;

    /**
     * mLocale and mMonths cache the month names for one locale. volatile lets getMonthNames check
     * the locale before it takes the lock.
     */
    private volatile Locale mLocale;
    private String[] mMonths;
    private Object mLock = new Object();
    boolean mLeapMonth;

    int mYear;
    int mMonth;
    int mDay;

    WidgetMarker mOnDateChangedListener;

    /**
     * Read only in lunar mode by updateSpinners, which uses its cellId, lac and valid fields as
     * year, month and leap flag.
     */
    private LocationRecord mSelectedDate;
    private Calendar mCalendar;
    int mTodayDay;
    int mTodayMonth;
    int mTodayYear;
    /**
     * Today's lunar date. updateSpinners compares its cellId, lac and valid with the selection and
     * uses its duration as the day cap.
     */
    LocationRecord mTodayDate;

    static void notifyDateChanged(DatePicker picker) {
        if (picker.mOnDateChangedListener != null) {
            WidgetMarker listener = picker.mOnDateChangedListener;
            int year = picker.mYear;
            int month = picker.mMonth;
            int day = picker.mDay;
            boolean leapMonth = picker.mLeapMonth;
        }
    }

    // keeps the selected day within the length of the selected month
    static void clampDay(DatePicker picker) {
        int daysInMonth;
        // Lunar month lengths come from DateUtil, and the leap-month length is used when the leap
        // flag is set.
        if (picker.mLunarMode) {
            if (picker.mLeapMonth) {
                daysInMonth = (int) DateUtil.leapMonthDays(picker.mYear);
            } else {
                daysInMonth = (int) DateUtil.monthDays(picker.mYear, picker.mMonth);
            }
        } else {
            // A fresh Calendar keeps today's day, so the day is set to 1 first to stop a shorter
            // month from rolling it over before the maximum is read.
            Calendar cal = Calendar.getInstance();
            cal.set(Calendar.DAY_OF_MONTH, 1);
            cal.set(Calendar.YEAR, picker.mYear);
            cal.set(Calendar.MONTH, picker.mMonth);
            daysInMonth = cal.getActualMaximum(Calendar.DAY_OF_MONTH);
        }
        // Only lowers the day. For example, day 31 with April selected (month 3) becomes 30; a
        // short day is never raised.
        if (picker.mDay > daysInMonth) {
            picker.mDay = daysInMonth;
        }
    }

    // drops the leap month flag when the selected year has no leap month at the selected month
    static void clearLeapMonthIfInvalid(DatePicker picker) {
        if (picker.mLunarMode && picker.mLeapMonth && (int) DateUtil.leapMonth(picker.mYear) != picker.mMonth) {
            picker.mLeapMonth = false;
        }
    }

    public DatePicker(Context context) {
        this(context, null);
    }

    public DatePicker(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DatePicker(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        ( (LayoutInflater) context.getSystemService("layout_inflater")).inflate(R.layout.date_picker_new, this, true);
        mDayPicker = (NumberPicker) findViewById(R.id.day);
        mDayPicker.setMode(0);
        mDayPicker.setFormatter(NumberPicker.DEFAULT_FORMATTER);
        mDayPicker.setDelay(100L);
        mDayPicker.setOnValueChangeListener(new DatePickerDayListener(this));

        mMonthPicker = (NumberPicker) findViewById(R.id.month);
        mMonthPicker.setFormatter(NumberPicker.DEFAULT_FORMATTER);
        mMonthPicker.setMode(1);

        String[] monthNames = getMonthNames();
        // When the locale's month names begin with "1" (numeric names), the picker shows plain
        // numbers 1 to 12 instead of labels. The loop writes into the cached array from
        // getMonthNames, so later calls in the same locale return these numeric strings.
        if (monthNames[0].startsWith("1")) {
            for (int i = 0; i < monthNames.length; i++) {
                monthNames[i] = String.valueOf(i + 1);
            }
            mMonthPicker.setRange(1, 12);
        } else {
            mMonthPicker.setRangeWithLabels(1, 12, monthNames);
        }
        mMonthPicker.setDelay(200L);
        mMonthPicker.setOnValueChangeListener(new DatePickerMonthListener(this));

        mYearPicker = (NumberPicker) findViewById(R.id.year);
        mYearPicker.setDelay(100L);
        mYearPicker.setMode(2);
        mYearPicker.setOnValueChangeListener(new DatePickerYearListener(this));

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.DatePicker);
        // The year range comes from the styled attributes at index 0 and 1, with 1902 and 2049 as
        // defaults.
        mYearPicker.setRange(a.getInt(0, 1902), a.getInt(1, 2049));
        a.recycle();

        // The selection starts at today, with the month zero-based as Calendar returns it.
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        mLunarMode = false;
        mYear = year;
        mMonth = month;
        mDay = day;

        mOnDateChangedListener = null;
        mSelectedDate = null;
        mCalendar = Calendar.getInstance();

        mTodayDay = mCalendar.get(Calendar.DAY_OF_MONTH);
        mTodayMonth = mCalendar.get(Calendar.MONTH);
        mTodayYear = mCalendar.get(Calendar.YEAR);
        mTodayDate = DateUtil.toLunarDate(DateUtil.fromCalendar(mCalendar));

        // The ranges and values are set first, and then layoutFields re-adds the pickers in the
        // locale's order.
        updateSpinners();
        layoutFields(monthNames);

        // When android:enabled="false" was set in XML, calling setEnabled again passes that state
        // on to the three pickers.
        if (!isEnabled()) {
            setEnabled(false);
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Keeps the three pickers' enabled state the same as the frame's.
        super.setEnabled(enabled);
        mDayPicker.setEnabled(enabled);
        mMonthPicker.setEnabled(enabled);
        mYearPicker.setEnabled(enabled);
    }

    /**
     * The numeric short format is chosen when month names are numeric, and the medium format
     * otherwise. Each picker is added at the first unquoted d, M/L or y in the pattern. Example:
     * "MMM d, y" gives month, day, year. Any field the pattern lacks is appended afterwards in
     * month, day, year order.
     */
    private void layoutFields(String[] monthNames) {
        java.text.DateFormat dateFormat;
        if (monthNames[0].startsWith("1")) {
            dateFormat = android.text.format.DateFormat.getDateFormat(getContext());
        } else {
            dateFormat = android.text.format.DateFormat.getMediumDateFormat(getContext());
        }
        String format = null;
        if (dateFormat instanceof SimpleDateFormat) {
            format = ((SimpleDateFormat) dateFormat).toPattern();
        } else {
            // getDateFormatOrder gives the field letters in the locale's order, which the scan
            // below treats like a pattern.
            format = new String(android.text.format.DateFormat.getDateFormatOrder(getContext()));
        }
        boolean foundMonth = false;
        boolean foundYear = false;
        boolean foundDay = false;
        boolean escaped = false;
        LinearLayout layout = (LinearLayout) findViewById(R.id.layout);
        // The inflated arrangement is cleared first, because addView throws when a child already
        // has a parent.
        layout.removeAllViews();
        for (int i = 0; i < format.length(); i++) {
            char c = format.charAt(i);
            // A quote toggles escaping, so letters inside quoted literal text are not taken as
            // fields.
            if (c == '\'') {
                escaped = !escaped;
            }
            if (!escaped) {
                if (c == 'd' && !foundDay) {
                    layout.addView(mDayPicker);
                    foundDay = true;
                } else if ((c == 'M' || c == 'L') && !foundMonth) {
                    layout.addView(mMonthPicker);
                    foundMonth = true;
                } else if (c == 'y' && !foundYear) {
                    layout.addView(mYearPicker);
                    foundYear = true;
                }
            }
        }
        if (!foundMonth) {
            layout.addView(mMonthPicker);
        }
        if (!foundDay) {
            layout.addView(mDayPicker);
        }
        if (!foundYear) {
            layout.addView(mYearPicker);
        }
    }

    /**
     * Returns the 12 medium-length month names for the default locale, rebuilding them only when
     * the locale changes. The shared cached array itself is returned, not a copy.
     */
    private String[] getMonthNames() {
        Locale locale = Locale.getDefault();
        if (locale.equals(mLocale) && mMonths != null) {
            return mMonths;
        } else {
            synchronized (mLock) {
                // The locale is checked again under the lock, so two threads that both missed the
                // cache build the names only once.
                if (!locale.equals(mLocale)) {
                    mMonths = new String[12];
                    for (int i=0 ; i<12 ; ++i) {
                        mMonths[i] = DateUtils.getMonthString(Calendar.JANUARY + i, DateUtils.LENGTH_MEDIUM);
                    }
                    mLocale = locale;
                }
            }
            return mMonths;
        }
    }

    @Override
    protected void dispatchRestoreInstanceState(SparseArray<Parcelable> container) {
        // Only this frame's own state is restored, not the pickers' state, so
        // onRestoreInstanceState and updateSpinners decide what the pickers show.
        dispatchThawSelfOnly(container);
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        // Only year, month and day are saved; lunar mode and the leap flag are not.
        return new SavedState(superState, mYear, mMonth, mDay);
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        SavedState ss = (SavedState) state;
        super.onRestoreInstanceState(ss.getSuperState());

        mYear = ss.getYear();
        mMonth = ss.getMonth();
        mDay = ss.getDay();
        updateSpinners();
    }

    /**
     * Parcels three ints after the super state. The Parcel constructor must read them in the same
     * order that writeToParcel writes them: year, month, day.
     */
    static class SavedState extends View.BaseSavedState {

        private final int mYear;
        private final int mMonth;
        private final int mDay;

        /**
         * Parcelable uses CREATOR to rebuild saved states from a Parcel.
         */
        public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {

            public DatePicker.SavedState createFromParcel(Parcel in) {
                return new DatePicker.SavedState(in);
            }

            public DatePicker.SavedState[] newArray(int size) {
                return new DatePicker.SavedState[size];
            }
        };

        private SavedState(Parcelable superState, int year, int month, int day) {
            super(superState);
            mYear = year;
            mMonth = month;
            mDay = day;
        }

        SavedState(Parcel in) {
            super(in);
            mYear = in.readInt();
            mMonth = in.readInt();
            mDay = in.readInt();
        }

        public int getYear() {
            return mYear;
        }

        public int getMonth() {
            return mMonth;
        }

        public int getDay() {
            return mDay;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeInt(mYear);
            dest.writeInt(mMonth);
            dest.writeInt(mDay);
        }
    }

    final void updateSpinners() {
        //update the day range
        int daysInMonth = 0;
        if (mLunarMode) {
            if (mSelectedDate.valid) {
                daysInMonth = (int) DateUtil.leapMonthDays(mSelectedDate.cellId); 
            } else {
                daysInMonth = (int) DateUtil.monthDays(mSelectedDate.cellId, mSelectedDate.lac);
            }
        } else {
            // In Gregorian mode the month length is read from a Calendar set to the selected date.
            Calendar cal = Calendar.getInstance();
            cal.set(mYear, mMonth, mDay);
            daysInMonth = cal.getActualMaximum(Calendar.DAY_OF_MONTH);
        }

        // When the selection is today's year and month (with the leap flag also compared in lunar
        // mode), the day range stops at today, so later days cannot be picked. Example: today is
        // the 15th, so the range is 1 to 15.
        if((!mLunarMode && mYear == mTodayYear && mMonth == mTodayMonth)
                || (mLunarMode && mYear == mTodayDate.cellId && mMonth == mTodayDate.lac && mLeapMonth == mTodayDate.valid)){
            if (mLunarMode) {
                mDayPicker.setRange(1, (int) mTodayDate.duration);
            } else {
                mDayPicker.setRange(1, mTodayDay);
            }
        } else {
            mDayPicker.setRange(1, daysInMonth);
        }

        // In the current year the month range stops at the current month. mTodayMonth is
        // zero-based, so May (4) gives 1 to 5. January and a lunar lac of 0 both give a range of 1
        // to 1.
        if((!mLunarMode && mYear == mTodayYear) || (mLunarMode && mYear == mTodayDate.cellId)) {
            if (mLunarMode) {
                mMonthPicker.setRange(1, mTodayDate.lac != 0 ? mTodayDate.lac : 1);
            } else {
                mMonthPicker.setRange(1, mTodayMonth != 0 ? mTodayMonth + 1 : 1);
            }
        } else {
            mMonthPicker.setRange(1, 12);
        }

        // The ranges are set before the values. A Gregorian month is shown one-based, so mMonth 0
        // shows 1, while a lunar month is shown as stored.
        mDayPicker.setValue(mDay);
        mYearPicker.setValue(mYear);
        if (mLunarMode) {
            mMonthPicker.setValue(mMonth);
        } else {
            mMonthPicker.setValue(mMonth + 1);
        }
    }

}
