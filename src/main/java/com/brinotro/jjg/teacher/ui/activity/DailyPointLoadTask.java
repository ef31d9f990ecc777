/*
 * Fetches one month of daily point records in the background and rebuilds the activity's items
 * list from them. The month comes from activity.calendar. Each day becomes a DateEntry with its
 * timestamp and a multi-line text of name:points pairs. dataCallback, built with this task, then
 * pushes the list into the adapter.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.os.Bundle;

import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.brinotro.jjg.teacher.request.PointsRequest;
import com.brinotro.jjg.teacher.task.BackgroundTask;
import com.brinotro.jjg.teacher.task.callback.TaskCallback;
import com.brinotro.jjg.teacher.ui.adapter.DateEntry;

final class DailyPointLoadTask extends BackgroundTask {
    
    final DailyPointActivity activity;
    
    /**
     * Created per task instance and bound to it, so the callback can check this task's
     * cancellation.
     */
    public TaskCallback dataCallback = new DailyPointUpdateCallback(this);
    
    DailyPointLoadTask(DailyPointActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void execute(Bundle args) throws JSONException {
        // MONTH is zero-based, so +1 gives 1..12. The month is padded to two digits and the year
        // to four; a month index of 8 becomes "09".
        PointsRequest request = new PointsRequest(String.format("%1$04d%2$02d", activity.calendar.get(Calendar.YEAR), activity.calendar.get(Calendar.MONTH)+1));
        request.execute(args);
        // Cleared only after the request returns, so if the request throws, the old items stay in
        // place.
        activity.items.clear();
        JSONArray jsonArray = request.dailyHistory;
        if (jsonArray != null && jsonArray.length() > 0) {
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObj = jsonArray.getJSONObject(i);
                DateEntry historyItem = new DateEntry();
                historyItem.timestamp = jsonObj.getLong("date");
                // getJSONArray throws JSONException when "records" is missing. A day with an empty
                // array gets an empty text instead.
                JSONArray recordsArray = jsonObj.getJSONArray("records");
                if (recordsArray != null && recordsArray.length() > 0) {
                    StringBuilder sb = new StringBuilder();
                    JSONObject item = null;
                    for (int j = 0; j < recordsArray.length(); j++) {
                        item = recordsArray.getJSONObject(j);
                        String name = item.getString("name");
                        int points = item.getInt("points");
                        sb.append(name + ":");
                        sb.append(points);
                        // A newline goes between entries but not after the last one, so records
                        // (A, 3) and (B, 5) give "A:3\nB:5".
                        if (j != recordsArray.length() - 1) {
                            sb.append("\n");
                        }
                    }
                    historyItem.text = sb.toString();
                } else {
                    historyItem.text = "";
                }
                activity.items.add(historyItem);
            }
        }
    }
}
