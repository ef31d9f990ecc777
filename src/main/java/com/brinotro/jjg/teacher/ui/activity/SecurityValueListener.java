package com.brinotro.jjg.teacher.ui.activity;

import com.brinotro.jjg.teacher.ui.dialog.InputCallback;

/**
 * Takes the entered value as the class id and sends the phone check.
 */
final class SecurityValueListener implements InputCallback {

    SecurityValueListener(SecurityActivity outter) {
        this.activity = outter;
    }

    final SecurityActivity activity;

    @Override
    public final void onTextEntered(String value) {
        activity.classId = value;
        activity.triggerCheckPhoneRequest();
    }
}
