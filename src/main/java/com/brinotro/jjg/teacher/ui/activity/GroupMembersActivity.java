/*
 * Shows a group's members in a paged list with a search box and a title counting shown against
 * total members. The group is looked up by an id from the intent extras, and page 0 loads with a
 * blocking dialog; further pages load through the list's load-more action. members stays null
 * until the full list is known, and isMembersLoaded drives paging, the title and whether load-more
 * is enabled. Searches issued before then retry every second until loading ends.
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
import com.brinotro.jjg.teacher.request.AccountApi;
import com.brinotro.jjg.teacher.task.runner.TaskHandle;
import com.brinotro.jjg.teacher.task.runner.TaskRunner;
import com.brinotro.jjg.teacher.ui.BaseActivity;
import com.brinotro.jjg.teacher.ui.adapter.GroupMemberAdapter;
import com.brinotro.jjg.teacher.ui.widget.PullToRefreshListView;
import com.brinotro.jjg.teacher.ui.widget.TitleActionBar;
import com.brinotro.jjg.teacher.ui.widget.TitleAlignment;
import com.brinotro.jjg.teacher.ui.widget.TitleAlignmentListener;
import com.brinotro.jjg.teacher.util.HandlerUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements the title bar listener so that the left action goes back.
 */
public class GroupMembersActivity extends BaseActivity implements TitleAlignmentListener {
	/// for main thread
	TitleActionBar titleBar;
	/*package*/List matchedMembers;
	
	/// for search UI
	/*package*/PullToRefreshListView listView;
	/*package*/GroupMemberAdapter adapter;
	/*package*/TextView loadingView;
	
	/// for infra
	public Jgroup group;
	/*package*/ boolean hasMore = true;
	/*package*/ int page = 0;
	/*package*/ int pageSize = 25;
	
	/// for handling search request
	EditText searchInput;
	/*package*/ int totalCount = 0;

	void loadNextPage() {
		// The page counter itself is not advanced here. pageSize then grows by 25 while at least
		// 25 members remain, or jumps to the total: with 60 members, 25 becomes 50, and then 60
		// because only 10 are left.
		loadPage(page + 1, LoadDirection.BACK);
		if (totalCount - pageSize >= 25) {
			pageSize += 25;
		} else {
			pageSize = totalCount;
		}
	}

	void filterMembers(String key) {
		// Reschedules itself every second while members are not loaded and more pages remain.
		if (!isMembersLoaded() && hasMore) {
			// retry later while more members are still being loaded
			HandlerUtil.postDelayedTask(1000L, new GroupMembersSearchTask(this, key));
			if (listView.isLoadMoreEnabled()) {
				listView.setLoadMoreEnabled(false);
			}
		} else if (adapter.filter(key)) {
			updateRefreshState();
		}
	}

	void removeMember(String memberNum) {
		// Runs a searchMembers request for this group and number; the handler gets both the number
		// and the request object.
		AccountApi request = AccountApi.searchMembers(group.num, memberNum);
		TaskRunner.run(request, new GroupMembersSearchResultHandler(this, memberNum, request));
	}

	void updateTitle() {
		int shown;
		int total;
		// While paging is unfinished the title shows the count loaded so far, e.g. "(25/60)"; once
		// all members are loaded or the page size reaches the total, both numbers are the total.
		if (!isMembersLoaded() && pageSize < totalCount) {
			shown = pageSize;
			total = totalCount;
		} else {
			shown = totalCount;
			total = totalCount;
		}
		defaultTitle = getString(R.string.group_members_with_id, String.format("(%d/%d)", Integer.valueOf(shown), Integer.valueOf(total)));
		titleBar.setMiddleText(defaultTitle);
	}

	void hideKeyboard() {
		// "input_method" is the name of the platform input method service.
		InputMethodManager imm = (InputMethodManager) getSystemService("input_method");
		if (imm.isActive()) {
			imm.hideSoftInputFromWindow(searchInput.getWindowToken(), 0);
		}
	}

	void showEmptyIfNoMatches() {
		// The loading text is shown only while no match list exists yet.
		if (matchedMembers == null) {
			loadingView.setVisibility(View.VISIBLE);
		}
	}

	void resetFilter() {
		// filtering must be false before updateRefreshState runs, or load-more stays off.
		adapter.filtering = false;
		adapter.clearFilter();
		adapter.notifyDataSetChanged();
		updateRefreshState();
	}

    @Override
	protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.group_member);
        
        String studentId = null; 
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
        	// The group id comes from this extra key and is resolved in the local group store; a
        	// missing extra or unknown group ends the activity.
        	studentId = extras.getString("com.brinotro.jjg.medal_grid.student_id");
        	group = JgroupDao.findJgroup(studentId);
        }
        // must have
        if (studentId == null 
        		|| group == null) {
        	finish();
        	return;
        }
        
        // Starts with an empty count; updateTitle fills in the numbers later.
        defaultTitle = getString(R.string.group_members_with_id, "" ) ;
        titleBar = (TitleActionBar) findViewById(R.id.title_bar);
        titleBar.setTitleBar(3, null, R.drawable.tab_back_ic, defaultTitle, null);
        titleBar.setOnActionListener(this);
        
        listView = (PullToRefreshListView) findViewById(R.id.contact_list); 
        // Pull-to-refresh is off; only load-more at the bottom of the list fetches data.
        listView.setRefreshEnabled(false);
        listView.setOnRefreshListener(new GroupMembersCallback(this));
        
        searchInput = (EditText) findViewById(R.id.query);
        searchInput.setHint(R.string.contact_search_hint);
        searchInput.addTextChangedListener(new GroupMembersSearchWatcher(this, (byte) 0));
        
        adapter = new GroupMemberAdapter(this);
        updateRefreshState();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new GroupMembersItemClickListener(this));
        listView.setOnTouchListener(new GroupMembersTouchListener(this));
        
        loadingView = (TextView) findViewById(R.id.member_empty_text);
        
        // The first page uses the MAIN direction, which also shows a loading dialog.
        loadPage(0, LoadDirection.MAIN);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}

	public final void removeSelfFromMembers(){
		String num = AccountDao.getCurrentNum();
		// Removes the current user, every admin and the owner from the group's member list in
		// place, so the list afterwards holds only the remaining ordinary members; it needs
		// members to be loaded.
		group.members.remove(num);
		if (group.admins != null){
			group.admins.remove(num);
			for (int i=0;i<group.admins.size();i++){
				group.members.remove(group.admins.get(i));
			}
		}
		if(group.owner!=null){
			group.members.remove(group.owner);
		}
	}

	public final List getOwnerAndAdmins(){
		// The result lists the current user first, then the owner when the group type is 5 and the
		// owner is someone else, then the admins. Each entry goes in at index 0, so the last one
		// added ends up first.
		List retMembers = new ArrayList();
		String num = AccountDao.getCurrentAccount().num;
		
		if (group.admins != null && group.admins.size() > 0){
			// Also removes the current user from the group's admin list itself, not just from the
			// returned list.
			group.admins.remove(num);
			retMembers.addAll(0, UserDao.getUsers(group.admins));
		}
		
		if (group.type == 5 && group.owner != null && !(group.owner.equals(num))) {
			retMembers.add(0, UserDao.getUser(group.owner));
		}
		
		retMembers.add(0, UserDao.getUser(num));
		
		return retMembers;
	}

	final boolean isMembersLoaded() {
		// A non-null member list means the whole membership is known and no more paging is needed.
		return group.members != null;
	}

	private void loadPage(final int page0, final LoadDirection loadDirection0) {
		final TaskHandle taskHandle = TaskRunner.run(new GroupMembersLoader(this, page0), new GroupMembersResultHandler(this, loadDirection0));
		// Only the first load blocks with a dialog; later pages load in the background.
		if (loadDirection0 == LoadDirection.MAIN) runTaskWithDialog(R.string.msg_loading, taskHandle);
	}
	
	@Override
	public final void onAlignmentChanged(TitleAlignment align) {
        if (align == TitleAlignment.LEFT) {
        	onBackPressed();
        }
	}
	
	final void updateRefreshState() {
		if (isMembersLoaded()) {
			// Load-more is enabled only when members are not yet fully loaded, no filter is active
			// and more pages remain.
			listView.setLoadMoreEnabled(false);
		} else {
			if (adapter.filtering) {
				listView.setLoadMoreEnabled(false);
			} else if (!hasMore) {
				listView.setLoadMoreEnabled(false);
			} else {
				listView.setLoadMoreEnabled(true);
			}
		}
	}
}
