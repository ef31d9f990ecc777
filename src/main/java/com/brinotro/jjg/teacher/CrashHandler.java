/*
 * Handles uncaught exceptions for the app and passes them on to the handler given at construction.
 * In the dev channel it only prints the trace and forwards. Otherwise it keeps a crash count in
 * the app's shared preferences under "com.brinotro.jjg.unhandled_crash_count", recreates the
 * database through DatabaseHelper once the count reaches 3, and resets the count. Because the
 * count is persisted before forwarding, it accumulates across process restarts until the reset.
 */
package com.brinotro.jjg.teacher;

import com.brinotro.jjg.teacher.database.DatabaseHelper;
import com.brinotro.jjg.teacher.util.AppInfo;

final class CrashHandler implements java.lang.Thread.UncaughtExceptionHandler {
	final JJGApp app;
	/**
	 * The handler crashes are forwarded to after this one's own work. It may be null, and every
	 * forward checks for that, in which case a crash is only printed and, outside the dev channel,
	 * counted.
	 */
	private final java.lang.Thread.UncaughtExceptionHandler defaultHandler;

	public CrashHandler(final JJGApp application,
			final java.lang.Thread.UncaughtExceptionHandler defaultHandler) {
		this.app = application;
		this.defaultHandler = defaultHandler;
	}

	@Override
        public final void uncaughtException(final Thread thread, final Throwable ex) {
		// Printed before any branch, so the trace reaches standard error even when there is no
		// handler to forward to.
		ex.printStackTrace();
		// On the dev channel the preference count is never read or written, so repeated crashes
		// there never trigger a database rebuild.
		if (AppInfo.isDevChannel()) {
			if (defaultHandler != null) {
				defaultHandler.uncaughtException(thread, ex);
			}
		} else {
			// A missing key reads as 0. For example, a stored 2 becomes 3 and triggers the
			// rebuild, while a fresh install stores 1 after its first crash.
			int count = JJGApp.preferences.getInt(
					"com.brinotro.jjg.unhandled_crash_count", 0);
			count++;
			// Uses >= rather than ==, so a stored value already above 2 (for example 5) still
			// leads to the rebuild and reset. If recreate throws, the lines after it do not run
			// and the exception leaves this handler with the count unsaved.
			if (count >= 3) {
				// 累计崩溃3次后处理数据库并清零计数
				DatabaseHelper.recreate(JJGApp.database);
				count = 0;
			}
			// commit() writes synchronously, so the new count is on disk before the exception is
			// forwarded, when the process may end. apply() would queue the write in the background
			// and could lose it.
			JJGApp.preferences.edit()
					.putInt("com.brinotro.jjg.unhandled_crash_count", count)
					.commit();
			// Forwarding comes last so the count update and any database rebuild finish before the
			// previous handler sees the crash.
			if (defaultHandler != null) {
				defaultHandler.uncaughtException(thread, ex);
			}
		}
	}
}
