/*
 * Lists users waiting for approval to join one course and lets the teacher approve or reject them.
 * onCreate reads the course id from the launching intent and finishes at once without it.
 * Otherwise it loads the list in a background task behind a progress dialog. approveUser and
 * rejectUser record the chosen user in selectedUser and send the matching GroupRequest for that
 * course, each with its own callback.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.brinotro.jjg.teacher.R;
import com.brinotro.jjg.teacher.entity.User;
import com.brinotro.jjg.teacher.request.GroupRequest;
import com.brinotro.jjg.teacher.task.runner.TaskHandle;
import com.brinotro.jjg.teacher.task.runner.TaskRunner;
import com.brinotro.jjg.teacher.ui.BaseActivity;
import com.brinotro.jjg.teacher.ui.adapter.WaitingAdapter;
import com.brinotro.jjg.teacher.ui.widget.TitleActionBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 等待审核用户界面
 */
public class WaitingActivity extends BaseActivity {

    private ListView listView;

    TextView emptyView;

    WaitingAdapter adapter;

    String courseId;

    /** 待处理的用户 */
    User selectedUser;

    /** 等待审核的用户数据 */
    List users = new ArrayList();

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.waiting_activity);
        final Bundle bundle = this.getIntent().getExtras();
        if (null != bundle) {
            courseId = bundle
                    .getString("com.brinotro.jjg.teacher.String");
        }
        // Without a course id the screen finishes and skips all view setup, so the request methods
        // run with a non-null courseId.
        if (null == courseId) {
            this.finish();
        } else {
            listView = (ListView) findViewById(R.id.listview);
            defaultTitle = this.getResources().getString(R.string.waiting_title);
            final TitleActionBar titleActionBar = (TitleActionBar) findViewById(R.id.waiting_title_bar);
            titleActionBar.setTitleBar(3, title, titlePicId,
                            defaultTitle, 0, null, 0);
            titleActionBar.setOnActionListener(new WaitingBackListener(this));

            adapter = new WaitingAdapter(this);
            listView.setAdapter(adapter);
            emptyView = (TextView) findViewById(R.id.emptyview);
            // WaitingLoadTask does the loading and WaitingListCallback receives the result. Every
            // task started here is passed to addThread before runTaskWithDialog.
            final TaskHandle task = TaskRunner.create(new WaitingLoadTask(this),
                    new WaitingListCallback(this));
            addThread(task);
            this.runTaskWithDialog(R.string.please_wait_loading, task);
        }
    }

    public final void approveUser(final User aUser) {
        if (null != aUser) {
            // Set before sending, so selectedUser names the user of the latest request.
            selectedUser = aUser;
            // Approval uses WaitingRetryCallback while rejection uses WaitingRefreshCallback. Both
            // send courseId and the user's num.
            final TaskHandle task = TaskRunner.create(GroupRequest.agreeJoin(
                    courseId, aUser.num), new WaitingRetryCallback(this));
            addThread(task);
            this.runTaskWithDialog(R.string.please_wait_loading, task);
        }
    }

    public final void rejectUser(final User aUser) {
        if (null != aUser) {
            selectedUser = aUser;
            final TaskHandle task = TaskRunner.create(GroupRequest.rejectJoin(
                    courseId, aUser.num), new WaitingRefreshCallback(this));
            addThread(task);
            runTaskWithDialog(R.string.please_wait_loading, task);
        }
    }
}
