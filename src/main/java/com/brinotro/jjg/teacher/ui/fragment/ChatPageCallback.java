/*
 * Completion callback for a page request. Success reloads sessions; failure passes the code and
 * exception to handleError and hides the progress view.
 */
package com.brinotro.jjg.teacher.ui.fragment;

import android.os.Bundle;

import com.brinotro.jjg.teacher.exception.AppException;
import com.brinotro.jjg.teacher.task.callback.TaskCallback;

final class ChatPageCallback implements TaskCallback {
    final ChatSessionFragment fragment;

    ChatPageCallback(ChatSessionFragment chatsessionfragment) {
        fragment = chatsessionfragment;
    }

    @Override
    public final void onComplete(int i, AppException appexception, Bundle bundle) {
        if (i == 0) {
            fragment.loadSessions();
        } else {
            fragment.handleError(i, appexception);
            fragment.progressView.hide();
        }
    }

}
