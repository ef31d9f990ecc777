/*
 * When a contact search finishes, the dialog is dismissed. Only while the picker is still in its
 * second state is a copy of filteredList shown grouped in the contact adapter; in any other state
 * the results are not shown.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.os.Bundle;

import com.brinotro.jjg.teacher.exception.AppException;
import com.brinotro.jjg.teacher.task.callback.TaskCallback;

import java.util.ArrayList;

final class ContactSelectSearchCallback implements TaskCallback {
    final ContactSelectActivity activity;

    ContactSelectSearchCallback(ContactSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResult(int taskId, AppException ex,
            Bundle result) {
        activity.dismissDialog();

        if (activity.state == SelectState.STATE_SECOND) {
            activity.contactAdapter.setContactsGrouped(new ArrayList(activity.filteredList));
        }

    }
}
