/*
 * Links a user number to a note id under an account id and carries an int emotion value.
 */
package com.brinotro.jjg.teacher.entity;

import com.brinotro.jjg.teacher.annotation.DbColumn;
import com.brinotro.jjg.teacher.annotation.DbTable;

@DbTable(table = "visitor")
public class Visitor extends AbstractEntity {

    @DbColumn
    public String userNum;

    @DbColumn
    public String noteId;

    @DbColumn
    public String accountId;

    /**
     * Starts at 0 on a new Visitor, not at EMOTION_NONE, until it is set.
     */
    @DbColumn
    public int emotion;
    
    /** Use to indicate no emotion. */
    public static final int EMOTION_NONE = -1;
}
