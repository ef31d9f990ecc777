/*
 * Background task that fetches the security questions stored for the given account name into the
 * activity's savedValues. An AppException from the request leaves doInBackground and leaves
 * savedValues unchanged.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.os.Bundle;

import com.brinotro.jjg.teacher.exception.AppException;
import com.brinotro.jjg.teacher.request.SecurityQuestionRequest;
import com.brinotro.jjg.teacher.task.BackgroundTask;

final class SecurityRequestTask extends BackgroundTask {
    final SecurityActivity activity;

    /**
     * Fixed per task, so looking up another account needs a new task.
     */
    String accountName;

    public SecurityRequestTask(final SecurityActivity anActivity,
                               final String anAccountName) {
        activity = anActivity;
        accountName = anAccountName;
    }

    @Override
    public final void doInBackground(final Bundle parameters) {
        try {
            final SecurityQuestionRequest request = SecurityQuestionRequest.fetchUserQuestions(accountName);
            request.execute((Bundle) null);
            activity.savedValues = request.getAnswers();
        } catch (final AppException e) {
            throw e;
        }
    }
}
