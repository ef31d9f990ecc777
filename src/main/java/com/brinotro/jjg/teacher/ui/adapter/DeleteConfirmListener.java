/*
 * Runs when the user confirms a deletion: it sends the delete request for the captured entry id as
 * a background task, and DeleteCallback applies the result. Its fields are package-visible because
 * DeleteCallback reads them.
 */
package com.brinotro.jjg.teacher.ui.adapter;

import android.content.DialogInterface;

import com.brinotro.jjg.teacher.request.PerformanceRequest;
import com.brinotro.jjg.teacher.task.runner.TaskRunner;

final class DeleteConfirmListener implements DialogInterface.OnClickListener {

    String           entryId;
    int              position;
    final PerformanceAdapter adapter;

    public DeleteConfirmListener(PerformanceAdapter adapter, String entryId, int position) {
        this.adapter = adapter;
        this.entryId = entryId;
        this.position = position;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The list is not changed here; an item is removed only once the callback reports success.
        TaskRunner.execute(PerformanceRequest.deletePerformance(entryId), new DeleteCallback(this));
    }
}
