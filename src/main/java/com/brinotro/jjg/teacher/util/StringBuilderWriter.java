/*
 * Writer that gathers every written character in one StringBuilder, which toString returns. close
 * and flush do nothing, so the text can still be written and read after close.
 */
package com.brinotro.jjg.teacher.util;

import java.io.Serializable;
import java.io.Writer;

/**
 * 重写Writer与StringWriter一致，采用StringBuilder存储
 *
 */
public final class StringBuilderWriter extends Writer implements Serializable {

    private final StringBuilder builder = new StringBuilder();

    @Override
    public Writer append(final char ch) {
        builder.append(ch);
        return this;
    }

    @Override
    public Writer append(final CharSequence charSequence) {
        builder.append(charSequence);
        return this;
    }

    @Override
    public Writer append(final CharSequence charSequence, final int start, final int end) {
        builder.append(charSequence, start, end);
        return this;
    }

    @Override
    public void close() {
    }

    @Override
    public void flush() {
    }

    @Override
    public void write(final String str) {
        // Unlike append, where StringBuilder adds the text "null" for a null CharSequence, a null
        // string or array passed to write is skipped.
        if (str != null) {
            builder.append(str);
        }
    }

    @Override
    public void write(final char[] cbuf, final int off, final int len) {
        if (cbuf != null) {
            builder.append(cbuf, off, len);
        }
    }

    @Override
    public String toString() {
        return builder.toString();
    }

}
