package com.brinotro.jjg.teacher.dao;

import com.brinotro.jjg.teacher.entity.Course;

import java.util.List;

public final class CourseDao extends BaseDao {

	/**
	 * The class's newest timetable.
	 */
	public static Course findByClass(String classId) {
		List<Course> courses = query(Course.class, false, "class_id=?", new String[] { classId }, "create_at desc",
				"1");
		return courses.isEmpty() ? null : courses.get(0);
	}
}
