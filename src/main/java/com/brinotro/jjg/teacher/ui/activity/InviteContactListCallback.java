/*
 * Finishes an invite-contact load on the activity: dismisses the dialog, then shows the results or
 * reports the error, and for every outcome hides the progress bar and shows the clear-search
 * button.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.os.Bundle;
import android.view.View;

import com.brinotro.jjg.teacher.exception.AppException;
import com.brinotro.jjg.teacher.task.callback.TaskCallback;

final class InviteContactListCallback implements TaskCallback {

    final InviteDataLoadTask        host;

    InviteContactListCallback(InviteDataLoadTask inviteDataLoadTask) {
        host = inviteDataLoadTask;
    }

    public final void onTaskComplete(int code, AppException error, Bundle data) {
        host.activity.dismissDialog();
        if (code == 0) {
            InviteContactListActivity.showSearchResults(host.activity);
            // The empty text is shown only when the adapter holds zero rows after the results are
            // shown.
            if (host.activity.contactAdapter.getCount() == 0)
                host.activity.emptyText.setVisibility(View.VISIBLE);
            else
                host.activity.emptyText.setVisibility(View.GONE);
        }
        else if (code != 50000) {
            // Reached for nonzero codes other than 50000; code 50000 gets no dispatch at all.
            host.activity.dispatchRequest(code, error, -1);
        }
        host.activity.progressBar.setVisibility(View.GONE);
        host.activity.clearSearchButton.setVisibility(View.VISIBLE);
    }

}
