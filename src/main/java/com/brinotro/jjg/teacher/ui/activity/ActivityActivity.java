/*
 * Lists activity records in a pull-to-refresh list, fetching them through ActivityRequest in
 * background tasks. loadRecords picks a loadMode from the time bound it is given (1 for after, 2
 * for before, 3 for neither). Static helpers that the listener and callback classes can call load
 * newer or older pages, mark the first load done, or open a message. onLoadFinished ends both list
 * spinners, shows the empty view only when the adapter is empty, and resets loadMode to 0, which
 * means idle.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.brinotro.jjg.teacher.R;
import com.brinotro.jjg.teacher.request.ActivityRequest;
import com.brinotro.jjg.teacher.task.BackgroundTask;
import com.brinotro.jjg.teacher.task.callback.TaskCallback;
import com.brinotro.jjg.teacher.task.runner.TaskHandle;
import com.brinotro.jjg.teacher.ui.BaseActivity;
import com.brinotro.jjg.teacher.ui.adapter.ActivityListAdapter;
import com.brinotro.jjg.teacher.ui.widget.PullToRefreshListView;
import com.brinotro.jjg.teacher.ui.widget.TitleActionBar;
import com.brinotro.jjg.teacher.ui.widget.TitleAlignment;
import com.brinotro.jjg.teacher.ui.widget.TitleAlignmentListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class ActivityActivity extends BaseActivity implements TitleAlignmentListener {
    
    Boolean hasMore = false;
    TextView emptyView;
    /**
     * 0 means no load is running; loadRecords sets it to 1, 2 or 3, and onLoadFinished sets it
     * back to 0.
     */
    Integer loadMode = 0;
    
    List items = new ArrayList();
    boolean loaded = false;
    
    ActivityListAdapter adapter;
    PullToRefreshListView listView;
    private TitleActionBar titleActionBar;
    
    BackgroundTask loadCallback = new ActivityDataLoadTask(this);
    TaskCallback recordListener = new ActivityResultCallback(this);

    private TaskCallback retryListener = new ActivityResultHandler(this);

    /**
     * A null id opens nothing. Otherwise the details screen opens with flags to scroll down and
     * show the sender.
     */
    static void openMessageDetails(ActivityActivity activity, String messageId) {
        if (messageId != null) {
            Intent intent = new Intent(activity, JmessageDetailsActivity.class);
            intent.putExtra("com.brinotro.jjg.teacher.String", messageId);
            intent.putExtra("com.brinotro.jjg.teacher.flag", true);
            intent.putExtra("com.brinotro.jjg.teacher.scroll_down", true);
            intent.putExtra("com.brinotro.jjg.jia.show_message_from", true);
            activity.startActivity2(intent, true);
        }
    }

    static void loadNewer(ActivityActivity activity, Calendar after) {
        // Passes autoRetry as true, so the fetch for records after the given time runs without the
        // wait dialog.
        activity.loadRecords(after, null, true);
    }

    // Loads records older than the last one shown.
    static void loadOlder(ActivityActivity activity) {
        // The createAt of the last adapter entry becomes the before bound; with 20 entries that is
        // entity 19. An empty adapter gives null, which makes loadRecords use mode 3 and an
        // unbounded fetch.
        activity.loadRecords(null, activity.adapter.getCount() > 0
                ? activity.adapter.getEntity(activity.adapter.getCount() - 1).createAt : null, false);
    }

    static void onLoadFinished(ActivityActivity activity) {
        activity.listView.onRefreshComplete();
        activity.listView.onLoadMoreComplete();
        if (activity.adapter.getCount() <= 0) {
            activity.emptyView.setVisibility(View.VISIBLE);
        } else {
            activity.emptyView.setVisibility(View.GONE);
        }
        activity.loadMode = 0;
    }

    static boolean markLoaded(ActivityActivity activity) {
        // Always returns true after setting the flag that guards the first load in onCreate.
        activity.loaded = true;
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_activity);

        defaultTitle = getResources().getString(R.string.activity_title);
        titleActionBar = (TitleActionBar) findViewById(R.id.activity_title_bar);
        titleActionBar.setOnActionListener(this);
        titleActionBar.setTitleBar(3, null, R.drawable.title_back_icon, defaultTitle, 0, null, R.drawable.title_settings_icon);

        emptyView = (TextView) findViewById(R.id.listview_empty);
        adapter = new ActivityListAdapter(this);
        listView = (PullToRefreshListView) findViewById(R.id.listview);
        // Pull-down refresh is turned off here, though DatePickerListener is still attached as the
        // refresh listener.
        listView.setRefreshEnabled(false);
        listView.setOnRefreshListener(new DatePickerListener(this));
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new ActivityItemClickListener(this));
        
        // The initial unbounded load runs only when idle and not yet loaded, and it shows the wait
        // dialog.
        if (loadMode == 0 && loaded == false) {
            this.loadRecords(null, null, false);
        }
    }
    
    private void loadRecords(Calendar after, Calendar before, boolean autoRetry) {
        // after takes precedence: with both bounds non-null, loadMode becomes 1.
        if (after != null) {
            this.loadMode = 1;
        } else if (before != null){
            this.loadMode = 2;
        } else {
            this.loadMode = 3;
        }
        if (adapter.getCount() == 0) {
            // Hides the empty view while an empty list is loading, so it is not shown before
            // results arrive.
            emptyView.setVisibility(View.GONE);
        }
        TaskHandle task = BackgroundTask.run(ActivityRequest.create(after, before), retryListener);
        // With autoRetry set, the task is started but not handed to runTaskWithDialog, so no
        // dialog is shown.
        if (!autoRetry) {
            this.runTaskWithDialog(R.string.please_wait_loading, task);
        }
    }

    @Override
    public final void onAlignmentChanged(TitleAlignment ta) {
        // Only the left back action is handled; the right settings icon does nothing on this
        // screen.
        switch (ta) {
            case LEFT:
                onBackPressed();
                break;
        }
    }
}
