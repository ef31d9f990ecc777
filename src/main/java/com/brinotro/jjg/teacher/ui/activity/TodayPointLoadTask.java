/*
 * Fetches today's points in the background and rebuilds the activity's points list. Each JSON
 * entry becomes one NamedCount taken from its name and points fields, followed by a final item
 * with a fixed label carrying the sum. The callback, created with the task, shows the result and
 * checks the task's cancelled flag.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.os.Bundle;

import com.brinotro.jjg.teacher.request.PointsRequest;
import com.brinotro.jjg.teacher.task.BackgroundTask;
import com.brinotro.jjg.teacher.task.callback.TaskCallback;
import com.brinotro.jjg.teacher.ui.adapter.NamedCount;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class TodayPointLoadTask extends BackgroundTask {

    private TodayPointLoadTask(TodayPointActivity activity) {
        this.callback = new TodayPointCallback(this);
        this.activity = activity;
    }

    TodayPointLoadTask(TodayPointActivity activity, byte b) {
        this(activity);
    }

    @Override
    public final void onRun(Bundle data) throws JSONException {
        int i;
        PointsRequest request = new PointsRequest();
        request.execute(data);
        // The list is cleared only after the request returns, so an exception from execute leaves
        // the previous items in place.
        this.activity.points.clear();
        JSONArray jsonArray = request.todayPoints;
        // A null or empty array adds no rows, not even the sum; entries of 3 and 5 give rows 3, 5
        // and a total row of 8.
        if (jsonArray != null && jsonArray.length() > 0) {
            int total = 0;
            for (i = 0; i < jsonArray.length(); ++i) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                NamedCount item = new NamedCount();
                item.name = jsonObject.getString("name");
                item.count = jsonObject.getInt("points");
                this.activity.points.add(item);
                total += item.count;
            }
            NamedCount sumItem = new NamedCount();
            sumItem.name = "\u5408\u8ba1";
            sumItem.count = total;
            this.activity.points.add(sumItem);
        }
    }

    public TaskCallback callback;
    final TodayPointActivity activity;
}
