/*
 * Background task that turns the appraisal list into JSON rows and sends them in one submitResults
 * request for the activity's homeworkId and classId. Each row carries the student's num, and the
 * state and mark as strings.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import com.brinotro.jjg.teacher.request.HomeworkRequest;
import com.brinotro.jjg.teacher.task.BackgroundTask;
import com.brinotro.jjg.teacher.ui.adapter.StudentAppraiseItem;

final class AppraiseSubmitTask extends BackgroundTask
{

    /**
     * Raw list expected to hold StudentAppraiseItem objects; the cast in execute fails on any
     * other element type.
     */
    final List marks;
    
    AppraiseSubmitTask( final HomeworkAppraiseActivity activity, final List marks)
    {
        this.activity = activity;
        this.marks = marks;
    }

    @Override
    public void execute( final Bundle bundle) throws JSONException
    {
        List querys = new ArrayList();
        for (StudentAppraiseItem appraise : (List<StudentAppraiseItem>)this.marks)
        {
            // items without state and mark are not submitted
            if (appraise.status == 0
                && appraise.score == 0)
            {
                continue;
            }
            JSONObject query = new JSONObject();
            // Example: status 1 with score 0 is still sent, as num plus state "1" and mark "0";
            // only the case where both are zero is skipped.
            query.put("num", appraise.user.num);
            query.put("state", String.valueOf(appraise.status));
            query.put("mark", String.valueOf(appraise.score));
            querys.add(query);
        }

        // When every item was skipped, or the list is empty, no request is sent at all.
        if (querys.size() > 0)
        {
            HomeworkRequest.submitResults(this.activity.homeworkId, this.activity.classId, querys).execute( null);
        }
    }



    final HomeworkAppraiseActivity activity;
    
} //~ class AppraiseSubmitTask
