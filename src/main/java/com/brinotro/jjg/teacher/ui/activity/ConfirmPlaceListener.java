/*
 * Confirm handler for the dialog that offers the current search text as the place name: it builds
 * a new point from the activity's name and coordinates, returns it as the activity result and
 * closes the screen.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;

import com.brinotro.jjg.teacher.entity.PointsOfInterest;

final class ConfirmPlaceListener implements DialogInterface.OnClickListener {
    final ShowPlaceDialogListener owner;

    ConfirmPlaceListener(ShowPlaceDialogListener showPlaceDialogListener) {
        this.owner = showPlaceDialogListener;
    }

    public final void onClick(DialogInterface dialog, int which) {
        PointsOfInterest newPoint = new PointsOfInterest();
        newPoint.name = this.owner.owner.placeName;
        newPoint.latitude = this.owner.owner.latitude;
        newPoint.longitude = this.owner.owner.longitude;
        newPoint.address = "";
        Intent intent = new Intent();
        intent.putExtra("com.brinotro.jjg.teacher.Object", newPoint);
        // -1 is Activity.RESULT_OK, so the caller receives the point under the Object extra.
        this.owner.owner.setResult(-1, intent);
        this.owner.owner.finish();
        dialog.dismiss();
    }
}
