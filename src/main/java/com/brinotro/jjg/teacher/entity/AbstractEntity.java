/*
 * Base for the entities: a long identity marked @DbColumn, which key() returns boxed as a Long.
 */
package com.brinotro.jjg.teacher.entity;

import com.brinotro.jjg.teacher.annotation.DbColumn;

import java.io.Serializable;

public abstract class AbstractEntity implements Serializable {
    @DbColumn
    public long identity;

    public Object key() {
        return new Long(identity);
    }
}
