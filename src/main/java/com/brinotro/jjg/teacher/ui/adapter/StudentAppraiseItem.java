/*
 * One student's row data for the appraisal list: the user, the status and score codes that
 * HomeworkAppraiseAdapter shows, and the name's sort key.
 */
package com.brinotro.jjg.teacher.ui.adapter;

import com.brinotro.jjg.teacher.entity.User;
import com.brinotro.jjg.teacher.util.ContactActionHandler;

public final class StudentAppraiseItem {
    public User user;
    public int status;
    public int score;
    public ContactActionHandler sortKey;
}
