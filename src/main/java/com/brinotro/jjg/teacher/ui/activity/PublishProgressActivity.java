/*
 * Shows the outbox: the user's own messages that are being published, listed with a
 * PublishProgressAdapter. The list is loaded on create and reloaded by a receiver for the
 * service's publish-state broadcast, which is registered only between onResume and onPause. Items
 * reported through addItem are collected, and finish hands them back to the caller as an OK
 * result.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.brinotro.jjg.teacher.dao.JmessageDao;
import com.brinotro.jjg.teacher.services.BackgroundService;
import com.brinotro.jjg.teacher.ui.BaseActivity;
import com.brinotro.jjg.teacher.ui.adapter.PublishProgressAdapter;
import com.brinotro.jjg.teacher.ui.widget.TitleActionBar;
import com.brinotro.jjg.teacher.util.DataUtils;
import com.brinotro.jjg.teacher.R;

import java.util.ArrayList;
import java.util.List;

public class PublishProgressActivity extends BaseActivity
{
    private static final String TAG = PublishProgressActivity.class.getSimpleName();
    
    private ListView progressList;
    
    PublishProgressAdapter progressAdapter;
    
    /**
     * Filter for the background service's publish-state action, used to refresh the list while the
     * screen is in the foreground.
     */
    private IntentFilter refreshFilter = new IntentFilter(BackgroundService.PUBLISH_STATE_ACTION);
    
    private PublishProgressReceiver refreshReceiver = new PublishProgressReceiver(this);
    
    /**
     * Combined ids of items reported as published; finish returns them as the result.
     */
    private ArrayList publishedNames = new ArrayList();
    
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.publish_progress_activity);
        TitleActionBar titleBar = (TitleActionBar) findViewById(R.id.title_bar);
        titleBar.setTitleBar(3, getResources().getString(R.string.back_label), 0, getString(R.string.outbox_title), null);
        titleBar.setOnActionListener(new ProgressBackListener(this));
        progressList = (ListView) findViewById(R.id.progress_draft_list);
        progressAdapter = new PublishProgressAdapter(this);
        progressList.setAdapter(progressAdapter);
        progressList.setClickable(false);
        refreshList();
    }
    
    @Override
    public void onResume()
    {
        super.onResume();
        // Registered here and unregistered in onPause, so the register and unregister calls always
        // come in pairs.
        registerReceiver(refreshReceiver, refreshFilter);
    }
    
    @Override
    public void onPause()
    {
        super.onPause();
        unregisterReceiver(refreshReceiver);
        // The adapter's progress is saved each time the screen leaves the foreground.
        progressAdapter.saveProgress();
    }
    
    @Override
    public void finish()
    {
        // -1 is RESULT_OK and carries the published ids; with none collected, the result is 0
        // (RESULT_CANCELED).
        if (publishedNames != null && publishedNames.size() > 0)
        {
            Intent data = new Intent();
            data.putStringArrayListExtra("com.brinotro.jjg.teacher.String", publishedNames);
            setResult(-1, data);
        }
        else
        {
            setResult(0);
        }
        super.finish();
        // The slide-right animation runs after every finish, whichever result was set.
        overridePendingTransition(R.anim.pull_slide_right_in, R.anim.pull_slide_right_out);
    }
    
    final void refreshList()
    {
        // With no messages, the list view is hidden rather than shown empty.
        List messageList = JmessageDao.listSelfItemMessages();
        if (messageList != null && messageList.size() > 0)
        {
            progressList.setVisibility(View.VISIBLE);
            progressAdapter.setMessages(messageList);
            progressAdapter.notifyDataSetChanged();
        }
        else
        {
            progressList.setVisibility(View.GONE);
        }
    }
    
    public final void addItem(String name, long id)
    {
        // Stores a combined id built from the message id and name by DataUtils.buildCombinId.
        publishedNames.add(DataUtils.buildCombinId(id, name));
    }
}
