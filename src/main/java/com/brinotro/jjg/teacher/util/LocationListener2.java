/*
 * Callback that receives a latitude, longitude and address once located.
 */
package com.brinotro.jjg.teacher.util;

public interface LocationListener2 {
    public void onLocated(Float latitude, Float longitude, String address);
}
