/*
 * Click handler that, when activity.profile is non-null, hides the soft keyboard and shows the
 * activity's dialog with id 7 through showDialogSafely.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

final class SubmitClickListener implements View.OnClickListener {

    final GuideFirstSignInActivity activity;

    SubmitClickListener(GuideFirstSignInActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // With no profile the tap does nothing.
        if (activity.profile != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            // genderText only supplies the window token; the keyboard is hidden for that whole
            // window.
            imm.hideSoftInputFromWindow(activity.genderText.getApplicationWindowToken(), 0);
            activity.showDialogSafely(7);
        }
    }

}
