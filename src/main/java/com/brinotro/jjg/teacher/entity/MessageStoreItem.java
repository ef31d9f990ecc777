/*
 * Maps the inherited store-item fields to the message_store_item table and adds none of its own.
 */
package com.brinotro.jjg.teacher.entity;

import com.brinotro.jjg.teacher.annotation.DbTable;

@DbTable(table = "message_store_item")
public class MessageStoreItem extends AbstractStoreItem {

}
