/*
 * Opens a confirmation dialog when the delete icon or text of one performance entry is tapped.
 * Confirming passes the captured entry id and row position on to DeleteConfirmListener; cancelling
 * only closes the dialog.
 */
package com.brinotro.jjg.teacher.ui.adapter;

import android.app.AlertDialog;
import android.view.View;

import com.brinotro.jjg.teacher.R;

final class DeleteClickListener implements View.OnClickListener {

    final PerformanceAdapter adapter;
    private String entryId;
    private int position;

    public DeleteClickListener(PerformanceAdapter adapter, String entryId, int position) {
        this.adapter = adapter;
        this.entryId = entryId;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // The shown dialog is stored in the adapter's deleteDialog field, replacing any earlier
        // one.
        adapter.deleteDialog = new AlertDialog.Builder(adapter.activity).setTitle(R.string.delete_confirm)
                .setPositiveButton(R.string.confirm, new DeleteConfirmListener(adapter, entryId, position))
                .setNegativeButton(R.string.cancel, null).show();
    }

}
