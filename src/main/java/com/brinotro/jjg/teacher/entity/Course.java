/*
 * Course record with a sender, class, image and picture size, built from a JSONObject by fromJSON.
 */
package com.brinotro.jjg.teacher.entity;

import com.brinotro.jjg.teacher.annotation.DbColumn;
import com.brinotro.jjg.teacher.annotation.DbTable;

import java.util.Calendar;

import org.json.JSONObject;

@DbTable(table = "course")
public class Course extends AbstractEntity {

	@DbColumn
	public String id;

	@DbColumn
	public String senderId;

	@DbColumn
	public String classId;

	@DbColumn
	public String image;

	@DbColumn
	public int picWidth;

	@DbColumn
	public int picHeight;

	@DbColumn
	public Calendar createAt;

	/**
	 * The JSON keys differ from some field names ("sender", "img"). Missing values become "" or 0,
	 * so a missing createAt yields a Calendar at epoch millisecond 0.
	 */
	public static Course fromJSON(JSONObject o) {
		Course _c = new Course();
		_c.id = o.optString("id");
		_c.senderId = o.optString("sender");
		_c.classId = o.optString("classId");
		_c.createAt = Calendar.getInstance();
		_c.createAt.setTimeInMillis(o.optLong("createAt"));
		_c.image = o.optString("img");
		_c.picWidth = o.optInt("picWidth");
		_c.picHeight = o.optInt("picHeight");
		return _c;
	}
}
