/*
 * Named store record whose type comes from the StoreType enum, whose only value is ENUM_ST_NOTE.
 */
package com.brinotro.jjg.teacher.entity;

import com.brinotro.jjg.teacher.annotation.DbColumn;
import com.brinotro.jjg.teacher.annotation.DbTable;

@DbTable(table = "store")
public class Store extends AbstractEntity {

    public static enum StoreType {
        ENUM_ST_NOTE
    }

    public Store() {
    }

    @DbColumn
    public StoreType type;

    @DbColumn
    public String storeName;
}
