/*
 * Receives a location fix from the helper and, unless the owning task is cancelled, posts it to
 * the app handler as a LocationResultRunnable for the place activity.
 */
package com.brinotro.jjg.teacher.ui.activity;

import com.brinotro.jjg.teacher.JJGApp;
import com.brinotro.jjg.teacher.util.LocationListener2;

final class LocationCallback implements LocationListener2 {
    final LocationTask owner;

    LocationCallback(LocationTask locationTask) {
        this.owner = locationTask;
    }

    @Override
    public final void onLocated(Float latitude, Float longitude, String addr) {
        if (!this.owner.isCancelled()) {
            JJGApp.handler.post(new LocationResultRunnable(this, latitude, longitude, addr));
        }
    }
}
