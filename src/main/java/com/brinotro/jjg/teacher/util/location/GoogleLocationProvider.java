/*
 * Singleton provider over the Android LocationManager. start2 chooses the network provider if it
 * is enabled, otherwise GPS, and registers GoogleLocationListener for updates; the listener
 * delivers the fix and calls stop. When no provider is usable, or JJGApp.notificationsEnabled is
 * false, start2 reports a failed result to the listener itself. The updating flag, guarded by
 * lock, keeps repeated starts from registering twice.
 */
package com.brinotro.jjg.teacher.util.location;

import android.content.Context;
import android.location.LocationManager;

import com.brinotro.jjg.teacher.JJGApp;
import com.brinotro.jjg.teacher.util.Logger;

public final class GoogleLocationProvider extends LocationProvider {

    /**
     * Static, but assigned in the constructor of the single instance, so it is bound to INSTANCE.
     */
    private static GoogleLocationListener listener2;
    private static LocationManager locationManager;
    private static final GoogleLocationProvider INSTANCE = new GoogleLocationProvider();

    private final Object lock = new Object();
    private boolean updating = false;

    public static GoogleLocationProvider getInstance() {
        return GoogleLocationProvider.INSTANCE;
    }

    private GoogleLocationProvider() {
        GoogleLocationProvider.locationManager = (LocationManager) JJGApp.appContext
                .getSystemService(Context.LOCATION_SERVICE);
        GoogleLocationProvider.listener2 = new GoogleLocationListener(this);
        this.updating = false;
        this.setUpdateInterval(10);
    }

    @Override
    public final String getName() {
        return "GoogleLocationService";
    }

    @Override
    public final void start2() {
        if (JJGApp.notificationsEnabled) {
            synchronized (this.lock) {
                // A start while updates are active is ignored and produces no second result.
                if (this.updating) return;
            }

            // Reset on each start; set to true only when the network provider is chosen.
            this.networkEnabled = false;
            String provider = null;
            try {
                provider = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
                        ? LocationManager.NETWORK_PROVIDER : null;
                if (provider != null) {
                    this.networkEnabled = true;
                }
                else if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                    provider = LocationManager.GPS_PROVIDER;
                }
            } catch (SecurityException ex) {
                // On a SecurityException, GPS is checked again unless the network provider was
                // already chosen.
                if (!this.networkEnabled
                        && locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                    provider = LocationManager.GPS_PROVIDER;
                }
            } finally {
                if (provider != null) {
                    synchronized (this.lock) {
                        this.updating = true;
                    }
                    Logger.debugMessage("Use location provider: " + provider);
                    // Requests updates no more often than every 2000 ms and 1000 m of movement.
                    locationManager.requestLocationUpdates(provider, 2000, 1000, listener2);
                }
                else {
                    Logger.error("No Location Provider available");
                    // Reports the failure before stopping. Here stop finds updating false and
                    // removes nothing.
                    this.setResult(false, null, null, null);
                    listener.onProviderResult(this);
                    this.stop();
                }
            }
        }
        else {
            Logger.debugMessage("Google service not available, not started.");
            this.setResult(false, null, null, null);
            listener.onProviderResult(this);
        }
    }

    @Override
    public final void stop() {
        synchronized (this.lock) {
            // Removes updates only when a registration is active, so calling stop twice, or before
            // start2, does nothing.
            if (this.updating) {
                this.updating = false;
                if (locationManager != null && listener2 != null) {
                    locationManager.removeUpdates(listener2);
                }
            }
        }
    }

    /**
     * Records whether the last start2 chose the network provider.
     */
    public boolean networkEnabled = false;
}
