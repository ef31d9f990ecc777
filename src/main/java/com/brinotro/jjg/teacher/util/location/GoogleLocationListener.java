/*
 * Receives Android LocationManager callbacks for GoogleLocationProvider. Status and enable/disable
 * events are only logged. A location fix is stored as a successful result without an address, the
 * provider's listener is notified, and the provider is stopped, which removes the update
 * registration.
 */
package com.brinotro.jjg.teacher.util.location;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

import com.brinotro.jjg.teacher.util.Logger;

final class GoogleLocationListener implements LocationListener {

    final GoogleLocationProvider provider;

    GoogleLocationListener(GoogleLocationProvider provider) {
        this.provider = provider;
    }

    @Override
    public final void onStatusChanged(String provider, int status, Bundle extras) {
        Logger.debugMessage(String.format("Provider: %s onStatusChanged", new Object[] {
            provider
        }));
    }

    @Override
    public final void onProviderEnabled(String provider) {
        Logger.debugMessage(String.format("Provider: %s onProviderEnabled", new Object[] {
            provider
        }));
    }

    @Override
    public final void onProviderDisabled(String provider) {
        Logger.debugMessage(String.format("Provider: %s onProviderDisabled", new Object[] {
            provider
        }));
    }

    @Override
    public final void onLocationChanged(Location location) {
        // Coordinates are narrowed from double to float to match LocationResult.
        Float latitude = (float) location.getLatitude();
        Float longitude = (float) location.getLongitude();
        Logger.debugMessage("GoogleLocationProvider::setLocation: lat: " + latitude + " lon: "
                + longitude);
        if (latitude != null && longitude != null) {
            provider.setResult(true, latitude, longitude, null);
            provider.listener.onProviderResult(provider);
        }

        // Runs after notifying, so a later fix needs another start2.
        provider.stop();
    }

}
