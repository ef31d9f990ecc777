/*
 * Completes the security questions request. On success it sets the screen's mode to 6, marks the
 * stored profile with questionsEnabled = 1 and redraws. On failure it shows a long toast.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.os.Bundle;
import android.widget.Toast;

import com.brinotro.jjg.teacher.dao.ProfileDao;
import com.brinotro.jjg.teacher.entity.Profile;
import com.brinotro.jjg.teacher.exception.AppException;
import com.brinotro.jjg.teacher.task.callback.TaskCallback;
import com.brinotro.jjg.teacher.R;

final class SecurityCheckCallback implements TaskCallback {
    final SecurityActivity activity;

    SecurityCheckCallback(final SecurityActivity anActivity) {
        activity = anActivity;
    }

    @Override
    public final void onRequestComplete(final int resultCode,
                                        final AppException exception,
                                        final Bundle data) {
        activity.dismissDialog();
        if (resultCode == 0) {
            // The mode is set before refreshView so the redraw uses it.
            activity.mode = 6;
            // The profile is read from storage again and written back. When none is stored this
            // step is skipped, but the view still refreshes.
            final Profile profile = ProfileDao.getCurrentProfile();
            if (profile != null) {
                profile.questionsEnabled = 1;
                ProfileDao.writeProfile(profile);
            }
            activity.refreshView();
        } else {
            activity.toaster.showMessageRes(R.string.security_questions_failed, Toast.LENGTH_LONG);
        }
    }
}
