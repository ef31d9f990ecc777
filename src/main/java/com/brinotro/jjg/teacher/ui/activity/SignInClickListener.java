/*
 * Starts validation and login on tap, using the same validateAndLogin call as the password field's
 * editor action.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.view.View;

final class SignInClickListener implements View.OnClickListener {
    final SignInActivity activity;
    
    SignInClickListener(SignInActivity signInActiviy) {
        this.activity = signInActiviy;
    }
    
    @Override
    public final void onClick(View v) {
        activity.validateAndLogin();
    }
}
