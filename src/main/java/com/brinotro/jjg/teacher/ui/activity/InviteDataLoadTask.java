/*
 * Searches the school for the target text in the background and stores the users found in the
 * activity's pending id list. It waits one second and checks for cancellation. Then it posts a UI
 * step that shows the progress bar in place of the clear button, and runs the request unless it
 * was cancelled. cancelTask releases the request before the base cancel.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.os.Bundle;

import com.brinotro.jjg.teacher.request.GroupRequest;
import com.brinotro.jjg.teacher.task.BackgroundTask;
import com.brinotro.jjg.teacher.task.callback.TaskCallback;

final class InviteDataLoadTask extends BackgroundTask {
    final InviteContactListActivity activity;


    private GroupRequest classList;
    public TaskCallback callback;
    private String target;


    public InviteDataLoadTask(InviteContactListActivity inviteContactListActivity, String target) {
        callback = new InviteContactListCallback(this);
        activity = inviteContactListActivity;
        this.target = target;
    }

    @Override
    public final void runTask(Bundle bundle) throws InterruptedException {
        classList = null;
        classList = GroupRequest.searchSchool(target);
        // Thread.sleep throws InterruptedException if the thread is interrupted, which ends
        // runTask before any request is sent.
        Thread.sleep(1000);
        checkCancelled();
        activity.runOnUiThread(new InviteLoadDoneRunnable(this));
        if (classList.isCancelled()) {
            checkCancelled();
        } else {
        	classList.execute(null);
        	// Results are stored only when the activity already has a pending list; a null list
        	// stays null.
        	if (activity.pendingIds != null) {
                activity.pendingIds.clear();
                activity.pendingIds = ((GroupRequest)classList).getUsers();
            }
        }
    }

    @Override
    public final void cancelTask() {
        GroupRequest request = classList;
        if (request != null) {
            request.release();
        }
        super.cancelTask();
    }

}
