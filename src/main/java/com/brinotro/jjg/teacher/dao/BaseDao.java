/*
 * Static helpers run SQLite queries, inserts, updates and deletes for entity classes, with
 * TableMapper giving table names and mapping columns. The public methods without a database
 * argument use JJGApp.database, and the overloads that take an SQLiteDatabase use that handle.
 * Reads go through query, which builds the SQL, and readAll, which turns each cursor row into a
 * new entity. update and delete match the row by its identity column and also remove the entity's
 * key from ObjectCache.
 */
package com.brinotro.jjg.teacher.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.brinotro.jjg.teacher.JJGApp;
import com.brinotro.jjg.teacher.database.TableMapper;
import com.brinotro.jjg.teacher.entity.AbstractEntity;
import com.brinotro.jjg.teacher.entity.cache.ObjectCache;
import com.brinotro.jjg.teacher.util.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * Static access to the entity tables of JJGApp.database, or of the handle given; rows are mapped
 * to entities by TableMapper.
 */
public class BaseDao {

	public static <T> List<T> query(Class<T> entityClass, boolean distinct, String where, String[] args,
			String orderBy, String limit) {
		return query(JJGApp.database, entityClass, distinct, where, args, orderBy, limit);
	}

	private static <T> List<T> query(SQLiteDatabase db, Class<T> entityClass, boolean distinct, String where,
			String[] args, String orderBy, String limit) {
		Cursor cursor = db.query(distinct, TableMapper.tableName(entityClass), null, where, args, null, null,
				orderBy, limit);
		return readAll(entityClass, cursor);
	}

	private static <T> List<T> readAll(Class<T> entityClass, Cursor cursor) {
		List<T> list = new ArrayList<T>();
		try {
			while (cursor.moveToNext()) {
				// newInstance needs an accessible no-argument constructor; if it throws, the loop
				// ends and the rows read so far are returned.
				T entity = entityClass.newInstance();
				TableMapper.readFromCursor(entity, cursor);
				list.add(entity);
			}
		} catch (InstantiationException e) {
			Logger.errorWithException("Entity creation failed.", e);
		} catch (IllegalAccessException e) {
			Logger.errorWithException("Entity creation failed.", e);
		} finally {
			// The cursor is closed in every case, including a runtime exception from
			// readFromCursor.
			cursor.close();
		}
		return list;
	}

	public static <T> T findFirst(Class<T> entityClass, String where, String[] args) {
		return findFirst(JJGApp.database, entityClass, where, args);
	}

	public static <T> T findFirst(SQLiteDatabase db, Class<T> entityClass, String where, String[] args) {
		// The limit "1" asks SQLite for at most one row, and an empty result gives null.
		List<T> list = query(db, entityClass, false, where, args, null, "1");
		return list.isEmpty() ? null : list.get(0);
	}

	public static List queryAll(Class entityClass) {
		return queryAll(JJGApp.database, entityClass);
	}

	public static List queryAll(SQLiteDatabase db, Class entityClass) {
		return query(db, entityClass, false, null, null, null, null);
	}

	public static <T> List<T> queryRaw(Class<T> entityClass, String sql) {
		// The SQL is run as given, with no selection arguments.
		return readAll(entityClass, JJGApp.database.rawQuery(sql, null));
	}

	public static List<String> queryColumn(Class entityClass, String column, String where, String[] args) {
		List<String> values = new ArrayList<String>();
		Cursor cursor = JJGApp.database.query(TableMapper.tableName(entityClass), new String[] { column }, where,
				args, null, null, null);
		try {
			while (cursor.moveToNext()) {
				// Cursor.getString returns every value as text, whatever the column's type.
				values.add(cursor.getString(0));
			}
		} finally {
			cursor.close();
		}
		return values;
	}

	public static int count(Class entityClass, String where, String[] args) {
		Cursor cursor = JJGApp.database.query(TableMapper.tableName(entityClass), new String[] { "COUNT(*)" },
				where, args, null, null, null);
		try {
			// COUNT(*) returns one row; the 0 fallback covers a cursor that has no rows.
			return cursor.moveToFirst() ? cursor.getInt(0) : 0;
		} finally {
			cursor.close();
		}
	}

	/**
	 * Returns the new row's identity, also set on the entity, or 0 when the insert failed.
	 */
	public static long insert(AbstractEntity entity) {
		return insert(JJGApp.database, entity);
	}

	public static long insert(SQLiteDatabase db, AbstractEntity entity) {
		ContentValues values = new ContentValues();
		TableMapper.toContentValues(entity, values);
		long id = db.insert(TableMapper.tableName(entity.getClass()), null, values);
		// SQLiteDatabase.insert returns -1 on failure; any id that is not positive is reported as
		// 0, and the entity's identity is left unchanged.
		if (id <= 0) {
			return 0;
		}
		entity.identity = id;
		return id;
	}

	public static int update(AbstractEntity entity) {
		ContentValues values = new ContentValues();
		TableMapper.toContentValues(entity, values);
		// The row is matched by identity, so the entity must carry the stored row's identity,
		// which the DAOs' save methods copy from the old row.
		int rows = JJGApp.database.update(TableMapper.tableName(entity.getClass()), values, "identity=?",
				new String[] { String.valueOf(entity.identity) });
		if (rows > 0) {
			// The cache entry is dropped only when a row was actually changed.
			ObjectCache.getInstance().remove(entity.getClass(), entity.key());
		}
		return rows;
	}

	public static int delete(AbstractEntity entity) {
		int rows = JJGApp.database.delete(TableMapper.tableName(entity.getClass()), "identity=?",
				new String[] { String.valueOf(entity.identity) });
		// The cache entry is removed even when no row matched.
		ObjectCache.getInstance().remove(entity.getClass(), entity.key());
		return rows;
	}

	public static void deleteAll(Class entityClass) {
		// A null where clause deletes every row of the table.
		JJGApp.database.delete(TableMapper.tableName(entityClass), null, null);
	}
}
