/*
 * Shows a pie chart of one test's results for a class, split into five score ranges. onCreate
 * reads the extras, looks up the class and the test, builds title3 from the test name and type,
 * and fills the five range labels. onResume restarts a ChartPieLoadTask the same way the line
 * chart does. It shares the line chart's layout and title bar id.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.os.Bundle;
import android.widget.LinearLayout;

import com.brinotro.chart.ChartView;
import com.brinotro.chart.model.PieData;
import com.brinotro.chart.render.ChartRenderer;
import com.brinotro.jjg.teacher.R;
import com.brinotro.jjg.teacher.dao.AccountDao;
import com.brinotro.jjg.teacher.dao.BaseDao;
import com.brinotro.jjg.teacher.dao.TestDao;
import com.brinotro.jjg.teacher.entity.ClassEntity;
import com.brinotro.jjg.teacher.entity.Test;
import com.brinotro.jjg.teacher.task.BackgroundTask;
import com.brinotro.jjg.teacher.task.runner.TaskHandle;
import com.brinotro.jjg.teacher.ui.BaseActivity;
import com.brinotro.jjg.teacher.ui.widget.TitleActionBar;
import com.brinotro.jjg.teacher.ui.widget.TitleAlignment;
import com.brinotro.jjg.teacher.ui.widget.TitleAlignmentListener;

import java.util.ArrayList;
import java.util.List;

public class ChartPieActivity extends BaseActivity implements TitleAlignmentListener {
    
    LinearLayout chartContainer;
    ChartView chartView;
    
    String classUserId;
    String testId;
    String title3;
    String type;
    
    List labels;
    
    private final float largeRatio = 0.9f;
    private final float mediumRatio = 0.8f;
    private final float smallRatio = 0.7f;
    private final float tinyRatio = 0.6f;

    List values = new ArrayList();
    List colors = new ArrayList();
    float maxValue = 100f;
    /**
     * Five slots, one per range label added in onCreate.
     */
    double[] valueArray = new double[5];
    boolean examMode = false;
    
    PieData pieData;
    ChartRenderer chartRenderer = new ChartRenderer();
    
    private TitleActionBar titleActionBar;

    private TaskHandle loadThread;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chart_line_activity);

        Bundle myBundle = getIntent().getExtras();
        if (myBundle != null) {
            testId = myBundle.getString("com.brinotro.jjg.teacher.String");
            classUserId = myBundle.getString("com.brinotro.jjg.medal_grid.class_user_id");
            type = myBundle.getString("com.brinotro.jjg.teacher.Type");
            // As with the line chart, a bundle without this key yields 0 here, not the default of
            // 100.
            maxValue = myBundle.getFloat("com.brinotro.jjg.teacher.Int");
            examMode = myBundle.getBoolean("com.brinotro.jjg.search_exam", false);
        }

        // The class's name becomes the title shown on the bar.
        ClassEntity aclass = com.brinotro.jjg.teacher.dao.ClassEntityDao.findById(classUserId);
        Test test = null;
        // In exam mode the test is looked up by id, the current account's num and type "2", and a
        // null id gives no test. Otherwise TestDao finds it by id.
        if (examMode)
        {
            String examId = testId;
            if (examId == null)
            {
                test =null;
            }
            else
            {
                test = (Test) BaseDao.findFirst(Test.class,
                    "id=? and account_id=? and type=?", new String[]
                    {
                        examId, String.valueOf(AccountDao.getCurrentNum()), "2"
                    });
            }
        }
        else
        {
            test = TestDao.findTest(testId);
        }
        if (test != null) {
            // The name and type are joined with no separator, so test "Quiz" with type "Rate"
            // gives "QuizRate". Without a test, title3 is just the type.
            this.title3 = test.name + this.type;
        } else {
            this.title3 = this.type;
        }
        this.defaultTitle = aclass.name;

        titleActionBar = (TitleActionBar) findViewById(R.id.title_bar_chart_lines);
        titleActionBar.setOnActionListener(this);
        titleActionBar.setTitleBar(3, null, R.drawable.title_back_icon, defaultTitle, 0, null, 0);

        chartContainer = (LinearLayout) findViewById(R.id.chart_container);
        // The labels are rebuilt on every onCreate in the order of range 1 through range 5.
        labels = new ArrayList();
        labels.add(this.getResources().getString(R.string.chart_range_1));
        labels.add(this.getResources().getString(R.string.chart_range_2));
        labels.add(this.getResources().getString(R.string.chart_range_3));
        labels.add(this.getResources().getString(R.string.chart_range_4));
        labels.add(this.getResources().getString(R.string.chart_range_5));

    }

    @Override
    protected void onResume() {
        super.onResume();
        // A still-running earlier loader is interrupted before the new one starts and is
        // registered through addThread.
        if (this.loadThread != null && !this.loadThread.isInterrupted()) {
            this.loadThread.interrupt();
        }
        ChartPieLoadTask loader = new ChartPieLoadTask(this);
        this.loadThread = BackgroundTask.run(loader, loader.callback);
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
