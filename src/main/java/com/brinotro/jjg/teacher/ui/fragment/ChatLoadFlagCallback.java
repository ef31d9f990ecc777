/*
 * Completion callback that clears the loading flag and reloads sessions on every result. Code 0
 * ends session paging only while isUserType is set, which ChatModeTwoClickListener turns on.
 */
package com.brinotro.jjg.teacher.ui.fragment;

import android.os.Bundle;

import com.brinotro.jjg.teacher.exception.AppException;
import com.brinotro.jjg.teacher.task.callback.TaskCallback;

final class ChatLoadFlagCallback implements TaskCallback {
    final ChatSessionFragment fragment;

    ChatLoadFlagCallback(ChatSessionFragment chatsessionfragment) {
        fragment = chatsessionfragment;
    }

    @Override
    public final void onComplete(int i, AppException appexception, Bundle bundle) {
        if (i == 0 && fragment.isUserType)
            fragment.hasMoreSession = false;
        fragment.loadingFlag = false;
        fragment.loadSessions();
    }

}
