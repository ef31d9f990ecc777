/*
 * Store item entity whose fields are all marked @DbColumn: a store id, string ids, an item type, a
 * fracture flag and five float properties, plus a short text summary.
 */
package com.brinotro.jjg.teacher.entity;

import com.brinotro.jjg.teacher.annotation.DbColumn;

public class AbstractStoreItem extends AbstractEntity {
    
   @DbColumn
    public long storeId;
   
   @DbColumn
   public String combinId;
   
   @DbColumn
   public boolean isFractureItem = false;
   
   @DbColumn
   public String extId;
    
   @DbColumn
   public int itemType;
    
   @DbColumn
   public float prop0;
    
   @DbColumn
   public float prop1;
   
   @DbColumn
   public float prop2;
   
   @DbColumn
   public float prop3;
   
   @DbColumn
   public float prop4;
   
   /**
    * Builds the summary from combinId, itemType and isFractureItem only; a null combinId appears
    * as "null" in the concatenation.
    */
   public String description() {
       return "combinId: " + combinId + " itemType: " + itemType + " isFracture: " + isFractureItem;
   }
}
