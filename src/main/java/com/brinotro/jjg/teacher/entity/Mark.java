/*
 * Maps one row of the mark table: a score entry with account, id, class and num, a type code, a
 * subject, two float values mark and cmark, and a modify flag.
 */
package com.brinotro.jjg.teacher.entity;

import com.brinotro.jjg.teacher.annotation.DbColumn;
import com.brinotro.jjg.teacher.annotation.DbTable;

@DbTable(table = "mark")
public class Mark extends AbstractEntity {

    @DbColumn
    public String accountId;
    
    @DbColumn
    public String id;
    
    @DbColumn
    public String classId;
    
    @DbColumn
    public String num;
    
    @DbColumn
    public int type;
    
    @DbColumn
    public float mark;
    
    @DbColumn
    public String subject;
    
    @DbColumn
    public float cmark;
    
    @DbColumn
    public boolean modify;
}
