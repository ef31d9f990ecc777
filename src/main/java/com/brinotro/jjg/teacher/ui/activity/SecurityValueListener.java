package com.brinotro.jjg.teacher.ui.activity;

import com.brinotro.jjg.teacher.ui.dialog.InputCallback;

/**
 * Takes the entered value as the current password (kept in classId) and checks it by loading the
 * questions.
 */
final class SecurityValueListener implements InputCallback {

    SecurityValueListener(SecurityActivity outter) {
        this.activity = outter;
    }

    final SecurityActivity activity;

    @Override
    public final void onTextEntered(String value) {
        activity.classId = value;
        SecurityActivity.loadQuestions(activity);
    }
}
