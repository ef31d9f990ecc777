/*
 * Supplies date patterns and turns a Calendar into a relative label, either a "just now" resource
 * or a count followed by a minute, hour, day, week or month resource from JJGApp.appContext, and
 * otherwise an absolute date. Each format getter returns a new SimpleDateFormat in the default
 * locale and time zone. parseDate reads the yyyy-MM-dd pattern that getDateFormat produces.
 */
package com.brinotro.jjg.teacher.util;

import com.brinotro.jjg.teacher.JJGApp;
import com.brinotro.jjg.teacher.R;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public final class DateFormats {

	/** 日期格式yyyy-MM-dd **/
	public static DateFormat getDateFormat() {
		// A fresh instance per call keeps callers from sharing a SimpleDateFormat, whose parse and
		// format state isn't thread-safe.
		return new SimpleDateFormat("yyyy-MM-dd");
	}

	/** 日期时间格式MM-dd HH:mm **/
	public static DateFormat getDateTimeFormat() {
		return new SimpleDateFormat("MM-dd HH:mm");
	}
	
	/** 日期时间格式yyyy-MM-dd HH:mm **/
	public static DateFormat fullFormat() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm");
	}

	/** 时间格式 HH:mm **/
	public static DateFormat getTimeFormat() {
		return new SimpleDateFormat("HH:mm");
	}
	
	/** 格式化显示时间 **/
	public static String formatRelative(Calendar time) {
        Calendar c = Calendar.getInstance();
        // diff is now minus the given time in milliseconds, so it is positive for past times and
        // negative for future ones.
        long diff = c.getTime().getTime() - time.getTime().getTime();
		// Times up to five minutes in the future still count as recent and land on "just now";
		// anything further ahead skips to the plain date at the end.
		if (diff > -5 * 60 * 1000) {
			if (diff < 60 * 1000) {
				return JJGApp.appContext.getText(R.string.time_just_now).toString();
			} else {
				if (diff <= 60 * 60 * 1000) {
					// Integer division floors the count: a diff of 119 seconds gives n = 1 and the
					// singular resource, while 150 minutes falls to the hour branch and gives 2.
					long n = diff / (60 * 1000);
					return n == 1 ? n + " " + JJGApp.appContext.getText(R.string.minute_ago) : n + " " + JJGApp.appContext.getText(R.string.minute_ago_s);
				} else if (diff <= 24 * 60 * 60 * 1000) {
					long n = diff / (60 * 60 * 1000);
					return n == 1 ? n + " " + JJGApp.appContext.getText(R.string.hour_ago) : n + " " + JJGApp.appContext.getText(R.string.hour_ago_s);
				} else if (diff <= 7 * 24 * 60 * 60 * 1000) {
					long n = diff / (24 * 60 * 60 * 1000);
					return n == 1 ? n + " " + JJGApp.appContext.getText(R.string.day_ago) : n + " " + JJGApp.appContext.getText(R.string.day_ago_s);
				} else if (diff <= 30l * 24l * 60l * 60l * 1000l){
					// Between 7 and 30 days the count is whole weeks: 20 days gives 2, 30 days
					// gives 4.
					long n = diff / (7l * 24l * 60l * 60l * 1000l);
					return n == 1 ? n + " " + JJGApp.appContext.getText(R.string.week_ago) : n + " " + JJGApp.appContext.getText(R.string.week_ago_s);
				} else if (diff <= 365l * 24l * 60l * 60l * 1000l){
					long n = diff / (30l * 24l * 60l * 60l * 1000l);
					return n == 1 ? n + " " + JJGApp.appContext.getText(R.string.month_ago) : n + " " + JJGApp.appContext.getText(R.string.month_ago_s);
				} else {
					// Over a year old: a different calendar year gets yyyy-MM-dd HH:mm, while the same
					// year falls through to yyyy-MM-dd.
					if (c.get(Calendar.YEAR) != time.get(Calendar.YEAR)) {
						return fullFormat().format(time.getTime());	
					}
				}
			}
		}

		// 其余情况显示日期
		return getDateFormat().format(time.getTime());
	}
	
	/** 从年月日格式的字符串转换为Calendar日期, 转换异常时用当前日期 **/
	public static Calendar parseDate(String date) {
		Calendar c = Calendar.getInstance();
		try {
			DateFormat df = getDateFormat();
			// An unparsable string leaves c at the current date and time; a successful parse sets
			// midnight of that day in the default time zone.
			c.setTime(df.parse(date));
		} catch (ParseException e) {
		}
		return c;
	}
}
