/*
 * Plain holder of a photo's id, album, owner, url and two timestamps.
 */
package com.brinotro.jjg.teacher.entity;

import java.util.Calendar;

public class Photo
        extends AbstractEntity {

    public String albumId;

    public Calendar createAt;

    public String id;

    public String owner;

    public Calendar lastModified;

    public String url;

}
