/*
 * Keeps two kinds of Mark rows for the current account: type 1 class marks, and type 2 search
 * marks reached through the secondary methods. A lookup keys a mark by exam id, subject and num.
 * Lists add the class id and sort by mark, highest first. If an argument is null, the method
 * returns an empty list or null, or does nothing, before any query runs.
 */
package com.brinotro.jjg.teacher.dao;

import com.brinotro.jjg.teacher.entity.Mark;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class MarkDao extends BaseDao {

    public static List listMarks(String examId, String classId, String subject) {
        if (examId == null || subject == null || classId == null) {
            return new ArrayList();
        }
        // Parameter order must follow the where clause: account, exam id, class id, subject, then
        // type 1.
        String[] parms = new String[] {String.valueOf(AccountDao.getCurrentNum()), examId, classId, subject,
                "1"};
        return query(Mark.class, false, "account_id=? and id=? and class_id=? and subject=? and type=?",
                parms, "mark desc", null);
    }

    /**
     * Returns null for any null argument. Otherwise it returns the first type 1 mark that matches
     * exam, subject and num for the current account.
     */
    public static Mark findMark(String examId, String subject, String num) {
        if (examId == null || subject == null || num == null) {
            return null;
        }
        String[] parms = new String[] {examId, subject, num, String.valueOf(AccountDao.getCurrentNum()),
                "1"};
        return (Mark) findFirst(Mark.class, "id =? and subject=? and num=? and account_id=? and type=?", parms);
    }

    public static void saveMark(Mark m) {
        // Matches the row by id, subject, num, account and the mark's own type, so a search (type 2)
        // mark never replaces the class's (type 1) mark with the same keys.
        Mark local = (Mark) findFirst(Mark.class, "id =? and subject=? and num=? and account_id=? and type=?",
                new String[] {m.id, m.subject, m.num, String.valueOf(AccountDao.getCurrentNum()),
                        String.valueOf(m.type)});
        if (local == null) {
            insert(m);
        } else {
            // Reusing the stored identity makes update overwrite the matched row in place.
            m.identity = local.identity;
            update(m);
        }
    }

    /**
     * Uses the same filter and ordering as listMarks, but returns type 2 marks.
     */
    public static List listSecondaryMarks(String examId, String classId, String subject) {
        if (examId == null || subject == null || classId == null) {
            return new ArrayList();
        }
        String[] parms = new String[] {String.valueOf(AccountDao.getCurrentNum()), examId, classId, subject,
                "2"};
        return query(Mark.class, false, "account_id=? and id=? and class_id=? and subject=? and type=?",
                parms, "mark desc", null);
    }

    public static Mark findSecondaryMark(String examId, String subject, String num) {
        if (examId == null || subject == null || num == null) {
            return null;
        }
        String[] parms = new String[] {examId, subject, num, String.valueOf(AccountDao.getCurrentNum()),
                "2"};
        return (Mark) findFirst(Mark.class, "id =? and subject=? and num=? and account_id=? and type=?", parms);
    }

    /**
     * Sets cmark to 0 and modify to false on each type 1 mark of the exam and class, across every
     * subject, and writes the marks back one update at a time.
     */
    public static void resetMarks(String examId, String classId) {
        if (examId == null || classId == null) {
            return;
        }
        String[] parms = new String[] {String.valueOf(AccountDao.getCurrentNum()), examId, classId,
                "1"};
        List marks = query(Mark.class, false, "account_id=? and id=? and class_id=? and type=?", parms,
                "mark desc", null);
        Iterator i = marks.iterator();
        while (i.hasNext()) {
            Mark mark = (Mark) i.next();
            mark.cmark = 0f;
            mark.modify = false;
            update(mark);
        }
    }
}
