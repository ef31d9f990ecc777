/*
 * Place entry with a name, address, and latitude and longitude held as floats, tagged for the
 * poi_temp table.
 */
package com.brinotro.jjg.teacher.entity;

import com.brinotro.jjg.teacher.annotation.DbColumn;
import com.brinotro.jjg.teacher.annotation.DbTable;

@DbTable(table = "poi_temp")
public class PointsOfInterest extends AbstractEntity {

    @DbColumn
    public String name;
    @DbColumn
    public String address;
    @DbColumn
    public float latitude;
    @DbColumn
    public float longitude;
    
}
