/*
 * Applies a choice from a three-item gender list to both genderText and activity.profile.gender.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.content.DialogInterface;

import com.brinotro.jjg.teacher.R;

final class GenderPickListener implements DialogInterface.OnClickListener {

    final GuideFirstSignInActivity activity;

    GenderPickListener(GuideFirstSignInActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Index 0 stores 2 with the female label, 1 stores 1 with the male label, and 2 clears the
        // label and stores 0. Any other index changes nothing, but the dialog is still dismissed.
        switch (which) {
        case 0:
            activity.genderText.setText(R.string.word_female);
            activity.profile.gender = 2;
            break;
        case 1:
            activity.genderText.setText(R.string.word_male);
            activity.profile.gender = 1;
            break;
        case 2:
            activity.genderText.setText("");
            activity.profile.gender = 0;
            break;
        }

        dialog.dismiss();
    }

}
