/*
 * Runs on the UI thread for InviteDataLoadTask, showing the progress bar and hiding the
 * clear-search button while the search request runs.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.view.View;

final class InviteLoadDoneRunnable implements Runnable {

    final InviteDataLoadTask task;

    InviteLoadDoneRunnable(InviteDataLoadTask inviteDataLoadTask) {
        task = inviteDataLoadTask;
    }

    @Override
    public final void run() {
        task.activity.progressBar.setVisibility(View.VISIBLE);
        task.activity.clearSearchButton.setVisibility(View.GONE);
    }
}
