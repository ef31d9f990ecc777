package com.brinotro.jjg.teacher.util;

import java.util.Calendar;
import java.util.TimeZone;

/**
 * Chinese lunar calendar from 1900 to 2100, for the lunar mode of the date pickers. A lunar date
 * is carried in a LocationRecord: cellId is the year, lac the month (1 to 12), valid the leap-month
 * flag and duration the day.
 */
public final class DateUtil {

    /**
     * One entry a year from 1900: bits 0-3 give the leap month (0 for none), bits 15 down to 4 the
     * months 1 to 12, set for a month of 30 days rather than 29, and bit 16 is set when the leap
     * month has 30 days.
     */
    private static final int[] LUNAR_INFO = {
        0x04bd8, 0x04ae0, 0x0a570, 0x054d5, 0x0d260, 0x0d950, 0x16554, 0x056a0, 0x09ad0, 0x055d2,
        0x04ae0, 0x0a5b6, 0x0a4d0, 0x0d250, 0x1d255, 0x0b540, 0x0d6a0, 0x0ada2, 0x095b0, 0x14977,
        0x04970, 0x0a4b0, 0x0b4b5, 0x06a50, 0x06d40, 0x1ab54, 0x02b60, 0x09570, 0x052f2, 0x04970,
        0x06566, 0x0d4a0, 0x0ea50, 0x16a95, 0x05ad0, 0x02b60, 0x186e3, 0x092e0, 0x1c8d7, 0x0c950,
        0x0d4a0, 0x1d8a6, 0x0b550, 0x056a0, 0x1a5b4, 0x025d0, 0x092d0, 0x0d2b2, 0x0a950, 0x0b557,
        0x06ca0, 0x0b550, 0x15355, 0x04da0, 0x0a5b0, 0x14573, 0x052b0, 0x0a9a8, 0x0e950, 0x06aa0,
        0x0aea6, 0x0ab50, 0x04b60, 0x0aae4, 0x0a570, 0x05260, 0x0f263, 0x0d950, 0x05b57, 0x056a0,
        0x096d0, 0x04dd5, 0x04ad0, 0x0a4d0, 0x0d4d4, 0x0d250, 0x0d558, 0x0b540, 0x0b6a0, 0x195a6,
        0x095b0, 0x049b0, 0x0a974, 0x0a4b0, 0x0b27a, 0x06a50, 0x06d40, 0x0af46, 0x0ab60, 0x09570,
        0x04af5, 0x04970, 0x064b0, 0x074a3, 0x0ea50, 0x06b58, 0x05ac0, 0x0ab60, 0x096d5, 0x092e0,
        0x0c960, 0x0d954, 0x0d4a0, 0x0da50, 0x07552, 0x056a0, 0x0abb7, 0x025d0, 0x092d0, 0x0cab5,
        0x0a950, 0x0b4a0, 0x0baa4, 0x0ad50, 0x055d9, 0x04ba0, 0x0a5b0, 0x15176, 0x052b0, 0x0a930,
        0x07954, 0x06aa0, 0x0ad50, 0x05b52, 0x04b60, 0x0a6e6, 0x0a4e0, 0x0d260, 0x0ea65, 0x0d530,
        0x05aa0, 0x076a3, 0x096d0, 0x04afb, 0x04ad0, 0x0a4d0, 0x1d0b6, 0x0d250, 0x0d520, 0x0dd45,
        0x0b5a0, 0x056d0, 0x055b2, 0x049b0, 0x0a577, 0x0a4b0, 0x0aa50, 0x1b255, 0x06d20, 0x0ada0,
        0x14b63, 0x09370, 0x049f8, 0x04970, 0x064b0, 0x168a6, 0x0ea50, 0x06b20, 0x1a6c4, 0x0aae0,
        0x092e0, 0x0d2e3, 0x0c960, 0x0d557, 0x0d4a0, 0x0da50, 0x05d55, 0x056a0, 0x0a6d0, 0x055d4,
        0x052d0, 0x0a9b8, 0x0a950, 0x0b4a0, 0x0b6a6, 0x0ad50, 0x055a0, 0x0aba4, 0x0a5b0, 0x052b0,
        0x0b273, 0x06930, 0x07337, 0x06aa0, 0x0ad50, 0x14b55, 0x04b60, 0x0a570, 0x054e4, 0x0d160,
        0x0e968, 0x0d520, 0x0daa0, 0x16aa6, 0x056d0, 0x04ae0, 0x0a9d4, 0x0a2d0, 0x0d150, 0x0f252,
        0x0d520 };

    /**
     * 31 January 1900, the first day of lunar year 1900, in days from 1 January 1970.
     */
    private static final long BASE_DAY = -25537L;

    private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;

    /**
     * year runs from 1900 to 2100; other years index outside the table.
     */
    public static int leapMonth(int year) {
        return LUNAR_INFO[year - 1900] & 0xf;
    }

    /**
     * 0 when the year has no leap month.
     */
    public static int leapMonthDays(int year) {
        if (leapMonth(year) == 0) {
            return 0;
        }
        return (LUNAR_INFO[year - 1900] & 0x10000) != 0 ? 30 : 29;
    }

    /**
     * Days of the ordinary (not leap) month, 1 to 12.
     */
    public static int monthDays(int year, int month) {
        // Month 1 reads bit 15 (0x8000) and month 12 reads bit 4 (0x10).
        return (LUNAR_INFO[year - 1900] & (0x10000 >> month)) != 0 ? 30 : 29;
    }

    private static int yearDays(int year) {
        // Lunar year length with the leap month; for example, seven 30-day and five 29-day months
        // with no leap give 355.
        int days = leapMonthDays(year);
        for (int month = 1; month <= 12; month++) {
            days += monthDays(year, month);
        }
        return days;
    }

    /**
     * The calendar's day (its own year, month and day, whatever the time zone) as days from the
     * first day of lunar year 1900.
     */
    public static long fromCalendar(Calendar calendar) {
        // Counting whole days at UTC midnight keeps time zones and daylight saving out. The millis
        // divide exactly, so days before 1970 come out right too.
        Calendar utc = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        utc.clear();
        utc.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        // 31 January 1900 gives -25537 - BASE_DAY = 0.
        return utc.getTimeInMillis() / DAY_MILLIS - BASE_DAY;
    }

    /**
     * The lunar date of a day given as fromCalendar gives it.
     */
    public static LocationRecord toLunarDate(long offset) {
        int year = 1900;
        // Years stop at 2100; any days beyond it carry into the month loop.
        while (year < 2100 && offset >= yearDays(year)) {
            offset -= yearDays(year);
            year++;
        }
        int leap = leapMonth(year);
        boolean isLeap = false;
        int month = 1;
        // A leap month follows the ordinary month of the same number. Month 12 takes whatever days
        // remain.
        for (; month < 12; month++) {
            if (offset < monthDays(year, month)) {
                break;
            }
            offset -= monthDays(year, month);
            if (month == leap) {
                if (offset < leapMonthDays(year)) {
                    isLeap = true;
                    break;
                }
                offset -= leapMonthDays(year);
            }
        }
        LocationRecord date = new LocationRecord();
        date.cellId = year;
        date.lac = month;
        date.valid = isLeap;
        // Days are 1-based. A negative offset stays in 1900, month 1, and gives a day of 0 or
        // less.
        date.duration = offset + 1;
        return date;
    }
}
