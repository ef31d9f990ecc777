/*
 * Dialog button handler for the first sign-in guide that only dismisses the dialog and leaves the
 * activity's fields untouched.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.content.DialogInterface;

final class DismissClickListener2 implements DialogInterface.OnClickListener {

    final GuideFirstSignInActivity activity;

    DismissClickListener2(GuideFirstSignInActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

}
