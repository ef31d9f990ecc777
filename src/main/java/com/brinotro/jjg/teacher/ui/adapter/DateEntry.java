/*
 * Plain holder pairing a millisecond timestamp with the text shown beside it.
 */
package com.brinotro.jjg.teacher.ui.adapter;

public final class DateEntry {

    public Long timestamp;

    public String text;
}
