/*
 * Lists Picture rows whose type is 0, with no ordering given.
 */
package com.brinotro.jjg.teacher.dao;

import com.brinotro.jjg.teacher.entity.Picture;

import java.util.List;

public final class PictureDao extends BaseDao {
    public static List listDefaultPictures() {
        return query(Picture.class, true, "type=?", new String[]{"0"},
                null, null);
    }
}
