/*
 * Completion callback for a place search: it closes the dialog, refreshes the list only when this
 * task is still the newest request for the current text, and reports other failures through the
 * activity.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.os.Bundle;
import android.view.View;

import com.brinotro.jjg.teacher.exception.AppException;
import com.brinotro.jjg.teacher.task.callback.TaskCallback;

final class SearchCallback implements TaskCallback {
    final SearchTask owner;

    SearchCallback(SearchTask searchTask) {
        this.owner = searchTask;
    }

    @Override
    public final void onRequestDone(int resultCode, AppException exception, Bundle attachment) {
        this.owner.owner.dismissDialog();
        boolean idMatched;
        if (resultCode == 0) {
            synchronized (this.owner.owner.locationLock) {
                // Compared under the same lock SearchTask uses to bump the counter; a newer search
                // makes them differ, e.g. 4 against 5, and its stale results are dropped.
                idMatched = this.owner.requestId == this.owner.owner.lastLookupTime;
            }
            // The keyword must also still match the place name, so text edited since the request
            // started is not overwritten.
            if (idMatched && this.owner.keyword.equals(this.owner.owner.placeName)) {
                this.owner.owner.resultAdapter.reload();
                PublishPlaceActivity.updateFooter(this.owner.owner);
                this.owner.owner.progressBar.setVisibility(View.GONE);
            }
        } else if (resultCode != 50000) {
            this.owner.owner.dispatchRequest(resultCode, exception, -1);
        }
        if (this.owner.cancelled) {
            PublishPlaceActivity.hideProgress(this.owner.owner);
        }
    }
}
