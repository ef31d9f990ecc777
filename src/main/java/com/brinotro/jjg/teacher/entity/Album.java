/*
 * Album value object with a type, descriptive strings, timestamps and a count. Its ordering
 * compares only type, so a sort runs icon (0), cover (1), default (2), then custom (3).
 */
package com.brinotro.jjg.teacher.entity;

import java.util.Calendar;

public class Album extends AbstractEntity implements Comparable {

    public static final int TYPE_ICON = 0;
    public static final int TYPE_COVER = 1;
    public static final int TYPE_DEFAULT = 2;
    public static final int TYPE_CUSTOM = 3;

    public String id;

    public String url;
    public String name;
    public String desc;
    public String owner;

    public Calendar lastModified;

    public Calendar createAt;

    public int type;

    public int count;

    @Override
    public int compareTo(Object another) {
        // A raw Comparable bridge; passing a non-Album throws ClassCastException.
        return compareTo((Album)another);
    }

    public int compareTo(Album another) {
        return this.type < another.type ? -1 : (this.type == another.type ? 0 : 1);
    }

}
