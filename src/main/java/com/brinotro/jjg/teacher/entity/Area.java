/*
 * Area entity marked for table area, with a name, code, pcode and a level type: 0 province, 1
 * city, 2 area.
 */
package com.brinotro.jjg.teacher.entity;

import com.brinotro.jjg.teacher.annotation.DbColumn;
import com.brinotro.jjg.teacher.annotation.DbTable;

@DbTable(table = "area")
public class Area extends AbstractEntity {

    public static final int TYPE_PROVINCE = 0;
    public static final int TYPE_CITY = 1;
    public static final int TYPE_AREA = 2;

    @DbColumn
    public String name;

    @DbColumn
    public String code;

    @DbColumn
    public String pcode;

    @DbColumn
    public int type;

}
