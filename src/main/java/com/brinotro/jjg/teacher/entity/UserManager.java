/*
 * Ties a user id to an org user id within an account, with a name and an int role; the ROLE_
 * constants give roleType values 0, 1 and 2, and PerformanceEntity queries these rows by role_type
 * 1 and 2.
 */
package com.brinotro.jjg.teacher.entity;

import com.brinotro.jjg.teacher.annotation.DbColumn;
import com.brinotro.jjg.teacher.annotation.DbTable;

@DbTable(table = "user_manager")
public class UserManager extends AbstractEntity {

    @DbColumn
    public String userId;

    @DbColumn
    public String orgUserId;

    @DbColumn
    public String name;

    @DbColumn
    public int roleType;
    
    @DbColumn
    public String accountId;

    public static final int ROLE_UNDEFINE = 0;

    public static final int ROLE_CLASS_MEMBER = 1;

    public static final int ROLE_STAFF = 2;

}
