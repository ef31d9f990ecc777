/*
 * OK handler for the dialog where the user types a place name: a non-empty name becomes a new
 * point at the activity's current coordinates, returned as the activity result before the screen
 * closes.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.text.Editable;
import android.widget.EditText;

import com.brinotro.jjg.teacher.entity.PointsOfInterest;

final class NamedPlaceConfirmListener implements DialogInterface.OnClickListener {
    final ShowPlaceDialogListener owner;
    final EditText edit;

    NamedPlaceConfirmListener(ShowPlaceDialogListener owner, EditText editText) {
        this.owner = owner;
        this.edit = editText;
    }

    public final void onClick(DialogInterface dialog, int which) {
        Editable editable = this.edit.getText();
        // With empty text no point is built, no result is set and the activity stays open.
        if (editable != null && editable.toString().length() != 0) {
            PointsOfInterest newPoint = new PointsOfInterest();
            newPoint.name = editable.toString();
            // These coordinates may be 10000 when only a partial location fix was found.
            newPoint.latitude = this.owner.owner.latitude;
            newPoint.longitude = this.owner.owner.longitude;
            newPoint.address = "";
            Intent intent = new Intent();
            intent.putExtra("com.brinotro.jjg.teacher.Object", newPoint);
            this.owner.owner.setResult(-1, intent);
            this.owner.owner.finish();
            dialog.dismiss();
        }
    }
}
