/*
 * Opens the dialog that settles the place name before returning a point: with no name it asks for
 * one in a text field, otherwise it asks the user to confirm the current name.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.view.View;
import android.widget.EditText;

import com.brinotro.jjg.teacher.R;
import com.brinotro.jjg.teacher.ui.widget.SafeAlertBuilder;

final class ShowPlaceDialogListener implements View.OnClickListener {
    final PublishPlaceActivity owner;

    ShowPlaceDialogListener(PublishPlaceActivity activity) {
        this.owner = activity;
    }

    public final void onClick(View v) {
        // A null or empty name shows the entry dialog, whose OK handler ignores empty input.
        if (this.owner.placeName == null || this.owner.placeName.length() <= 0) {
            EditText edit = new EditText(this.owner);
            new SafeAlertBuilder(this.owner).setTitle(R.string.milestone_name_title_leave_blank_ok).setView(edit).setNegativeButton(R.string.cancel, new CancelDialogListener2(this)).setPositiveButton(R.string.ok, new NamedPlaceConfirmListener(this, edit)).show();
            return;
        }
        // The current name is filled into the title format string.
        new SafeAlertBuilder(this.owner).setTitle(String.format(this.owner.getResources().getString(R.string.milestone_name_title_ok), new Object[]{this.owner.placeName})).setNeutralButton(R.string.ok, new ConfirmPlaceListener(this)).setNegativeButton(R.string.cancel, new DismissDialogListener4(this)).show();
    }
}
