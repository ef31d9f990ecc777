/*
 * Runs the member management screen for one group, whose number arrives as an intent extra and is
 * resolved through JgroupDao. Members are loaded a page at a time by background tasks, and
 * pageSize, totalCount and hasMore drive both the title counter and whether load-more is offered.
 * Tapping a member builds an options dialog from the viewer's permissions and the member's role,
 * and each chosen action starts a server request. Search either filters the adapter locally or
 * queries the server, depending on whether group.members already holds the full list.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.brinotro.jjg.teacher.R;
import com.brinotro.jjg.teacher.dao.AccountDao;
import com.brinotro.jjg.teacher.dao.JgroupDao;
import com.brinotro.jjg.teacher.dao.UserDao;
import com.brinotro.jjg.teacher.entity.Jgroup;
import com.brinotro.jjg.teacher.exception.AppException;
import com.brinotro.jjg.teacher.request.AccountApi;
import com.brinotro.jjg.teacher.request.GroupRequest;
import com.brinotro.jjg.teacher.task.runner.TaskHandle;
import com.brinotro.jjg.teacher.task.runner.TaskRunner;
import com.brinotro.jjg.teacher.ui.BaseActivity;
import com.brinotro.jjg.teacher.ui.adapter.MemberManageAdapter;
import com.brinotro.jjg.teacher.ui.widget.PullToRefreshListView;
import com.brinotro.jjg.teacher.ui.widget.SafeAlertBuilder;
import com.brinotro.jjg.teacher.ui.widget.TitleActionBar;
import com.brinotro.jjg.teacher.ui.widget.TitleAlignment;
import com.brinotro.jjg.teacher.ui.widget.TitleAlignmentListener;
import com.brinotro.jjg.teacher.util.HandlerUtil;

import java.util.ArrayList;
import java.util.List;

public class MemberManageActivity extends BaseActivity implements TitleAlignmentListener {
    TitleActionBar titleBar;
    EditText searchEdit;

    public Jgroup group;
    PullToRefreshListView listView;
    TextView emptyView;
    MemberManageAdapter adapter;

    /**
     * Stays unset in this class, which decides full-list mode from group.members rather than from
     * this field.
     */
    List memberList;
    boolean hasMore = true;
    /**
     * Role of the member last opened in showMemberActions; each call overwrites it.
     */
    MemberRole2 role = MemberRole2.ROLE_COMMON;
    /**
     * Read once when the activity object is constructed; it is the viewer whose rights the
     * permission checks use.
     */
    String myNum = AccountDao.getCurrentNum();
    int selectedIndex = -1;

    int pageOffset = 0;
    int pageSize = 25;
    int totalCount = 0;

    /**
     * Picks the options for one member and shows them in a dialog. Actions are collected as string
     * resource ids so the dialog listener can map a tapped index back to its action through the
     * same list.
     */
    void showMemberActions(String userNum) {
        // -1 means the member's permission is not cached on the group, so it is fetched first and
        // the dialog waits for the callback.
        if (group.getUserPermission(userNum) == -1) {
            // permission not known yet: load it first
            try {
                TaskRunner.run(GroupRequest.fetchUserPermission(group.num, userNum), new MemberManageReloadCallback(this, userNum));
            } catch (AppException e) {
                e.printStackTrace();
            }
        } else {
            List actions = new ArrayList();
            // The owner comes first, then admins, and everyone else is common. A null userNum is
            // treated as common.
            MemberRole2 memberRole = MemberRole2.ROLE_COMMON;
            if (userNum != null) {
                if (userNum.equals(group.owner)) {
                    memberRole = MemberRole2.ROLE_OWNER;
                } else if (group.admins != null && group.admins.contains(userNum)) {
                    memberRole = MemberRole2.ROLE_ADMIN;
                }
            }
            role = memberRole;
            // Every action below requires both a right held by the viewer (myNum) and the target
            // member's role, so owners and admins are offered fewer options.
            if (group.isOkToAddAdmin(myNum) && role == MemberRole2.ROLE_COMMON) {
                actions.add(Integer.valueOf(R.string.pms_transfer_ownership));
            }
            if (group.isOkToDelAdmin(myNum) && role == MemberRole2.ROLE_ADMIN) {
                actions.add(Integer.valueOf(R.string.pms_sort_member));
            }
            // Each toggle pair adds exactly one entry, chosen by the member's current state.
            if (group.isOkToSetting(myNum) && role == MemberRole2.ROLE_COMMON) {
                if (group.isOkToNewMsg(userNum)) {
                    actions.add(Integer.valueOf(R.string.pms_deny_kick));
                } else {
                    actions.add(Integer.valueOf(R.string.pms_allow_kick));
                }
                if (group.isOkToComment(userNum)) {
                    actions.add(Integer.valueOf(R.string.pms_deny_join));
                } else {
                    actions.add(Integer.valueOf(R.string.pms_allow_join));
                }
            }
            if (group.isOkToDelUser(myNum) && role == MemberRole2.ROLE_COMMON) {
                actions.add(Integer.valueOf(R.string.pms_remove_member));
            }
            // Cancel is appended only when a real action exists, so the dialog never opens with
            // Cancel alone.
            if (actions.size() > 0) {
                actions.add(Integer.valueOf(R.string.cancel));
                String[] items = new String[actions.size()];
                for (int i = 0; i < actions.size(); i++) {
                    items[i] = getResources().getString(((Integer) actions.get(i)).intValue());
                }
                SafeAlertBuilder dialog = new SafeAlertBuilder(this);
                dialog.setTitle(R.string.options_title);
                dialog.setItems(items, new MemberPermissionDialogListener(this, userNum, actions));
                dialog.show();
            }
        }
    }

    /**
     * A null userNum does nothing. Otherwise the request runs under a blocking wait dialog and is
     * registered with addThread.
     */
    void updateMemberPermission(String userNum, int permission) {
        if (userNum != null) {
            TaskHandle handle = TaskRunner.run(GroupRequest.setUserPermission(group.num,
                    userNum, permission), new MemberUpdateCallback(this));
            addThread(handle);
            runTaskWithDialog(R.string.please_wait_loading, handle);
        }
    }

    /**
     * Requests the next page, then grows pageSize by 25 but never past totalCount. For example,
     * with totalCount 60, pageSize goes 25 to 50, because 60 - 25 = 35 is at least 25, and then 50
     * to 60, because 10 is less than 25.
     */
    void loadNextPage() {
        loadPage(pageOffset + 1, NavigationStep.BACK);
        if (totalCount - pageSize >= 25) {
            pageSize += 25;
        } else {
            pageSize = totalCount;
        }
    }

    void addAdmin(String userNum) {
        TaskHandle handle = TaskRunner.run(GroupRequest.setUserAdmin(group.num,
                userNum), new MemberRefreshCallback(this));
        addThread(handle);
        runTaskWithDialog(R.string.please_wait_loading, handle);
    }

    /**
     * In paged mode with more to load, the title shows loaded and total counts, for example
     * (50/60). Otherwise it shows total/total.
     */
    void updateTitleCount() {
        int shown;
        int total;
        if (!hasMemberList() && pageSize < totalCount) {
            shown = pageSize;
            total = totalCount;
        } else {
            shown = totalCount;
            total = totalCount;
        }
        defaultTitle = getString(R.string.member_manage, String.format("(%d/%d)", Integer.valueOf(shown), Integer.valueOf(total)));
        titleBar.setMiddleText(defaultTitle);
    }

    void removeAdmin(String userNum) {
        TaskHandle handle = TaskRunner.run(GroupRequest.unsetUserAdmin(group.num,
                userNum), new MemberManageRefreshCallback(this));
        addThread(handle);
        runTaskWithDialog(R.string.please_wait_loading, handle);
    }

    void removeMember(String userNum) {
        TaskHandle handle = TaskRunner.run(GroupRequest.kickMember(group.num,
                userNum), new MemberSortRefreshCallback(this));
        addThread(handle);
        runTaskWithDialog(R.string.please_wait_loading, handle);
    }

    /**
     * The literal is the platform's input method service name. The call is skipped when the input
     * method is not active.
     */
    void hideSoftInput() {
        InputMethodManager imm = (InputMethodManager) getSystemService("input_method");
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);
        }
    }

    void onSearchTextChanged(String text) {
        // Without a full member list and with more pages to load, the search goes to the server
        // after a one second delay and load-more is turned off; otherwise the adapter filters
        // locally.
        if (!hasMemberList() && hasMore) {
            HandlerUtil.postDelayedTask(1000L, new MemberManageSearchRunnable(this, text));
            if (listView.isLoadMoreEnabled()) {
                listView.setLoadMoreEnabled(false);
            }
        } else if (adapter.filterMembers(text)) {
            updateLoadMoreState();
        }
    }

    /**
     * The result callback receives both the search text and the request object.
     */
    void searchMemberOnServer(String text) {
        AccountApi request = AccountApi.searchMembers(group.num, text);
        TaskRunner.run(request, new MemberManageLoadCallback(this, text, request));
    }

    /**
     * Shows the empty view when there is no adapter or it has no rows. It is not hidden here.
     */
    void showEmptyViewIfNeeded() {
        if (adapter == null || adapter.getCount() <= 0) {
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The filtering flag must be cleared before updateLoadMoreState, or load-more would stay off
     * after the filter ends.
     */
    void resetFilter() {
        adapter.filtering = false;
        adapter.resetFilter();
        adapter.notifyDataSetChanged();
        updateLoadMoreState();
    }

    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        setContentView(R.layout.member_manage_activity);
        Bundle extras = getIntent().getExtras();
        String jgroupNum = null;
        if (extras != null) {
            // The same key holds the group number. A missing extra or a group that is not stored
            // locally closes the screen before any view is set up.
            jgroupNum = extras.getString("com.brinotro.jjg.teacher.String");

            group = JgroupDao.findJgroup(jgroupNum);
        }
        if (jgroupNum == null || group == null) {
            finish();
            return;
        }

        defaultTitle = getString(R.string.member_manage, "");
        titleBar = (TitleActionBar)findViewById(R.id.title);
        titleBar.setTitleBar(3,
                getResources().getString(R.string.back) , 0,
                defaultTitle, null);

        titleBar.setOnActionListener(this);

        listView = (PullToRefreshListView)findViewById(R.id.member_manage_list);
        adapter = new MemberManageAdapter(this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new MemberManageItemClickListener(this));
        // Pull-down refresh is off. The refresh listener set next is attached only for the list's
        // other callbacks.
        listView.setRefreshEnabled(false);
        listView.setOnRefreshListener(new MemberManageScrollListener(this));
        listView.setOnTouchListener(new MemberManageTouchListener(this));
        searchEdit = (EditText)findViewById(R.id.member_manage_search_edit);

        searchEdit.setHint(R.string.input_member_num_or_name);
        searchEdit.addTextChangedListener(new MemberSearchWatcher(this));
        updateLoadMoreState();
        emptyView = (TextView)findViewById(R.id.member_manage_empty_view);
        // The first page starts at index 0 with MAIN, which is the only step that shows the
        // loading dialog.
        loadPage(0, NavigationStep.MAIN);
    }

    protected void onResume() {
        super.onResume();
    }

    /**
     * Reduces group.members to plain members by removing the viewer, every admin and the owner. It
     * assumes members is non-null, and it also removes the viewer from group.admins on the shared
     * group object.
     */
    public final void removeManagersFromMembers() {
        String myNum = AccountDao.getCurrentAccount().num;
        group.members.remove(myNum);
        if(group.admins != null) {
            group.admins.remove(myNum);
            int i = 0;
            while (i < group.admins.size()) {
                group.members.remove(group.admins.get(i));
                i += 1;
            }
        }
        if(group.owner != null)
            group.members.remove(group.owner);
    }

    /**
     * Returns the viewer first, then the owner if that is a different user, then the remaining
     * admins. Each insert goes at index 0, so the last added ends up first. It also removes the
     * viewer from group.admins.
     */
    public final List buildManagerList() {
        List userList = new ArrayList();
        String myNum = AccountDao.getCurrentAccount().num;

        if(group.admins != null && group.admins.size() > 0) {
            group.admins.remove(myNum);
            List managerList1 = UserDao.getUsers(group.admins);
            userList.addAll(0, managerList1);
        }
        if(group.owner != null && !group.owner.equals(myNum))
            userList.add(0, UserDao.getUser(group.owner));
        userList.add(0, UserDao.getUser(myNum));

        return userList;
    }

    /**
     * Loads run silently for load-more (BACK) and under a loading dialog only for the first load
     * (MAIN).
     */
    private void loadPage(int startIndex, NavigationStep step) {
        TaskHandle handle = TaskRunner.run(new MemberManageLoadTask(this, startIndex), new MemberManageResultCallback(this, step));
        if(step == NavigationStep.MAIN) {
            runTaskWithDialog(R.string.loading, handle);
        }
    }

    /**
     * A non-null group.members means every member is already known, which switches search to local
     * filtering and turns load-more off.
     */
    final boolean hasMemberList() {
        return group.members != null;
    }

    @Override
    public final void onAlignmentChanged(TitleAlignment alignment) {
        // Only LEFT, the back button set up in onCreate, is handled.
        switch(alignment) {
            case LEFT: {
                onBackPressed();
                break;
            }
        }
    }

    /**
     * Load-more is offered only in paged mode, when no filter is active and the server still has
     * more results.
     */
    final void updateLoadMoreState() {
        if(hasMemberList()) {
            listView.setLoadMoreEnabled(false);
        } else if(adapter.filtering) {	// in filtering state
            listView.setLoadMoreEnabled(false);
        } else if(!hasMore) {
            listView.setLoadMoreEnabled(false);
        } else {
            listView.setLoadMoreEnabled(true);
        }
    }
}
