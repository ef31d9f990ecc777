/*
 * Maps entity classes to SQLite rows by reflection. The table annotation gives the table name, and
 * public fields marked with the column annotation become columns named in snake case.
 * createTableSql builds the schema, toContentValues flattens an entity for writing, and
 * readFromCursor fills one back and then parses its stored JSON or list text into structured
 * fields for specific entity types. Table names and column lists are cached per class and are
 * never evicted.
 */
package com.brinotro.jjg.teacher.database;

import android.content.ContentValues;
import android.database.Cursor;

import com.brinotro.jjg.teacher.annotation.DbColumn;
import com.brinotro.jjg.teacher.annotation.DbTable;
import com.brinotro.jjg.teacher.entity.Chat;
import com.brinotro.jjg.teacher.entity.ChatEntry;
import com.brinotro.jjg.teacher.entity.ClassEntity;
import com.brinotro.jjg.teacher.entity.Homework;
import com.brinotro.jjg.teacher.entity.Jgroup;
import com.brinotro.jjg.teacher.entity.Jmessage;
import com.brinotro.jjg.teacher.entity.PerformanceEntity;
import com.brinotro.jjg.teacher.entity.Profile;
import com.brinotro.jjg.teacher.entity.Test;
import com.brinotro.jjg.teacher.exception.AppException;
import com.brinotro.jjg.teacher.request.EntityParser;
import com.brinotro.jjg.teacher.util.Logger;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Hashtable;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class TableMapper {
	/**
	 * Hashtable is synchronized, so concurrent lookups share one cache.
	 */
	private static Hashtable<Class, String> tableNameCache = new Hashtable<Class, String>();

	/**
	 * Column order follows Class.getFields, which the JVM does not promise to keep stable.
	 */
	private static Hashtable<Class, String[]> columnCache = new Hashtable<Class, String[]>();

	public static String tableName(Class entityType) {
		String tableName = tableNameCache.get(entityType);
		if (tableName == null) {
			// A class without the annotation throws IllegalStateException and is not cached.
			DbTable table = (DbTable) entityType.getAnnotation(DbTable.class);
			if (table == null)
				throw new IllegalStateException("Need Table Annotation!");
			tableName = table.table();
			tableNameCache.put(entityType, tableName);
		}
		return tableName;
	}

	public static String[] columnNames(Class entityType) {
		String[] columns = columnCache.get(entityType);
		if (columns == null) {
			List list = new ArrayList();
			// getFields returns public fields only, including inherited ones, so private annotated
			// fields are ignored here and in every other method.
			Field fields[] = entityType.getFields();
			int len = fields.length;
			for (int i = 0; i < len; i++) {
				Field column = fields[i];
				DbColumn dbColumn = (DbColumn) column
						.getAnnotation(DbColumn.class);
				if (dbColumn != null)
					list.add(toColumnName(column.getName()));
			}

			columns = (String[]) ((List) list).toArray(new String[list.size()]);
			columnCache.put(entityType, columns);
		}
		return columns;
	}

	/**
	 * Puts an underscore before each uppercase letter and lowercases it, e.g. "membersString"
	 * becomes "members_string" and "URL" becomes "_u_r_l". Names that are already lowercase, such
	 * as "identity", stay unchanged.
	 */
	private static String toColumnName(String name) {
		StringBuilder buffer = new StringBuilder();
		for (int i = 0; i < name.length(); i++) {
			char ch = name.charAt(i);
			if (Character.isUpperCase(ch))
				buffer.append('_');
			buffer.append(Character.toLowerCase(ch));
		}
		return buffer.toString();
	}

	/**
	 * For fields identity, name (String) and count (int), this yields "CREATE TABLE t  (identity
	 * INTEGER PRIMARY KEY AUTOINCREMENT,name TEXT,count INTEGER);".
	 */
	public static String createTableSql(Class clazz) {

		StringBuffer buffer;
		buffer = new StringBuffer();
		buffer.append(String.format("CREATE TABLE %s  (", new Object[] { tableName(clazz) }));

		boolean first = true;
		Field fields[] = clazz.getFields();
		int len = fields.length;
		int i = 0;
		for (; i < len; i++) {
			Field field = fields[i];

			DbColumn dbColumn = (DbColumn) field
					.getAnnotation(DbColumn.class);
			if (dbColumn != null) {
				// Writes a comma before every column except the first annotated one.
				if (first) {
					first = false;
				} else {
					buffer.append(",");
				}

				// A field named identity becomes the autoincrement key, whatever its Java type.
				if (field.getName().equals("identity")) {
					buffer.append("identity INTEGER PRIMARY KEY AUTOINCREMENT");
				} else {
					Class fieldType = field.getType();
					buffer.append(toColumnName(field.getName()));
					// Booleans and Calendars are stored as INTEGER, holding 0 or 1 and epoch
					// milliseconds. Any other type falls to assert false, so with assertions
					// disabled the column is written with no declared type.
					if (fieldType.equals(Integer.TYPE)
							|| fieldType.equals(Long.TYPE))
						buffer.append(" INTEGER");
					else if (fieldType.equals(Boolean.TYPE))
						buffer.append(" INTEGER");
					else if (fieldType.equals(Calendar.class))
						buffer.append(" INTEGER");
					else if (fieldType.equals(String.class))
						buffer.append(" TEXT");
					else if (fieldType.equals(Float.TYPE))
						buffer.append(" REAL");
					else
						assert false;
				}
			}
		}

		buffer.append(");");

		return buffer.toString();
	}

	/**
	 * The cursor must already sit on a row. Each annotated field is looked up by its snake-case
	 * column name, and any failure, such as a missing column, is logged so the remaining fields
	 * still load.
	 */
	public static void readFromCursor(Object entity, Cursor cursor) {
		Field fields[] = entity.getClass().getFields();
		int len = fields.length;
		int i = 0;
		for (; i < len; i++) {
			Field field = fields[i];
			DbColumn dbColumn = (DbColumn) field
					.getAnnotation(DbColumn.class);
			if (dbColumn != null) {
				Class fieldType = field.getType();
				int index = cursor.getColumnIndex(toColumnName(field.getName()));
				try {
					if (fieldType.equals(Calendar.class)) {
						Calendar value = Calendar.getInstance();
						// Reads back the epoch milliseconds that toContentValues writes.
						value.setTimeInMillis(cursor.getLong(index));
						field.set(entity, value);
					} else if (fieldType.equals(Integer.TYPE)) {
						field.setInt(entity, cursor.getInt(index));
					} else if (fieldType.equals(Long.TYPE)) {
						field.setLong(entity, cursor.getLong(index));
					} else if (fieldType.equals(Boolean.TYPE)) {
						// Only a stored 1 becomes true.
						boolean value = cursor.getInt(index) == 1 ? true
								: false;
						field.setBoolean(entity, value);
					} else if (fieldType.equals(Float.TYPE)) {
						field.setFloat(entity, cursor.getFloat(index));
					} else if (fieldType.equals(String.class)) {
						field.set(entity, cursor.getString(index));
					}
				} catch (Exception e) {
					Logger.errorWithException("RO-Mapping failed.", e);
				}
			}
		}

		// This pass runs after every column is set, because it parses the raw text fields loaded
		// above. Matching on the exact class name means subclasses of these entities are not
		// handled.
		String sourceClassName = entity.getClass().getName();

		try {
			if (sourceClassName.equals(Chat.class.getName())) {
				Chat chat = (Chat) entity;
				if (chat.membersString != null) {
					chat.members = EntityParser
							.parseStringList(chat.membersString);
				}
			}
			else if (sourceClassName.equals(Jgroup.class.getName())) {

				Jgroup jgroup = (Jgroup) entity;
				if (jgroup.membersString != null) {
					jgroup.members = EntityParser
							.parseStringList(jgroup.membersString);
				}
				if (jgroup.adminsString != null) {
					jgroup.admins = EntityParser
							.parseStringList(jgroup.adminsString);
				}
				if (jgroup.permissonsString != null) {
					jgroup.permissonMap = EntityParser.parseIntMap(jgroup
							.permissonsString);
				}
				if (jgroup.inviteesString != null) {
					jgroup.invitees = EntityParser
							.parseStringList((jgroup.inviteesString));
				}

			} else if (sourceClassName.equals(ChatEntry.class.getName())) {
				ChatEntry entry = (ChatEntry) entity;
				if (entry.extUserId != null) {
					entry.extUserIds = EntityParser.parseStringList(entry
							.extUserId);
				}
			} else if (sourceClassName.equals(Jmessage.class.getName())) {
				Jmessage jmsg = (Jmessage) entity;
				// Drafts skip JSON parsing and use transformFromDraft instead.
				if (!jmsg.isDraft()) {
					if (jmsg.emotionString != null)
						jmsg.emotions = EntityParser.parseEmotions(new JSONArray(
								jmsg.emotionString));
					if (jmsg.visitsString != null) {
						jmsg.visits = EntityParser.parseVisits(new JSONArray(
								jmsg.visitsString));
					}
					if (jmsg.mentionString != null) {
						jmsg.mentions = EntityParser.parseMentions(new JSONArray(
								jmsg.mentionString));
					}
				} else {
					jmsg.transformFromDraft();
				}

			} else if (sourceClassName.equals(ClassEntity.class.getName())) {
				ClassEntity entry = (ClassEntity) entity;
				entry.parseTeacherArray();

			} else if (sourceClassName.equals(Profile.class.getName())) {
				Profile profile = (Profile) entity;
				if (profile.subject != null) {
					profile.subjects = EntityParser
							.parseSubjects(new JSONArray(profile.subject));
				}
			} else if (sourceClassName.equals(PerformanceEntity.class.getName())) {
				PerformanceEntity pe = (PerformanceEntity) entity;
				if (pe.mentionString != null) {
					pe.mentions = EntityParser.parseVisits(new JSONArray(pe.mentionString));
				}
			} else if (sourceClassName.equals(Test.class.getName())) {
				Test test = (Test) entity;
				if(test.subjectstring!=null){
					test.subjects=EntityParser.parseSubjectMarks(new JSONArray(test.subjectstring));
				}
			} else if(sourceClassName.equals(Homework.class.getName())){
				Homework homework = (Homework) entity;
				if (homework.classesString != null) {
					homework.classes = EntityParser.parseStringList(homework.classesString);
				}
				if (homework.completionString != null) {
					homework.completionMap = EntityParser.parseJsonObjectMap(homework.completionString);
				}
			}
			
		} catch (JSONException e) {
			// Unlike the per-field errors above, malformed JSON aborts the read as AppException
			// code 60000.
			AppException appEx = new AppException(60000, e);
			throw appEx;
		}
	}

	/**
	 * Writes only annotated public fields, keyed by the same snake-case names that readFromCursor
	 * reads.
	 */
	public static void toContentValues(Object entity, ContentValues values) {
		Field fields[] = entity.getClass().getFields();
		int len = fields.length;
		int i = 0;
		for (; i < len; i++) {
			Field field = fields[i];
			DbColumn dbColumn = (DbColumn) field
					.getAnnotation(DbColumn.class);
			String fieldName = field.getName();
			// identity is left out so SQLite assigns it on insert.
			if (dbColumn == null || fieldName.equals("identity"))
				continue;
			String columnName = toColumnName(fieldName);
			Class fieldType = field.getType();
			try {
				if (fieldType.equals(Integer.TYPE))
					values.put(columnName, Integer.valueOf(field.getInt(entity)));
				else if (fieldType.equals(Long.TYPE))
					values.put(columnName, Long.valueOf(field.getLong(entity)));
				else if (fieldType.equals(Boolean.TYPE))
					values.put(columnName, Boolean.valueOf(field.getBoolean(entity)));
				else if (fieldType.equals(Float.TYPE))
					values.put(columnName, Float.valueOf(field.getFloat(entity)));
				else if (fieldType.equals(String.class))
					values.put(columnName, (String) field.get(entity));
				else if (fieldType.equals(Calendar.class)) {
					Calendar value = (Calendar) field.get(entity);
					// A null Calendar is omitted from values, not stored as NULL, while a null
					// String is put as null.
					if (value != null)
						values.put(columnName, Long.valueOf(value.getTimeInMillis()));
				}
			} catch (Exception e) {
				// A field that fails is logged and left out of values.
				Logger.errorWithException("OR-Mapping failed.", e);
			}
		}
	}

}
