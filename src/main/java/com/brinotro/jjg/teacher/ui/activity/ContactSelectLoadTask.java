/*
 * Background task that refreshes the picker's data by running the recent-users request, then the
 * my-classes request, each with a null bundle; the bundle given to load is not passed on.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.os.Bundle;

import com.brinotro.jjg.teacher.request.ChatRequest;
import com.brinotro.jjg.teacher.request.ClassRequest;
import com.brinotro.jjg.teacher.task.BackgroundTask;

final class ContactSelectLoadTask extends BackgroundTask {
    final ContactSelectActivity activity;

    ContactSelectLoadTask(ContactSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void load(Bundle bundle) {
        ChatRequest.listRecentUsers().execute((Bundle) null);
        ClassRequest.listMyClasses().execute((Bundle) null);
    }
}
