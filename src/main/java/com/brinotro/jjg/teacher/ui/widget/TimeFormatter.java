/*
 * Pads a value to at least two digits, so 5 becomes 05 and 123 stays 123. It reuses one builder,
 * formatter and argument array per instance, and clears the builder before each call so that
 * earlier results do not leak in.
 */
package com.brinotro.jjg.teacher.ui.widget;

final class TimeFormatter implements NumberFormatter {
    final StringBuilder mBuilder = new StringBuilder();

    final java.util.Formatter mFmt = new java.util.Formatter(mBuilder);

    final Object[] mArgs = new Object[1];

    @Override
    public final String format(int value) {
        final Object[] args = mArgs;
        args[0] = value;
        final StringBuilder builder = mBuilder;
        builder.delete(0, builder.length());
        mFmt.format("%02d", args);
        return mFmt.toString();
    }
}
