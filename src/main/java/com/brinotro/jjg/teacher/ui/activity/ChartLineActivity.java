/*
 * Shows a line chart for one student. onCreate reads the class-user id, student id, type, maximum
 * value and exam flag from extras, and titles the screen with the student's display name. Each
 * onResume interrupts any earlier load and starts a fresh ChartLineLoadTask with its own callback;
 * the task gets this activity and its label, series and value fields. Only the back action is
 * handled.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.os.Bundle;
import android.widget.LinearLayout;

import com.brinotro.chart.ChartView;
import com.brinotro.jjg.teacher.R;
import com.brinotro.jjg.teacher.entity.User;
import com.brinotro.jjg.teacher.task.BackgroundTask;
import com.brinotro.jjg.teacher.task.runner.TaskHandle;
import com.brinotro.jjg.teacher.ui.BaseActivity;
import com.brinotro.jjg.teacher.ui.widget.TitleActionBar;
import com.brinotro.jjg.teacher.ui.widget.TitleAlignment;
import com.brinotro.jjg.teacher.ui.widget.TitleAlignmentListener;

import java.util.ArrayList;
import java.util.List;

public class ChartLineActivity extends BaseActivity implements TitleAlignmentListener {
    
    LinearLayout chartContainer;
    ChartView chartView;
    
    String classUserId;
    String studentId;
    String title2;
    String type;
    List labels = new ArrayList();
    List series1 = new ArrayList();
    List series2 = new ArrayList();
    List series3 = new ArrayList();
    /**
     * 100 holds only when there are no extras at all; see the getFloat note below.
     */
    float maxValue = 100f;
    boolean examMode = false;

    double[] values;

    private TitleActionBar titleActionBar;

    private TaskHandle loadThread;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chart_line_activity);

        Bundle myBundle = getIntent().getExtras();
        if (myBundle != null) {
            classUserId = myBundle.getString("com.brinotro.jjg.medal_grid.class_user_id");
            studentId = myBundle.getString("com.brinotro.jjg.medal_grid.student_id");
            type = myBundle.getString("com.brinotro.jjg.teacher.Type");
            // getFloat returns 0 when the key is missing from an existing bundle, so maxValue then
            // becomes 0 rather than 100.
            maxValue = myBundle.getFloat("com.brinotro.jjg.teacher.Int");
            examMode = myBundle.getBoolean("com.brinotro.jjg.search_exam", false);
        }

        User user = com.brinotro.jjg.teacher.dao.UserDao.getUser(studentId);
        this.defaultTitle = user.getDisplayName();

        titleActionBar = (TitleActionBar) findViewById(R.id.title_bar_chart_lines);
        titleActionBar.setOnActionListener(this);
        titleActionBar.setTitleBar(3, null, R.drawable.title_back_icon, defaultTitle, 0, null, 0);

        chartContainer = (LinearLayout) findViewById(R.id.chart_container);
    }

    @Override
    protected void onResume() {
        super.onResume();
        
        // A loader still running from an earlier resume is interrupted first, so only the newest
        // loader is left uninterrupted.
        if (this.loadThread != null && !this.loadThread.isInterrupted()) {
            this.loadThread.interrupt();
        }
        ChartLineLoadTask loader = new ChartLineLoadTask(this);
        this.loadThread = BackgroundTask.run(loader, loader.callback);
        // The new thread is registered with the activity through addThread.
        this.addThread(this.loadThread);
    }
    
    @Override
    public final void onAlignmentChanged(TitleAlignment ta) {
        switch (ta) {
            case LEFT:
                onBackPressed();
                break;
        }
    }
}
