/*
 * Background place search for the place activity. It picks a request form from the activity's
 * coordinates and keyword, waits a second so a newer search can cancel it, takes a fresh request
 * id, shows progress on the UI thread and runs the request; SearchCallback checks the id and
 * keyword before using results.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.os.Bundle;

import com.brinotro.jjg.teacher.request.PoiRequest;
import com.brinotro.jjg.teacher.task.BackgroundTask;
import com.brinotro.jjg.teacher.task.callback.TaskCallback;

final class SearchTask extends BackgroundTask {
    private PoiRequest request;
    /**
     * Id of this search taken from the activity counter; SearchCallback compares it to spot stale
     * results.
     */
    long requestId;
    final PublishPlaceActivity owner;
    boolean cancelled = false;
    public TaskCallback callback = new SearchCallback(this);
    String keyword;

    public SearchTask(PublishPlaceActivity activity, String name) {
        this.owner = activity;
        this.keyword = name;
    }

    @Override
    public final void onRun(Bundle attachment) throws InterruptedException {
        this.request = null;
        // A latitude inside ±90 counts as a known position; the 10000 stored after a partial fix
        // falls outside it, leaving a keyword-only request.
        if (this.owner.latitude <= 90.0F && this.owner.latitude >= -90.0F) {
            if (this.keyword == null || this.keyword.length() <= 0) {
                this.keyword = "";
                this.request = new PoiRequest(this.owner.latitude, this.owner.longitude);
            } else {
                this.request = new PoiRequest(this.owner.latitude, this.owner.longitude, this.keyword);
            }
        } else if (this.keyword != null && this.keyword.length() > 0) {
            this.request = new PoiRequest(this.keyword);
        }
        if (this.request != null) {
            // Wait a moment; the task may be cancelled by a newer search in the meantime.
            Thread.sleep(1000);
            checkCancelled();
            synchronized (this.owner.locationLock) {
                // Bumped and read in one lock block so two searches never get the same id.
                this.owner.lastLookupTime++;
                this.requestId = this.owner.lastLookupTime;
            }
            synchronized (this.owner.latLock) {
                if (!this.owner.locationFound) {
                    PublishPlaceActivity.markLocationFound(this.owner);
                }
            }
            this.owner.runOnUiThread(new SearchDoneRunnable(this));
            if (this.request.isCancelled()) {
                checkCancelled();
            } else {
                this.request.execute((Bundle) null);
            }
        }
    }

    @Override
    public final void onCancel() {
        if (!(this.request == null || this.request.isCancelled())) {
            this.request.release();
        }
        super.onCancel();
    }
}
