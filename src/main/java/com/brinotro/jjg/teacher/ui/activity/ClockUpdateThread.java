/*
 * Background loop that formats the current time as a 12-hour clock followed by an AM or PM string
 * resource. It hands the text to the UI thread once a minute until an interrupt is requested.
 */
package com.brinotro.jjg.teacher.ui.activity;

import com.brinotro.jjg.teacher.JJGApp;
import com.brinotro.jjg.teacher.R;
import com.brinotro.jjg.teacher.media.FlaggedThread;

import java.util.Calendar;

final class ClockUpdateThread extends FlaggedThread {

	final GroupTimelineActivity activity;

	ClockUpdateThread(GroupTimelineActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		boolean updateRemainingSeconds = true;
		while (!isInterruptRequested()) {
			Calendar cal = Calendar.getInstance();
			int am_pm = cal.get(Calendar.AM_PM);
			int hour = cal.get(Calendar.HOUR);
			int min = cal.get(Calendar.MINUTE);
			StringBuffer sb = new StringBuffer();
			// Calendar.HOUR runs from 0 to 11, so 0 is shown as 12; for example, 0:05 in the
			// afternoon becomes "12:05" plus the PM string.
			if (hour < 10 && hour > 0) {
				sb.append(hour);
			} else if (hour == 0) {
				hour = hour + 12;
				sb.append(hour);
			} else {
				sb.append(hour);
			}
			sb.append(":");
			if (min < 10) {
				sb.append("0").append(min);
			} else {
				sb.append(min);
			}
			sb.append(" ");
			if (am_pm == Calendar.AM) {
				sb.append(JJGApp.appContext.getResources().getString(R.string.am_str));
			} else {
				sb.append(JJGApp.appContext.getResources().getString(R.string.pm_str));
			}
			final String time = sb.toString();
			activity.runOnUiThread(new ClockTextUpdater(this, time));
			try {
				// The first sleep lasts only until the next minute boundary, for example 60 - 42 =
				// 18 seconds at :42, so later ticks land near the start of each minute.
				if (updateRemainingSeconds) {
					updateRemainingSeconds = false;
					int seconds = Calendar.getInstance().get(Calendar.SECOND);
					Thread.sleep((60 - seconds) * 1000);
				} else {
					Thread.sleep(60 * 1000);
				}
			} catch (InterruptedException e) {
				break;
			}
		}
	}

}
