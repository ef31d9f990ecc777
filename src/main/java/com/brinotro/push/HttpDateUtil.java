/*
 * Formats a Date as an HTTP date string with the calling thread's own formatter.
 */
package com.brinotro.push;

import java.text.DateFormat;
import java.util.Date;

public final class HttpDateUtil {
	private static final ThreadLocal holder = new HttpDateFormatHolder();
	public static String formatHttpDate(final Date date) {
		return ((DateFormat) holder.get()).format(date);
	}
}
