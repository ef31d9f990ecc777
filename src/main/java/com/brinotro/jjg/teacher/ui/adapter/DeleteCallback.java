/*
 * Finishes deleting a performance entry once the server task reports back. On code 0 it deletes
 * the entry's row from the local table, removes the list item at the position the confirm listener
 * captured, refreshes the list and shows a success toast. Any other code shows only a failure
 * toast and leaves both the table and the list as they were.
 */
package com.brinotro.jjg.teacher.ui.adapter;

import android.os.Bundle;
import android.widget.Toast;

import com.brinotro.jjg.teacher.JJGApp;
import com.brinotro.jjg.teacher.R;
import com.brinotro.jjg.teacher.database.TableMapper;
import com.brinotro.jjg.teacher.entity.PerformanceEntity;
import com.brinotro.jjg.teacher.exception.AppException;
import com.brinotro.jjg.teacher.task.callback.TaskCallback;

final class DeleteCallback implements TaskCallback {

    final DeleteConfirmListener listener;

    DeleteCallback(DeleteConfirmListener listener) {
        this.listener = listener;
    }

    @Override
    public void onDeleteResult(int code, AppException e, Bundle bundle) {
        if (code == 0) {
            String entryId = listener.entryId;
            // The table name is resolved from the entity class, so the local delete hits the same
            // table that PerformanceEntity rows are stored in.
            String tbl = TableMapper.tableName(PerformanceEntity.class);
            JJGApp.database.execSQL("delete from " + tbl + " where id=?", new String[] { String.valueOf(entryId) });
            // This is remove by index, so the position captured when the row was bound must still
            // point at the deleted entry.
            listener.adapter.items.remove(listener.position);
            listener.adapter.notifyDataSetChanged();
            Toast.makeText(listener.adapter.activity, R.string.delete_succ, Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(listener.adapter.activity, R.string.delete_failed, Toast.LENGTH_LONG).show();
        }
    }
}
