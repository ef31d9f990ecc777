/*
 * Finds, saves and lists ClassEntity rows whose account_id is the current account's num.
 */
package com.brinotro.jjg.teacher.dao;

import com.brinotro.jjg.teacher.entity.ClassEntity;

import java.util.List;

/**
 * The current account's classes.
 */
public final class ClassEntityDao extends BaseDao {

	public static ClassEntity findById(String id) {
		return findFirst(ClassEntity.class, "id=? and account_id=?", new String[] { id, AccountDao.getCurrentNum() });
	}

	public static void saveClass(ClassEntity entity) {
		ClassEntity old = findById(entity.id);
		// Saves by id: an existing row's identity is copied so that update matches it; otherwise a
		// new row is inserted.
		if (old == null) {
			insert(entity);
		} else {
			entity.identity = old.identity;
			update(entity);
		}
	}

	public static List<ClassEntity> listAll() {
		return query(ClassEntity.class, false, "account_id=?", new String[] { AccountDao.getCurrentNum() }, null,
				null);
	}
}
