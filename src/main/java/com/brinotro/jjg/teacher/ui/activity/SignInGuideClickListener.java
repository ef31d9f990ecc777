/*
 * Marks the guide as entered, hides its popup and starts GuideFirstSignInActivity for a result,
 * which comes back to MainActivity under request code 30.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.content.Intent;
import android.view.View;

final class SignInGuideClickListener implements View.OnClickListener {
    final MainActivity activity;

    SignInGuideClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.guideEntered = true;
        this.activity.guidePopup.hide();
        this.activity.startActivityForResult(new Intent(this.activity, GuideFirstSignInActivity.class), 30);
    }
}
