/*
 * One class list row; the leading 'all classes' row has no id or sortKey.
 */
package com.brinotro.jjg.teacher.ui.adapter;

import com.brinotro.jjg.teacher.util.ContactActionHandler;

/**
 * <pre>
 * 		classEntity项
 * 	</pre>
 */
public final class ClassItem {
	
	/**是否为“全部班级”项**/
	public boolean allClasses;
	
	public String id;
	
	public String name;
	
	ContactActionHandler sortKey;

}
