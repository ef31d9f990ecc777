/*
 * Completion callback that clears the fragment's loading flag and reloads sessions, whatever the
 * result.
 */
package com.brinotro.jjg.teacher.ui.fragment;

import android.os.Bundle;

import com.brinotro.jjg.teacher.exception.AppException;
import com.brinotro.jjg.teacher.task.callback.TaskCallback;

final class ChatLoadCallback implements TaskCallback {
    final ChatSessionFragment fragment;

    ChatLoadCallback(ChatSessionFragment chatsessionfragment) {
        fragment = chatsessionfragment;
    }

    @Override
    public final void onComplete(int i, AppException appexception, Bundle bundle) {
        // Only success (code 0) marks that no more sessions remain; a failure keeps hasMoreSession
        // as it was.
        if (i == 0)
            fragment.hasMoreSession = false;
        fragment.loadingFlag = false;
        fragment.loadSessions();
    }

}
