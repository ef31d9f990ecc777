/*
 * Shows the waiting list after loading. Success gives the users to the adapter and refreshes it,
 * while failure reports the error. Either way, the no_wait message shows when the adapter is null
 * or empty and hides otherwise.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.os.Bundle;
import android.view.View;

import com.brinotro.jjg.teacher.R;
import com.brinotro.jjg.teacher.exception.AppException;
import com.brinotro.jjg.teacher.task.callback.TaskCallback;

final class WaitingListCallback implements TaskCallback {

    WaitingListCallback(WaitingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResult(int requestCode, AppException exception, Bundle data) {
        this.activity.dismissDialog();
        if (requestCode == 0) {
            this.activity.adapter.setUsers(this.activity.users);
            this.activity.adapter.notifyDataSetChanged();
        } else {
            this.activity.dispatchRequest(requestCode, exception, -1);
        }
        // On failure the adapter keeps its earlier items, so the empty message follows whatever
        // was shown before.
        if (this.activity.adapter == null || this.activity.adapter.getCount() == 0) {
            this.activity.emptyView.setVisibility(View.VISIBLE);
            this.activity.emptyView.setText(R.string.no_wait);
            return;
        }
        this.activity.emptyView.setVisibility(View.GONE);
    }

    final WaitingActivity activity;
}
