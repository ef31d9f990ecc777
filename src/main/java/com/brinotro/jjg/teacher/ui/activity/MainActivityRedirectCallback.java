/*
 * Handles a SecurityActivity task result by first dismissing the dialog. On status 0 it starts
 * MainActivity and finishes the security screen; otherwise it shows a fixed "bad para" long toast.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.brinotro.jjg.teacher.exception.AppException;
import com.brinotro.jjg.teacher.task.callback.TaskCallback;

final class MainActivityRedirectCallback implements TaskCallback {
    final SecurityActivity activity;

    MainActivityRedirectCallback(SecurityActivity act) {
        activity = act;
    }

    @Override
    public final void onResult(int statusCode, AppException error, Bundle extra) {
        activity.dismissDialog();
        if (statusCode == 0) {
            Intent redirect = new Intent(activity, MainActivity.class);
            // setFlags replaces any flags already on the intent with this single value.
            redirect.setFlags(67108864);
            activity.startActivity2(redirect, true);
            activity.finish();
        } else {
            activity.toaster.showMessage("bad para", Toast.LENGTH_LONG);
        }
    }
}
