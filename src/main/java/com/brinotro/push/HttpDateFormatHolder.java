/*
 * Gives each thread its own UTC SimpleDateFormat for HTTP dates with English names, since that
 * formatter is not thread-safe.
 */
package com.brinotro.push;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

final class HttpDateFormatHolder extends ThreadLocal {
	protected final Object initialValue() {
		final DateFormat df = new SimpleDateFormat("EEE',' dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
		df.setTimeZone(TimeZone.getTimeZone("UTC"));
		return df;
	}
}
