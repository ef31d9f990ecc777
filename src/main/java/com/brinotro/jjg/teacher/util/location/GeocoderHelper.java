/*
 * Turns a latitude/longitude pair into a short address string. getAddress tries the Android
 * Geocoder first when JJGApp.notificationsEnabled is set, and falls back to BaiduWebGeocoder
 * whenever that gives null. The failure paths end in null rather than a thrown exception.
 */
package com.brinotro.jjg.teacher.util.location;

import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;

import com.brinotro.jjg.teacher.JJGApp;
import com.brinotro.jjg.teacher.R;
import com.brinotro.jjg.teacher.util.Logger;

import java.util.Iterator;
import java.util.List;

public final class GeocoderHelper {

    /**
     * Asks for up to 10 candidates and takes the first whose locality and sub-locality are both
     * non-empty, formatted with R.string.locationFormat. Null coordinates return null at once.
     */
    private static String geocodeWithAndroid(Float latitude, Float longitude) {
        String location = null;
        if (latitude == null || longitude == null) {
            return location;
        }
        try {
            List<Address> addresses = new Geocoder(JJGApp.appContext).getFromLocation(latitude,
                    longitude, 10);

            if (addresses != null && addresses.size() > 0) {
                // Starts as empty, so the length check below falls back to a bare locality when no
                // candidate had both parts.
                location = "";
                for (Address address : addresses) {
                    String city = address.getLocality();
                    String district = address.getSubLocality();
                    if (city != null && city.length() > 0 && district != null
                            && district.length() > 0) {
                        location = String.format(JJGApp.appContext.getResources().getString(
                                R.string.locationFormat), new Object[] {
                                city, district
                        });
                        break;
                    }
                }

                // fall back to the plain city name when the result is too short
                if (location != null && location.length() <= 2) {
                    // Takes the first candidate with a non-null locality. If none has one,
                    // location stays as it was, and an empty string becomes null below.
                    Iterator<Address> iterator = addresses.iterator();
                    while (iterator.hasNext()) {
                        Address address = iterator.next();
                        if (address.getLocality() != null) {

                            // found city name
                            location = address.getLocality();
                            break;
                        }

                    }

                }
            }
            else {
                location = "";
            }

            // Empty results, including an empty list, become null so getAddress knows to try the
            // web fallback.
            if (location == null || location.length() == 0) {
                Logger.debugMessage("No valid poi found!!!");
                location = null;
            }
            else {
                Logger.debugMessage(String.format("Location change to (lat: %f long: %f place: %s)",
                        new Object[] {
                                latitude, longitude, location
                        }));
            }
        } catch (Exception ex) {
            // Any exception from the Geocoder call or the formatting yields null, which also
            // triggers the web fallback.
            Logger.errorWithException("Geocoder.getFromLocation failed", ex);
            location = null;
        }
        return location;
    }

    public static String getAddress(Float latitude, Float longitude) {
        String address = null;
        if (JJGApp.notificationsEnabled) {
            // using Android api
            address = geocodeWithAndroid(latitude, longitude);
        }
        // Also reached when the Android path was skipped.
        if (address == null) {
            // using baidu map web api
            BaiduWebGeocoder geocoder = new BaiduWebGeocoder(latitude, longitude);
            try {
                // The address is read after execute returns. Exceptions are printed and leave
                // address null.
                geocoder.execute((Bundle) null);
                address = geocoder.getAddress();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return address;
    }
}
