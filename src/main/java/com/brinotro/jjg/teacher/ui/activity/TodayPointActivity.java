/*
 * Lists the teacher's point entries for today in a two-column adapter, loaded in the background
 * once when the screen is created. The left title action goes back. The right title action opens
 * the points-rule page in WebViewActivity. Clicks on the more-points view go to
 * OpenMonthlyPointListener.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.brinotro.jjg.teacher.JJGApp;
import com.brinotro.jjg.teacher.R;
import com.brinotro.jjg.teacher.task.runner.TaskHandle;
import com.brinotro.jjg.teacher.task.runner.TaskRunner;
import com.brinotro.jjg.teacher.ui.BaseActivity;
import com.brinotro.jjg.teacher.ui.adapter.TextPairAdapter;
import android.widget.TextView;
import com.brinotro.jjg.teacher.ui.widget.TitleActionBar;
import com.brinotro.jjg.teacher.ui.widget.TitleAlignment;
import com.brinotro.jjg.teacher.ui.widget.TitleAlignmentListener;

import java.util.ArrayList;
import java.util.List;

public class TodayPointActivity extends BaseActivity implements TitleAlignmentListener {

    private TaskHandle loadRequest;
    private TitleActionBar titleBar;
    TextPairAdapter adapter;
    ListView listView;
    TextView emptyText;
    List points = new ArrayList();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.today_point_list);
        defaultTitle = getString(R.string.todayPoints);
        titleBar = (TitleActionBar) findViewById(R.id.todayPointActionBar);
        titleBar.setOnActionListener(this);
        int titlePicId = R.drawable.ic_student_mark_statistics;
        titleBar.setTitleBar(
            1, null, titlePicId, defaultTitle, getResources().getString(R.string.pointsrule));
        adapter = new TextPairAdapter();
        listView = (ListView) findViewById(R.id.pointList);
        listView.setAdapter(adapter);
        emptyText = (TextView) findViewById(R.id.empty);
        View morePoints = findViewById(R.id.morepoints);
        morePoints.setOnClickListener(new OpenMonthlyPointListener(this));
        if (loadRequest != null && !loadRequest.isInterrupted()) {
            loadRequest.interrupt();
        }
        int dialogTxt = R.string.loading;
        // The load starts in onCreate rather than onResume, so coming back to this screen shows
        // the earlier data without fetching again.
        TodayPointLoadTask task = new TodayPointLoadTask(this, (byte) 0);
        loadRequest = TaskRunner.run(task, task.callback);
        // The handle is registered with the base activity and bound to a loading dialog with the
        // loading text.
        addThread(loadRequest);
        runTaskWithDialog(dialogTxt, loadRequest);
    }

    /**
     * Nothing is refreshed on resume; the single load started in onCreate is the only one.
     */
    protected void onResume() {
        super.onResume();

    }

    @Override
    public final void onAlignmentChanged(final TitleAlignment alignment) {
        switch (alignment) {
        case LEFT:
            onBackPressed();
            break;
        case RIGHT:
            // The rule page address is the app's API base URL with a fixed relative page appended.
            String url = JJGApp.httpApiBaseUrl + "app/teacher-points-rule.htm";
            Intent intent = new Intent(this, WebViewActivity.class);
            // The page title and the URL travel together as a two-element String array under a
            // single extra key, title first.
            intent.putExtra("com.brinotro.jjg.teacher.String", new String[] {getString(R.string.pointsRuleTitle), url});
            startActivity2(intent, false);
            break;
        default:
            break;
        }
    }

}
