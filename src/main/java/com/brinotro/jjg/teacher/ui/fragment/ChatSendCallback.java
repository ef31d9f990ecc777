/*
 * Completion callback for a search page. Success marks that no more search results remain and
 * reloads sessions; failure reports the error and hides progress.
 */
package com.brinotro.jjg.teacher.ui.fragment;

import android.os.Bundle;

import com.brinotro.jjg.teacher.exception.AppException;
import com.brinotro.jjg.teacher.task.callback.TaskCallback;

final class ChatSendCallback implements TaskCallback {
    final ChatSessionFragment fragment;

    ChatSendCallback(ChatSessionFragment chatsessionfragment) {
        fragment = chatsessionfragment;
    }

    @Override
    public final void onComplete(int i, AppException appexception, Bundle bundle) {
        if (i == 0) {
            fragment.hasMoreSearch = false;
            fragment.loadSessions();
        } else {
            fragment.handleError(i, appexception);
            fragment.progressView.hide();
        }
        // loadingMore is cleared on both paths, so another page can be requested.
        fragment.loadingMore = false;
    }

}
