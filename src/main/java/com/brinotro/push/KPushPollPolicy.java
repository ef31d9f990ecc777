/*
 * HTTP client settings for the long poll, held as one shared instance; the connect timeout is
 * 14,400,000 ms, which is four hours.
 */
package com.brinotro.push;

import com.brinotro.jjg.teacher.http.HttpClientManager;

public final class KPushPollPolicy extends HttpClientManager {
	private static KPushPollPolicy instance = new KPushPollPolicy();
	public static KPushPollPolicy getInstance2() { return instance; }
	private KPushPollPolicy() {
		super();
		configure();
	}
	
	protected final int getConnectTimeout() {
		return (int) ((14400000L > Integer.MAX_VALUE) ? Integer.MAX_VALUE : 14400000L);
	}
}
