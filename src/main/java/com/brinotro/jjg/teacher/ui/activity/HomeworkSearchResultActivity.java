/*
 * Runs a paged homework search with the criteria passed from the search form and lists the hits in
 * a pull-to-refresh list that only loads more. onCreate reads the criteria, clears search-flagged
 * homework through HomeworkDao, sets up the list and a receiver for deleted-homework and
 * downloaded-attachment broadcasts, then calls loadResults. loadResults hands a HomeworkRequest to
 * TaskRunner with a callback, and onSearchFinished updates the empty view and the load-more state.
 * The back action clears the search-flagged homework again.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.brinotro.jjg.teacher.R;
import com.brinotro.jjg.teacher.dao.HomeworkDao;
import com.brinotro.jjg.teacher.request.HomeworkRequest;
import com.brinotro.jjg.teacher.task.runner.TaskHandle;
import com.brinotro.jjg.teacher.task.runner.TaskRunner;
import com.brinotro.jjg.teacher.ui.BaseActivity;
import com.brinotro.jjg.teacher.ui.adapter.HomeworkAdapter;
import com.brinotro.jjg.teacher.ui.widget.PullToRefreshListView;
import com.brinotro.jjg.teacher.ui.widget.TitleActionBar;
import com.brinotro.jjg.teacher.ui.widget.TitleAlignment;
import com.brinotro.jjg.teacher.ui.widget.TitleAlignmentListener;
import com.brinotro.jjg.teacher.util.BroadcastActions;

import java.util.ArrayList;
import java.util.List;

/**
 * 作业检索结果页面
 * 
 * 技术要点：刷新作业时的广播接收；
 * 
 */
public class HomeworkSearchResultActivity extends BaseActivity implements TitleAlignmentListener {

    private SearchResultBroadcastReceiver refreshReceiver;

    private TitleActionBar titleBar;
    PullToRefreshListView listView;
    TextView emptyView;
    HomeworkAdapter adapter;

    List results = new ArrayList();
    /**
     * While false, loadResults shows a loading dialog for the task.
     */
    boolean dataLoaded = false;
    boolean hasMore = true;

    // 搜索条件
    private String subject = null;
    private String classId = null;
    private long startTime = 0;
    private long endTime = 0;

    /**
     * Sent with each HomeworkRequest.search call.
     */
    int page = 0; // 页码

    // 检索完成后刷新列表状态
    void onSearchFinished() {
        this.listView.onRefreshComplete();

        if (this.adapter.getCount() <= 0) {
            this.emptyView.setVisibility(View.VISIBLE);
        } else {
            this.emptyView.setVisibility(View.GONE);
        }

        // 每页25条，不满一页说明没有更多
        if (this.adapter.getCount() % 25 > 0) {
            this.hasMore = false;
        }

        if (!this.hasMore) {
            this.listView.setLoadMoreEnabled(false);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.setContentView(R.layout.homework_search_result_activity);

        final Bundle extra = this.getIntent().getExtras();

        if (extra == null) {
            // The receiver is not registered on this path, which is why onDestroy checks it for
            // null.
            finish(); // 返回
        } else { // 执行搜索
            // Cleared before the criteria are read, so this search starts from an empty flagged
            // set.
            HomeworkDao.deleteSearchFlagged();

            this.subject = extra.getString("search.subject");
            this.classId = extra.getString("search.class");
            this.startTime = extra.getLong("search.start", 0);
            this.endTime = extra.getLong("search.end", 0);

            this.defaultTitle = this.getResources().getString(R.string.homework_search_result_title);

            titleBar = (TitleActionBar)findViewById(R.id.homework_search_result_title_bar);
            titleBar.setOnActionListener(this);
            titleBar.setTitleBar(3, null, R.drawable.title_back_icon, defaultTitle, null);

            emptyView = (TextView)this.findViewById(R.id.homework_search_result_empty);

            adapter = new HomeworkAdapter(this);
            listView = (PullToRefreshListView)this.findViewById(R.id.homework_search_list);
            // Pull-down refresh is off; only load-more fetches further pages.
            listView.setRefreshEnabled(false);
            listView.setLoadMoreEnabled(true);
            listView.setOnRefreshListener(new HomeworkSearchResultPageListener(this));
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(new HomeworkResultItemClickListener(this));

            // 添加广播接收
            refreshReceiver = new SearchResultBroadcastReceiver(this, (byte) 0);
            IntentFilter filter = new IntentFilter();
            filter.addAction(BroadcastActions.DELETED_HOMEWORK);
            filter.addAction(BroadcastActions.DOWNLOADED_HOMEWORK_ATTACH);
            registerReceiver(refreshReceiver, filter);

            // 执行检索
            loadResults();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (refreshReceiver != null) {
            unregisterReceiver(refreshReceiver);
            refreshReceiver = null;
        }
    }

    final void loadResults() {
        HomeworkRequest hr = HomeworkRequest.search(this.subject, this.classId, startTime,
                endTime, page);
        TaskHandle th = TaskRunner.execute(hr, new HomeworkSearchLoadCallback(this, hr));
        addThread(th);

        // Only loads made while dataLoaded is false show the blocking loading dialog.
        if (!dataLoaded)
            this.runTaskWithDialog(R.string.data_loading, th);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // An OK result for request code 38 removes the homework named by the string extra
                // from the adapter; other codes and results are ignored.
                case 38:
                    if (data != null) {
                        final String sn = data.getStringExtra("com.brinotro.jjg.teacher.String");
                        this.adapter.removeHomework(sn);
                    }
                    break;
            }
        }
    }

    @Override
    public final void onAlignmentChanged(final TitleAlignment alignment) {
        switch (alignment) {
            case LEFT:
                // There is no RIGHT case, matching the title bar set up with no right-hand text.
                HomeworkDao.deleteSearchFlagged(); // 返回
                this.finish();
                break;
        }
    }
}
