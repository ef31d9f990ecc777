/*
 * Finishes a contact search, and the dialog is always dismissed. Only in the second state is the
 * title's right text shown, labelled for staff or students, and the adapter given a grouped copy
 * of the filtered items.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.os.Bundle;
import android.view.View;

import com.brinotro.jjg.teacher.R;
import com.brinotro.jjg.teacher.exception.AppException;
import com.brinotro.jjg.teacher.task.callback.TaskCallback;

import java.util.ArrayList;

final class InviteSearchCallback implements TaskCallback {

    final InviteContactListActivity activity;

    InviteSearchCallback(InviteContactListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onTaskComplete(int status, AppException ex,
            Bundle result) {
        activity.dismissDialog();
        if (activity.state == InviteListState.STATE_SECOND) {
            activity.titleBar.setRightVisibility(View.VISIBLE);
            if ("staff".equals(activity.currentClassId)) {
                activity.titleBar.setRightText(activity.getResources().getString(R.string.choose_staff));
            } else {
                activity.titleBar.setRightText(activity.getResources().getString(R.string.choose_students));
            }
            // A fresh ArrayList is passed, so the adapter never holds the activity's own
            // filteredItems object.
            activity.contactAdapter.setContactsGrouped(new ArrayList(activity.filteredItems));
        }
    }

}
