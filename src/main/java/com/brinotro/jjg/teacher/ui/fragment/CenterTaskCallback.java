/*
 * Task completion callback for the center fragment. On result code 0 it rebinds the school class
 * data, then has the host activity reload its school cover and account state.
 */
package com.brinotro.jjg.teacher.ui.fragment;

import android.os.Bundle;

import com.brinotro.jjg.teacher.exception.AppException;
import com.brinotro.jjg.teacher.task.callback.TaskCallback;

final class CenterTaskCallback implements TaskCallback {
    final CenterFragment fragment;

    CenterTaskCallback(CenterFragment centerfragment) {
        fragment = centerfragment;
    }

    @Override
    public final void onComplete(int i, AppException appexception, Bundle bundle) {
        // Any non-zero code makes no UI change, and the exception and bundle are not read.
        if (i == 0) {
            // Binding runs before the activity check, so the fragment updates even with no
            // activity attached.
            fragment.bindSchoolClass();
            com.brinotro.jjg.teacher.ui.activity.MainActivity mainactivity = (com.brinotro.jjg.teacher.ui.activity.MainActivity) fragment.getActivity();
            if (mainactivity != null) {
                mainactivity.loadSchoolCover();
                mainactivity.refreshAccountState();
            }
        }
    }

}
