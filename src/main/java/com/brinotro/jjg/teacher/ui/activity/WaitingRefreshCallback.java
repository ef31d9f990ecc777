package com.brinotro.jjg.teacher.ui.activity;

import android.os.Bundle;
import android.view.View;

import com.brinotro.jjg.teacher.R;
import com.brinotro.jjg.teacher.exception.AppException;
import com.brinotro.jjg.teacher.task.callback.TaskCallback;

/**
 * Callback that removes the rejected user from the list, or shows the empty message.
 */
final class WaitingRefreshCallback implements TaskCallback {

    WaitingRefreshCallback(WaitingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResult(int requestCode, AppException exception, Bundle data) {
        this.activity.dismissDialog();
        if (requestCode == 0) {
            // On success the adapter drops the selected user; on failure it keeps its old items.
            this.activity.adapter.removeUser(this.activity.selectedUser);
        } else {
            this.activity.dispatchRequest(requestCode, exception, -1);
        }
        // A null adapter or zero items shows the empty text.
        if (this.activity.adapter == null || this.activity.adapter.getCount() == 0) {
            this.activity.emptyView.setVisibility(View.VISIBLE);
            this.activity.emptyView.setText(R.string.no_wait);
            return;
        }
        this.activity.emptyView.setVisibility(View.GONE);
    }

    final WaitingActivity activity;
}
