/*
 * Test record for a class and account, with per-subject totals held in the untagged subjects list
 * of SubjectMark items; getSubjectTotal looks one up by subject name.
 */
package com.brinotro.jjg.teacher.entity;

import com.brinotro.jjg.teacher.annotation.DbColumn;
import com.brinotro.jjg.teacher.annotation.DbTable;

import java.util.Calendar;
import java.util.Iterator;
import java.util.List;

@DbTable(table = "test")
public class Test extends TypedAbstractEntity {

    public static final int TYPE_NORMAL = 1;

    public static final int TYPE_SEARCH = 2;

    @DbColumn
    public String id;

    @DbColumn
    public String accountId;

    @DbColumn
    public String classId;

    @DbColumn
    public String name;
    
    @DbColumn
    public String sender;

    @DbColumn
    public Calendar createAt;

    @DbColumn
    public String subjectstring;

    @DbColumn
    public int type;

    public List subjects;

    public static class SubjectMark {
        public String subject;
        public float total;
    }

    public float getSubjectTotal(String subject) {
        float total = 0;
        // Returns 0 when the subject or the list is null or when no entry matches; when subject
        // names repeat, the first match wins.
        if (subject != null && this.subjects != null) {
            Iterator iterator = subjects.iterator();
            while (iterator.hasNext()) {
                // Each list element must be a SubjectMark, since the raw List is cast item by
                // item.
                SubjectMark markSubject = (SubjectMark) iterator.next();
                if (subject.equals(markSubject.subject)) {
                    total = markSubject.total;
                    break;
                }
            }
        }
        return total;
    }

}
