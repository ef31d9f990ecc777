package com.brinotro.jjg.teacher.ui.activity;

import android.os.Bundle;
import android.widget.Toast;

import com.brinotro.jjg.teacher.R;
import com.brinotro.jjg.teacher.dao.ProfileDao;
import com.brinotro.jjg.teacher.exception.AppException;
import com.brinotro.jjg.teacher.task.callback.TaskCallback;

/**
 * On success the form is rebound to a fresh copy of the stored profile. Any failure goes to
 * dispatchRequest with the sign-up failure message.
 */
final class SignInCallback implements TaskCallback {

    final GuideFirstSignInActivity activity;

    SignInCallback(GuideFirstSignInActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResult(int result, AppException ex, Bundle data) {
        activity.dismissDialog();
        if (result == 0) {
            activity.toaster.showMessageRes(R.string.tip_submit_signin_ok, Toast.LENGTH_SHORT);
            // Only the new icon is taken from the stored profile, so the form's unsaved edits (the
            // picked gender) stay in the form's copy until saved.
            activity.profile.icon = ProfileDao.getCurrentProfile().icon;
            activity.refreshAvatar();
            return;
        }
        activity.dispatchRequest(result, ex, R.string.hint_submit_signup_info_failed);
    }

}
