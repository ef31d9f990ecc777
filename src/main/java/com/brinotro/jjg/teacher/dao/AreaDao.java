/*
 * Finds the first Area row whose code column equals the given code, or null.
 */
package com.brinotro.jjg.teacher.dao;

import com.brinotro.jjg.teacher.entity.Area;

public final class AreaDao extends BaseDao {

	public static Area findByCode(String code) {
		return findFirst(Area.class, "code=?", new String[] { code });
	}
}
