/*
 * Declares a BaseDao subclass that adds no members of its own.
 */
package com.brinotro.jjg.teacher.dao;

public final class SchemaDao extends BaseDao {

}
