package com.brinotro.jjg.teacher.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.brinotro.jjg.teacher.R;
import com.brinotro.jjg.teacher.dao.DictionaryDao;
import com.brinotro.jjg.teacher.dao.JgroupDao;
import com.brinotro.jjg.teacher.entity.Jgroup;
import com.brinotro.jjg.teacher.exception.AppException;
import com.brinotro.jjg.teacher.request.AccountApi;
import com.brinotro.jjg.teacher.task.callback.TaskCallback;
import com.brinotro.jjg.teacher.task.runner.TaskRunner;
import com.brinotro.jjg.teacher.ui.BaseFragment;
import com.brinotro.jjg.teacher.ui.activity.GroupListActivity;
import com.brinotro.jjg.teacher.ui.activity.GroupTimelineActivity;
import com.brinotro.jjg.teacher.ui.activity.MainActivity;
import com.brinotro.jjg.teacher.ui.adapter.GroupListAdapter;
import com.brinotro.jjg.teacher.ui.widget.CommonProgressBarView;

import java.util.Collection;

/**
 * Right page of the home pager: the groups I joined (school bulletins have their own screen), as
 * stored and then as the server lists them (GET s/home/group). A tap opens the group's timeline;
 * the setting button opens the group list, with the count of invitations and applicants on it.
 */
public class GroupFragment extends BaseFragment implements View.OnClickListener,
        AdapterView.OnItemClickListener, TaskCallback {

    private ListView listView;
    private GroupListAdapter adapter;
    private CommonProgressBarView progressView;
    private TextView settingUnread;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.group_fragment, container, false);
        listView = (ListView) view.findViewById(R.id.home_group_entry_list);
        adapter = new GroupListAdapter(getActivity(), false);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        progressView = (CommonProgressBarView) view.findViewById(R.id.home_progress_bar);
        settingUnread = (TextView) view.findViewById(R.id.group_setting_unread);
        view.findViewById(R.id.group_setting).setOnClickListener(this);
        view.findViewById(R.id.iv_icon_right).setOnClickListener(this);
        return view;
    }

    @Override
    public void loadData() {
        super.loadData();
        // Stored groups show at once; onResult shows them again after the server answers.
        showGroups();
        progressView.show();
        // The result is not read from the request; onResult re-reads JgroupDao.
        addThread(TaskRunner.run(AccountApi.ofGroupNums((Collection) null), this));
    }

    private void showGroups() {
        adapter.setGroups(JgroupDao.listVisibleJgroups());
        adapter.notifyDataSetChanged();
        // Same 0-hidden and "99+" rule as CenterFragment.showCount; change both together.
        int count = DictionaryDao.getUnreadInvitations() + DictionaryDao.getUnreadJoiners();
        if (count <= 0) {
            settingUnread.setVisibility(View.GONE);
        } else {
            settingUnread.setVisibility(View.VISIBLE);
            settingUnread.setText(count <= 99 ? String.valueOf(count) : "99+");
        }
    }

    @Override
    public final void onResult(int code, AppException e, Bundle data) {
        // The answer can arrive after the fragment is detached; its views are then left alone.
        if (getActivity() == null) {
            return;
        }
        progressView.hide();
        // On failure the stored list stays shown and dispatchRequest handles the error.
        if (code == 0) {
            showGroups();
        } else {
            dispatchRequest(code, e);
        }
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions include the header views. A missing number or a group gone from the store
        // opens nothing.
        String groupNum = adapter.getGroupNum(position - listView.getHeaderViewsCount());
        Jgroup group = groupNum == null ? null : JgroupDao.findJgroup(groupNum);
        if (group != null) {
            Intent intent = new Intent(getActivity(), GroupTimelineActivity.class);
            // The group object itself goes in the intent, so Jgroup must be serializable or
            // parcelable for putExtra.
            intent.putExtra("com.brinotro.jjg.teacher.Object", group);
            startActivity2(intent, true);
        }
    }

    @Override
    public final void onClick(View view) {
        if (view.getId() == R.id.group_setting) {
            startActivity2(new Intent(getActivity(), GroupListActivity.class), true);
        } else {
            // Only iv_icon_right reaches this branch. getActivity can be null after detaching, and
            // the cast assumes MainActivity is the host.
            MainActivity activity = (MainActivity) getActivity();
            if (activity != null) {
                activity.selectCenterPage();
            }
        }
    }
}
