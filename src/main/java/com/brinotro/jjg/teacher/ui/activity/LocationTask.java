/*
 * Background task that starts a location lookup for the place activity: on run it marks the lookup
 * thread as running and registers its callback with the location helper; cancelling removes that
 * callback again.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.os.Bundle;

import com.brinotro.jjg.teacher.task.BackgroundTask;
import com.brinotro.jjg.teacher.util.LocationListener2;

final class LocationTask extends BackgroundTask {
    final PublishPlaceActivity owner;
    private LocationListener2 locationListener = new LocationCallback(this);

    private LocationTask(PublishPlaceActivity activity) {
        this.owner = activity;
    }

    LocationTask(PublishPlaceActivity activity, byte b) {
        this(activity);
    }

    @Override
    public final void onRun(Bundle attachment) {
        // Set under the same lock that LocationResultRunnable uses to clear it.
        synchronized (this.owner.threadLock) {
            this.owner.threadRunning = true;
        }
        this.owner.locationHelper.addListener(this.locationListener);
    }

    @Override
    public final void onCancel() {
        this.owner.locationHelper.removeListener(this.locationListener);
        super.onCancel();
    }
}
