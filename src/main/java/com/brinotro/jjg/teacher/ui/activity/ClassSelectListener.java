/*
 * Receives a class name picked from the course screen's class menu and passes it, together with
 * the owning activity, to CourseActivity.selectClass.
 */
package com.brinotro.jjg.teacher.ui.activity;

import com.brinotro.jjg.teacher.ui.widget.MenuItemSelectListener;

final class ClassSelectListener
	implements MenuItemSelectListener
{
	final CourseActivity activity;

	private ClassSelectListener(CourseActivity courseactivity)
	{
		activity = courseactivity;
	}

	ClassSelectListener(CourseActivity courseactivity, byte byte0)
	{
		this(courseactivity);
	}

	@Override
	public final void onItemSelected(String s, int i)
	{
		CourseActivity.selectClass(activity, s);
	}
}
