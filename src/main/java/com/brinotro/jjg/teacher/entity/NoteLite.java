/*
 * Plain holder of a note's id, version and creation time.
 */
package com.brinotro.jjg.teacher.entity;

import java.util.Calendar;

public class NoteLite
        extends AbstractEntity {

    public String id;

    public int version;

    public Calendar createAt;

}
