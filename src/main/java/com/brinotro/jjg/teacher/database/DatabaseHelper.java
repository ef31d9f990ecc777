/*
 * Manages the app's SQLite database at schema version 38, creating one table per class in
 * entityClasses through TableMapper. On any version change it drops and recreates every listed
 * table except the one named "account". Profile rows are read before the rebuild and saved again
 * afterward.
 */
package com.brinotro.jjg.teacher.database;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.brinotro.jjg.teacher.JJGApp;
import com.brinotro.jjg.teacher.dao.BaseDao;
import com.brinotro.jjg.teacher.dao.ProfileDao;
import com.brinotro.jjg.teacher.entity.Profile;
import com.brinotro.jjg.teacher.util.Logger;

import java.util.Iterator;
import java.util.List;

public final class DatabaseHelper extends SQLiteOpenHelper {
	/**
	 * Each class must carry the table annotation that TableMapper reads. The array starts empty,
	 * so onCreate and recreateTables do nothing until it is assigned.
	 */
	public static Class[] entityClasses;

	static {
		entityClasses = new Class[0];

	}

	public DatabaseHelper(Context context, String databaseName) {

		// A stored database at any other version triggers onUpgrade or onDowngrade when it is
		// opened.
		super(context, databaseName, null, 38);
	}

	@Override
	public final void onCreate(SQLiteDatabase database) {
		try {
			// All CREATE statements share one transaction, so a failure leaves no partial schema;
			// the error is logged and rethrown.
			database.beginTransaction();
			Class[] classes = entityClasses;
			int len = classes.length;

			for (int i = 0; i < len; i++) {
				Class entityClass = classes[i];
				database.execSQL(TableMapper.createTableSql(entityClass));
			}
			database.setTransactionSuccessful();
		} catch (SQLException exception) {
			Logger.errorWithException("Create Database Failed! ", exception);
			throw exception;
		} finally {
			database.endTransaction();
		}
	}

	private static void recreateTables(SQLiteDatabase database) {
		// Profiles are read outside the transaction and before any drop, because the loop below
		// may remove the table they live in.
		List profiles = BaseDao.queryAll(database, Profile.class);
		try {
			database.beginTransaction();
			Class[] entityClasses = DatabaseHelper.entityClasses;
			int len = entityClasses.length;
			for (int i = 0; i < len; i++) {
				Class entityClass = entityClasses[i];
				String tableName = TableMapper.tableName(entityClass);
				// account表不删除
				if (!tableName.equals("account")) {
					database.execSQL("DROP TABLE IF EXISTS " + tableName);
					database.execSQL(TableMapper.createTableSql(entityClass));
				}
			}
			database.setTransactionSuccessful();
		} catch (Exception e) {
			Logger.errorWithException("Recreate Database Failed! ", e);
		} finally {
			database.endTransaction();
		}
		// commit writes the value synchronously, before the profiles are saved again.
		JJGApp.preferences.edit()
				.putLong("com.brinotro.jjg.area_data.initial.timestamp", -1).commit();
		Object profile;

		// Runs even if the rebuild above failed and rolled back.
		for (Iterator iterator = profiles.iterator(); iterator.hasNext();) {
			profile = iterator.next();
			ProfileDao.saveProfileInTx(database, (Profile) profile);
		}
	}

	@Override
	public final void onDowngrade(SQLiteDatabase database, int oldVersion,
			int newVersion) {
		recreateTables(database);
	}

	@Override
	public final void onUpgrade(SQLiteDatabase database, int oldVersion,
			int newVersion) {
		Logger.info("onUpgrade Database! " + oldVersion + " to " + newVersion);
		// Both branches rebuild; equal versions do nothing.
		if (oldVersion > newVersion) {
			recreateTables(database);
		} else if (oldVersion < newVersion) {
			recreateTables(database);
		}

	}

	/**
	 * Lets callers force the same rebuild outside a version change.
	 */
	public static void recreate(SQLiteDatabase database) {
		recreateTables(database);
	}

}
