/*
 * Handles the result of the create-group request for CreateGroupActivity. It always closes the
 * progress dialog first, then branches on the result code. Success shows a toast and closes the
 * screen. Two known error codes open an alert. Any other code is handed back to the activity's
 * generic dispatchRequest.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.os.Bundle;
import android.widget.Toast;

import com.brinotro.jjg.teacher.exception.AppException;
import com.brinotro.jjg.teacher.task.callback.TaskCallback;
import com.brinotro.jjg.teacher.ui.widget.SafeAlertBuilder;
import com.brinotro.jjg.teacher.R;

// create group
final class CreateGroupCallback implements TaskCallback {

    final CreateGroupActivity activity;

    CreateGroupCallback(CreateGroupActivity activity) {
        this.activity = activity;

    }

    @Override
    public final void onResult(int resultCode, AppException exception,
            Bundle args) {
        // The dialog is dismissed before the switch, so it closes whatever the outcome.
        activity.dismissDialog();
        switch (resultCode) {
            case 0:
                Toast.makeText(activity, R.string.create_group_done, Toast.LENGTH_LONG).show();
                activity.finish();
                break;

            // Shows the create_group_name_taken message filled with the text currently in
            // nameInput; pressing OK returns focus to that field through FocusInputClickListener2.
            case 20005:
                // The alert is only built while the activity reports it is running; otherwise the
                // result is dropped silently.
                if (activity.isRunning()) {
                    new SafeAlertBuilder(activity).setMessage(
                            activity.getString(R.string.create_group_name_taken,
                                    activity.nameInput.getText()
                                            .toString())).setNeutralButton(
                            R.string.ok, new FocusInputClickListener2(this)).show();
                }
                break;

            case 20006:
                if (activity.isRunning()) {
                    new SafeAlertBuilder(activity).setMessage(R.string.create_group_limit).setNeutralButton(
                            R.string.ok, new DismissClickListener(this)).show();
                }
                break;

            // Unhandled codes, with the exception, go to the activity's shared dispatcher; the -1
            // is passed through unchanged.
            default:
                activity.dispatchRequest(resultCode, exception,
                        -1);
        }
    }
}
