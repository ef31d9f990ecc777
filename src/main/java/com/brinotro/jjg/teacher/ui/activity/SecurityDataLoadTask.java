/*
 * Background load for the security screen. It fetches the full list of selectable questions into
 * activity.values and copies each, with a leading space, into suggestions. It then fetches the
 * questions already saved for classId into savedValues. The two requests run one after the other
 * on the same thread.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.os.Bundle;

import com.brinotro.jjg.teacher.exception.AppException;
import com.brinotro.jjg.teacher.request.SecurityQuestionRequest;
import com.brinotro.jjg.teacher.task.BackgroundTask;

import java.util.Iterator;

final class SecurityDataLoadTask extends BackgroundTask {
    final SecurityActivity activity;

    private SecurityDataLoadTask(final SecurityActivity anActivity) {
        activity = anActivity;
    }

    SecurityDataLoadTask(final SecurityActivity anActivity, final byte flag) {
        this(anActivity);
    }

    @Override
    public final void doInBackground(final Bundle parameters) {
        try {
            // 先加载全部可选问题，再加载已保存的问题
            final SecurityQuestionRequest questionRequest = SecurityQuestionRequest.listQuestions();
            questionRequest.execute((Bundle) null);
            activity.values = questionRequest.getAnswers();
            for (final Iterator i = activity.values.iterator(); i.hasNext();) {
                final String value = (String) i.next();
                // The leading space matches the " " + text form SecurityTagClickListener uses for
                // its adapter entries.
                activity.suggestions.add(" " + new String(value));
            }
            final SecurityQuestionRequest request = SecurityQuestionRequest.fetchMyQuestions(activity.classId);
            request.execute((Bundle) null);
            // If either request throws, the AppException leaves doInBackground, so savedValues
            // keeps its previous value.
            activity.savedValues = request.getAnswers();
        } catch (final AppException e) {
            throw e;
        }
    }
}
