/*
 * Value object for one provider outcome: the reporting provider, a success flag and, on success,
 * the coordinates and a possibly null address. The failure paths in the shown code pass nulls.
 */
package com.brinotro.jjg.teacher.util.location;

public final class LocationResult {

    public LocationResult(LocationProvider provider, boolean success, Float latitude, Float longitude,
            String address) {
        this.provider = provider;
        this.success = success;
        this.latitude = latitude;
        this.longitude = longitude;
        this.address = address;
    }

    final LocationProvider provider;

    public boolean success;

    public Float latitude;

    public Float longitude;

    public String address;

}
