/*
 * Background part of the exam search. It sends the search request for the chosen class, subject,
 * month and page state, then reads the class's tests from local storage into the activity's
 * results. When the adapter already holds tests, the createAt of the last one is passed to the
 * query; otherwise null is passed. SearchExamResultCallback, held in callback, merges the results
 * afterwards.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.os.Bundle;

import com.brinotro.jjg.teacher.entity.Test;
import com.brinotro.jjg.teacher.request.TestRequest;
import com.brinotro.jjg.teacher.task.BackgroundTask;
import com.brinotro.jjg.teacher.task.callback.TaskCallback;
import com.brinotro.jjg.teacher.ui.adapter.TestListAdapter;

final class SearchExamLoader extends BackgroundTask {

    SearchExamLoader(SearchExamActivity outter) {
        this.activity = outter;
    }

    final SearchExamActivity activity;
    /**
     * The callback keeps a reference to this loader, so it can check isCancelled and reach the
     * activity.
     */
    public TaskCallback callback = new SearchExamResultCallback(this);

    @Override
    public final void runTask(Bundle extraData) {
        TestRequest.ofSearch(activity.classId, activity.subject, activity.createDate,
                activity.loadState).execute(extraData);
        if (activity.resultAdapter.getCount() > 0) {
            Test lastTest = activity.resultAdapter.getLastTest();
            activity.results = TestListAdapter.queryTests(activity.classId, lastTest.createAt);
        }
        else {
            activity.results = TestListAdapter.queryTests(activity.classId, null);
        }
    }

}
