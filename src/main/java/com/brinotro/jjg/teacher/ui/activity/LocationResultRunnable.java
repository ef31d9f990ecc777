/*
 * Applies one location result to the place activity: it first marks the location thread as
 * finished under the activity's lock, then handles three cases by which of latitude, longitude and
 * address are null.
 */
package com.brinotro.jjg.teacher.ui.activity;

import com.brinotro.jjg.teacher.R;
import com.brinotro.jjg.teacher.ui.widget.SafeAlertBuilder;

final class LocationResultRunnable implements Runnable {
    final LocationCallback owner;
    final Float latitude;
    final Float longitude;
    final String address;

    LocationResultRunnable(LocationCallback owner, Float f, Float f2, String str) {
        this.owner = owner;
        this.latitude = f;
        this.longitude = f2;
        this.address = str;
    }

    public final void run() {
        synchronized (this.owner.owner.owner.threadLock) {
            this.owner.owner.owner.threadRunning = false;
            PublishPlaceActivity.clearSearchThread(this.owner.owner.owner);
        }
        // All three null means the lookup failed: the progress dialog closes and an alert asks the
        // user to type a place name instead.
        if (this.latitude == null && this.longitude == null && this.address == null) {
            this.owner.owner.owner.dismissDialog();
            new SafeAlertBuilder(this.owner.owner.owner).setTitle(R.string.location_failure).setMessage(R.string.location_error_input_name).setNeutralButton(R.string.ok, new FocusEditDialogListener(this)).show();
        } else if (this.latitude == null || this.longitude == null) {
            // A partial fix stores 10000 for both coordinates, outside the ±90 latitude range
            // SearchTask checks, so later searches fall back to the keyword alone.
            this.owner.owner.owner.latitude = 10000.0F;
            this.owner.owner.owner.longitude = 10000.0F;
            this.owner.owner.owner.placeName = "";
        } else {
            this.owner.owner.owner.latitude = this.latitude;
            this.owner.owner.owner.longitude = this.longitude;
            this.owner.owner.owner.placeName = "";
            PublishPlaceActivity.searchPlaces(this.owner.owner.owner, "");
        }
    }
}
