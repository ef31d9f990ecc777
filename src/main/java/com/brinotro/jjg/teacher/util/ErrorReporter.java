/*
 * Builds text from messages or throwables and passes it with the app context to com.umeng.a.a_2.a.
 * Throwables are filtered first: an OutOfMemoryError within 10 seconds of the last one sent is
 * dropped, and an AppException is dropped unless it reports itself recoverable.
 */
package com.brinotro.jjg.teacher.util;

import com.brinotro.jjg.teacher.JJGApp;
import com.brinotro.jjg.teacher.exception.AppException;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Calendar;

public final class ErrorReporter {
    /**
     * Time of the last OutOfMemoryError actually sent; the starting 0 lets the first one through.
     */
    private static long lastOutOfMemoryReportMillis = 0;

    public static void reportMessage(final String category, final String content) {
        com.umeng.a.a_2.a(JJGApp.appContext, category + "\n\n" + content);
    }
    
    public static void reportThrowable(final String prefix, final String category, final Throwable e) {

        if (e instanceof OutOfMemoryError) {
            final long currentMillis = Calendar.getInstance().getTimeInMillis();
            final long millisDiff = currentMillis - lastOutOfMemoryReportMillis;
            // E.g. an error 4000 ms after the last sent one returns here without updating the
            // stored time, so the 10-second window always counts from the last error that was
            // sent.
            if (millisDiff < 10000) {
                return;
            }
            lastOutOfMemoryReportMillis = currentMillis;
        }
        
        if (e instanceof AppException) {
            final boolean recoverable = ((AppException) e).isRecoverable();
            if (!recoverable) {
                return;
            }
        }
            

        // The full stack trace is printed into a string and placed after the prefix and the
        // category line.
        final StringWriter writer = new StringWriter();
        final PrintWriter printer = new PrintWriter(writer);
        e.printStackTrace(printer);
        printer.flush();
        printer.close();
        final String stackTrace = writer.getBuffer().toString();
        final String postErrorMessage = prefix + "\n\nCategory: " + category + "\n" + stackTrace;
        com.umeng.a.a_2.a(JJGApp.appContext, postErrorMessage);
    }

    public static void reportException(final Throwable e) {
        reportThrowable("[UM_ERROR]: ", "Exception: ", e);
    }
    
}
