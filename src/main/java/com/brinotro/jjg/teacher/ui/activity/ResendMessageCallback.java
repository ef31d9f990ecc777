/*
 * Handles the result of resending a message. On success it fetches entries newer than the last one
 * shown and scrolls to the end. It marks the chat forbidden on 403, and shows a not-found toast on
 * 404. Other codes go to dispatchRequest with err_send_failed.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.os.Bundle;
import android.widget.Toast;

import com.brinotro.jjg.teacher.R;
import com.brinotro.jjg.teacher.entity.ChatEntry;
import com.brinotro.jjg.teacher.exception.AppException;
import com.brinotro.jjg.teacher.task.callback.TaskCallback;

import java.util.Calendar;

final class ResendMessageCallback implements TaskCallback {
    final ChatActivity activity;

    ResendMessageCallback(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResult(int resultCode, AppException exception, Bundle data) {
        Calendar lastDate = null;
        activity.dismissDialog();
        if(resultCode == 0) {
            // If the list is empty, lastDate stays null and loadHistory gets no start time.
            int count = activity.chatAdapter.getCount();
            if(count > 0) {
                lastDate = ((ChatEntry)activity.chatAdapter.getItem(count - 1)).createAt;
            }
            activity.chatAdapter.loadHistory(activity.chatId, lastDate, null);
            activity.chatAdapter.notifyDataSetChanged();
            activity.listView.setSelection(activity.listView.getCount() - 1);
            activity.isForbidden = false;
        }
        else if(resultCode == 403) {
            // Only 403 sets isForbidden; every other path clears it.
            activity.isForbidden = true;
        }
        else if(resultCode == 404) {
            activity.isForbidden = false;
            activity.toaster.showMessageRes(R.string.err_not_found, Toast.LENGTH_LONG);
        }
        else {
            activity.isForbidden = false;
            activity.dispatchRequest(resultCode, exception, R.string.err_send_failed);
        }
        // Runs after every result.
        activity.updateChatState(true);
    }
}
