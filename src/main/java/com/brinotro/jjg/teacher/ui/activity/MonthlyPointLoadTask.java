/*
 * Fetches one page of monthly point history in the background and appends it to the activity's
 * points list as DateItems, each labelled with its records as name:points lines. A refresh clears
 * the list and asks for page 0; otherwise the page index comes from the adapter count. The
 * loadCallback field holds the callback that shows the result, and the loading flag set here
 * decides whether more can be loaded.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.os.Bundle;

import com.brinotro.jjg.teacher.request.PointsRequest;
import com.brinotro.jjg.teacher.task.BackgroundTask;
import com.brinotro.jjg.teacher.task.callback.TaskCallback;
import com.brinotro.jjg.teacher.ui.adapter.DateItem;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class MonthlyPointLoadTask extends BackgroundTask {

    final MonthlyPointActivity activity;

    public TaskCallback loadCallback = new MonthlyPointLoadCallback(this);

    private boolean clearFirst;

    public MonthlyPointLoadTask(MonthlyPointActivity activity, boolean clearFirst) {
        this.activity = activity;
        this.clearFirst = clearFirst;
    }

    @Override
    public final void doInBackground(Bundle result) throws JSONException {
        // Pages hold 12 months each; a full page means more may follow
        int start = 0;
        if (clearFirst) {
            activity.points.clear();
        } else {
            // Integer division of the shown count: 24 items give page 24 / 12 = 2, and 13 items
            // give page 1.
            start = activity.adapter.getCount() / 12;
        }
        PointsRequest request = new PointsRequest(start);
        request.execute(result);
        JSONArray pointsArray = request.monthlyHistory;
        // An empty or missing array leaves loading unchanged; the callback applies it to load-more
        // on the main thread.
        if (pointsArray != null && pointsArray.length() > 0) {
            // Only an exactly full page sets loading: 12 entries allow more pages, while 7 stop
            // them.
            if (pointsArray.length() == 12) {
                activity.loading = true;
            } else {
                activity.loading = false;
            }
            for (int i = 0; i < pointsArray.length(); i++) {
                JSONObject item = pointsArray.getJSONObject(i);
                DateItem dateItem = new DateItem();
                dateItem.timeMillis = item.getLong("month");
                JSONArray records = item.getJSONArray("records");
                if (records != null && records.length() > 0) {
                    StringBuilder sb = new StringBuilder();
                    for (int j = 0; j < records.length(); ++j) {
                        JSONObject record = records.getJSONObject(j);
                        String name = record.getString("name");
                        int points = record.getInt("points");
                        // Records named A with 5 points and B with 3 give the label "A:5\nB:3",
                        // with no trailing newline.
                        sb.append(name + ":");
                        sb.append(points);
                        if (j != records.length() - 1) {
                            sb.append("\n");
                        }
                    }
                    dateItem.label = sb.toString();
                } else {
                    dateItem.label = "";
                }
                activity.points.add(dateItem);
            }
        }
    }
}
