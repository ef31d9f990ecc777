/*
 * Handles the result of sending a text message. On success the adapter loads entries newer than
 * its last item, the input box is emptied and the list scrolls to the end. A 403 marks the chat
 * forbidden, a 404 shows the not-logged-in message, and other codes go to dispatchRequest with the
 * send-failure text.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.os.Bundle;
import android.widget.Toast;

import com.brinotro.jjg.teacher.R;
import com.brinotro.jjg.teacher.entity.ChatEntry;
import com.brinotro.jjg.teacher.exception.AppException;
import com.brinotro.jjg.teacher.task.callback.TaskCallback;

import java.util.Calendar;

final class ChatSendCallback implements TaskCallback {

    final ChatActivity activity;

    ChatSendCallback(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResult(int resultCode, AppException error, Bundle result) {
        activity.dismissDialog();
        if (resultCode == 0) {
            Calendar lastEntry = null;
            int size = activity.chatAdapter.getCount();
            // An empty adapter leaves lastEntry null for loadHistory.
            if (size > 0) {
                lastEntry = ((ChatEntry) activity.chatAdapter.getItem(size - 1)).createAt;
            }
            activity.chatAdapter.loadHistory(activity.chatId, lastEntry, null);
            activity.chatAdapter.notifyDataSetChanged();
            // The input is cleared only on success, so after a failure the typed text stays in the
            // box.
            activity.inputEditText.setText("");
            activity.listView.setSelection(activity.listView.getCount() - 1);
            activity.isForbidden = false;
        } else if (resultCode == 403) {
            activity.isForbidden = true;
        } else if (resultCode == 404) {
            activity.isForbidden = false;
            activity.toaster.showMessageRes(R.string.comm_msg_no_login, Toast.LENGTH_LONG);
        } else {
            activity.isForbidden = false;
            activity.dispatchRequest(resultCode, error, R.string.chat_err_sending_text);
        }
        // updateChatState(true) is used here, while the sync and refresh callbacks pass false.
        activity.updateChatState(true);
    }
}
