/*
 * Plain data row for the exam and student lists: exam rows fill title, subjects, createdAt and
 * supported; student rows fill title, gender, icon and sortKey.
 */
package com.brinotro.jjg.teacher.ui.adapter;

import com.brinotro.jjg.teacher.util.ContactActionHandler;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/** 
 * <pre>
 * 		考试或学生列表项
 * 	</pre>
 */
public final class AdapterRow {
    
    public String id;

    public String title;
    
    public String classId;

    public List<String> subjects = new ArrayList<String>();

    public Calendar createdAt;
    
    public boolean supported;
    
    public int gender;
    
    /**path**/
    String icon;
    
    ContactActionHandler sortKey;

}
