/*
 * Maps one HomeworkResult row, linking a num within classId to the homework named by homeworkId,
 * with integer state and mark codes.
 */
package com.brinotro.jjg.teacher.entity;

import com.brinotro.jjg.teacher.annotation.DbColumn;
import com.brinotro.jjg.teacher.annotation.DbTable;

@DbTable(table = "HomeworkResult")
public class HomeworkResult extends AbstractEntity {

    @DbColumn
    public String classId;
    
    @DbColumn
    public String num;
    
    @DbColumn
    public String homeworkId;
    
    @DbColumn
    public int state;
    
    @DbColumn
    public int mark;
}
