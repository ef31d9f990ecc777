package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

/**
 * Stand-in for the Baidu location SDK's client, which no registry serves: a request delivers the
 * device's last known position from Android's LocationManager to the listener, as a GPS fix (61),
 * or as "no fix" (62) when the device has none.
 */
public final class e {

    private static final int GPS_FIX = 61;

    private static final int NO_FIX = 62;

    private final LocationManager locationManager;

    private c listener;

    private boolean started;

    public e(Context context) {
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    /** Registers the listener. */
    public void b(c locationListener) {
        listener = locationListener;
    }

    public void a(k option) {
    }

    public boolean c() {
        return started;
    }

    public void d() {
        started = true;
    }

    public void e() {
        started = false;
    }

    /**
     * Requests a location: 0 when it is delivered, 1 when the client is not started, 2 when no
     * listener is registered.
     */
    public int b() {
        if (!started) {
            return 1;
        }
        if (listener == null) {
            return 2;
        }
        Location last = null;
        for (String provider : locationManager.getProviders(true)) {
            Location location = locationManager.getLastKnownLocation(provider);
            if (location != null && (last == null || location.getTime() > last.getTime())) {
                last = location;
            }
        }
        listener.a(last == null ? new a_2(0, 0, NO_FIX) : new a_2(last.getLatitude(), last.getLongitude(), GPS_FIX));
        return 0;
    }
}
