/*
 * Runs two requests one after the other in the background: the recent chat users, then the current
 * user's classes. Each is executed with a null argument, and neither result is read here.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.os.Bundle;

import com.brinotro.jjg.teacher.request.ChatRequest;
import com.brinotro.jjg.teacher.request.ClassRequest;
import com.brinotro.jjg.teacher.task.BackgroundTask;

final class InviteCacheClearTask extends BackgroundTask {
    final InviteContactListActivity activity;

    InviteCacheClearTask(InviteContactListActivity inviteContactListActivity) {
        activity = inviteContactListActivity;
    }

    @Override
    public final void runTask(Bundle bundle) {
        ChatRequest req = ChatRequest.listRecentUsers();
        req.execute(null);
        ClassRequest creq = ClassRequest.listMyClasses();
        creq.execute(null);
    }
}
