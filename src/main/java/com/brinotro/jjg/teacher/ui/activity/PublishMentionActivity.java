/*
 * An Android screen for picking members of a group to mention. It reads a starting list of
 * mentions and a group id from the extras, and finishes at once when the id or group is missing.
 * Member pages load through TaskRunner with a list callback and a search callback. Searching
 * either filters the adapter locally or, for mentionable groups that still have more pages, posts
 * a delayed server search through AccountApi.searchMembers. Chosen members appear in a one-row
 * grid whose width follows their count. The confirm label shows that count, and group type,
 * memberAdapter.filtering and hasMore together decide whether load-more is offered.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.brinotro.jjg.teacher.R;
import com.brinotro.jjg.teacher.dao.JgroupDao;
import com.brinotro.jjg.teacher.entity.Jgroup;
import com.brinotro.jjg.teacher.task.runner.TaskHandle;
import com.brinotro.jjg.teacher.task.runner.TaskRunner;
import com.brinotro.jjg.teacher.request.AccountApi;
import com.brinotro.jjg.teacher.ui.BaseActivity;
import com.brinotro.jjg.teacher.ui.adapter.ContactListAdapter;
import com.brinotro.jjg.teacher.ui.adapter.MentionAdapter;
import com.brinotro.jjg.teacher.ui.widget.PullToRefreshListView;
import com.brinotro.jjg.teacher.ui.widget.TitleActionBar;
import com.brinotro.jjg.teacher.ui.widget.TitleAlignment;
import com.brinotro.jjg.teacher.ui.widget.TitleAlignmentListener;
import com.brinotro.jjg.teacher.util.ScreenUtil;
import com.brinotro.jjg.teacher.util.HandlerUtil;

import java.util.ArrayList;
import java.util.List;

public class PublishMentionActivity extends BaseActivity implements
		TitleAlignmentListener {
	
	private TitleActionBar titleBar;
	
	public static int maxMentions = 100;
	
	MentionAdapter memberAdapter;
	
	public Jgroup group;

	/**
	 * Seeded in onCreate from the "mention" string-list extra.
	 */
	public List<String> mentions = new ArrayList<String>();

	PullToRefreshListView mentionList;

	LinearLayout selectedContainer;

	private HorizontalScrollView selectedScroll;

	GridView selectedGrid;

	Button confirmButton;

	ContactListAdapter selectedAdapter;
	
	View emptyView;

	ProgressBar loadingBar;

	EditText searchInput;

	ImageView clearButton;

	TextView emptyText;

	/**
	 * When null, showEmptyIfNoResults shows the empty-result text.
	 */
	List results;

	/**
	 * hasMore gates both remote search and load-more. page is the last page index requested, and
	 * loadNextPage asks for page + 1.
	 */
	boolean hasMore = true;
	int page = 0;

	static void loadNextPage(PublishMentionActivity activity) {
		activity.loadPage(activity.page + 1, LoadDirection2.BACK);
	}

	/**
	 * 可远程搜索时延迟发起搜索，否则在本地过滤成员。
	 */
	static void onSearchTextChanged(PublishMentionActivity activity, String keyword) {
		if (activity.isMentionable() && activity.hasMore) {
			// Each text change posts a search to run after 1000 ms, and load-more is turned off
			// while that search is pending.
			HandlerUtil.postDelayedTask(1000L, new MentionSearchRunnable(activity, keyword));
			if (activity.mentionList.isLoadMoreEnabled()) {
				activity.mentionList.setLoadMoreEnabled(false);
			}
		} else if (activity.memberAdapter.filterByKeyword(keyword)) {
			activity.updateListState();
		}
	}

	static void searchMembers(PublishMentionActivity activity, String keyword) {
		AccountApi request = AccountApi.searchMembers(activity.group.num, keyword);
		// The search callback receives both the keyword and the request object. No progress dialog
		// is shown for this request.
		TaskRunner.execute(request, new MentionFetchCallback(activity, keyword, request));
	}

	static void updateSelectedGrid(PublishMentionActivity activity) {
		int count = activity.selectedAdapter.getCount();
		ViewGroup.LayoutParams layoutParams = activity.selectedContainer.getLayoutParams();
		// Sizes the container to fit every chosen member in one row inside the horizontal scroll.
		// For example, 3 entries give 3 × 42 + 2 = 128 dp, converted to pixels, with 3 columns.
		layoutParams.width = ScreenUtil.dipToPx(activity, count * 42 + 2);
		activity.selectedContainer.setLayoutParams(layoutParams);
		activity.selectedContainer.setGravity(Gravity.CENTER_VERTICAL);
		activity.selectedGrid.setNumColumns(count);
		activity.selectedAdapter.notifyDataSetChanged();
	}

	static void updateConfirmButton(PublishMentionActivity activity) {
		// One adapter entry is left out of the number shown. With 1 or fewer entries the plain
		// label is used; with 4 entries the label ends in "(3)".
		if (activity.selectedAdapter.getCount() <= 1) {
			activity.confirmButton.setText(R.string.mention_confirm_button);
		} else {
			String text = activity.getResources().getString(R.string.mention_confirm_button) + "(" + (activity.selectedAdapter.getCount() - 1) + ")";
			activity.confirmButton.setText(text);
		}
	}

	static void hideKeyboard(PublishMentionActivity activity) {
		InputMethodManager inputMethodManager = (InputMethodManager) activity.searchInput.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		// Only asks to hide the keyboard when the input method manager reports it is active.
		if (inputMethodManager.isActive()) {
			inputMethodManager.hideSoftInputFromWindow(activity.searchInput.getWindowToken(), 0);
		}
	}

	static void resetSearch(PublishMentionActivity activity) {
		// Returns the list to its unfiltered state: the filter flag and filtered items are
		// cleared, the search chrome is hidden, and updateListState may turn load-more back on.
		activity.emptyView.setVisibility(View.VISIBLE);
		activity.emptyText.setVisibility(View.GONE);
		activity.clearButton.setVisibility(View.GONE);
		activity.loadingBar.setVisibility(View.GONE);
		activity.memberAdapter.filtering = false;
		activity.memberAdapter.clearFilteredItems();
		activity.memberAdapter.notifyDataSetChanged();
		activity.updateListState();
	}

	static void showEmptyIfNoResults(PublishMentionActivity activity) {
		if (activity.results == null) {
			activity.emptyText.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.publish_mention_layout);
		Bundle bundle = getIntent().getExtras();
		String gid = null;
		if (bundle != null) {
			List<String> tmp = bundle
					.getStringArrayList("mention");
			if (tmp != null) {
				mentions.addAll(tmp);
			}
			gid = bundle.getString("com.brinotro.jjg.medal_grid.student_id");
			group = JgroupDao.findJgroup(gid);
		}

		// Missing extras, a missing group id or an unknown group end the screen before any view is
		// set up. Later methods rely on group being non-null.
		if (gid == null || group == null) {
			finish();
			return;
		}
		
		defaultTitle = getString(R.string.publish_mention_title);
		titleBar = (TitleActionBar) findViewById(R.id.publish_mention_titlebar);
		titleBar.setOnActionListener(this);
		titleBar.setTitleBar(3,
				getResources().getString(R.string.common_back_button), titlePicId, defaultTitle, null);
		
		mentionList = (PullToRefreshListView) findViewById(R.id.member_list);
		// Pull-to-refresh is disabled; the list only offers load-more, as decided by
		// updateListState.
		mentionList.setRefreshEnabled(false);
		mentionList.setOnRefreshListener(new PublishMentionDialogListener(this));
		memberAdapter = new MentionAdapter(this);
		// Depends on group and memberAdapter both being set, because it reads group.type and
		// memberAdapter.filtering.
		updateListState();
		mentionList.setAdapter(memberAdapter);
		// Adds the rows for this group id to the adapter.
		memberAdapter.addGroupRows(gid);

		mentionList
				.setOnItemLongClickListener(new MentionItemLongClickListener(this));
		mentionList
				.setOnItemClickListener(new MentionItemClickListener(this));
		mentionList.setOnTouchListener(new MentionTouchListener(this));

		emptyText = (TextView) findViewById(R.id.empty_result);

		confirmButton = (Button) findViewById(R.id.confirm_btn);
		confirmButton.setOnClickListener(new MentionConfirmClickListener(this));
		
		selectedScroll = (HorizontalScrollView) findViewById(R.id.selected_member_scroll);
		selectedContainer = (LinearLayout) findViewById(R.id.selected_member_container);
		selectedGrid = (GridView) findViewById(R.id.selected_member_list);
		selectedScroll.setVisibility(View.VISIBLE);
		selectedAdapter = new ContactListAdapter(this);
		selectedGrid.setAdapter(selectedAdapter);
		selectedGrid.setOnItemClickListener(new MentionRemoveItemListener(this));

		emptyView = findViewById(R.id.empty_result_layout);
		emptyView.setVisibility(View.VISIBLE);

		searchInput = (EditText) findViewById(R.id.search_input);
		searchInput.setHint(R.string.mention_search_hint);
		searchInput.addTextChangedListener(new MentionSearchWatcher(this, (byte) 0));
		searchInput.setOnClickListener(new MentionShowKeyboardListener(this));

		loadingBar = (ProgressBar) findViewById(R.id.title_progress);

		clearButton = (ImageView) findViewById(R.id.clear_button);
		clearButton.setOnClickListener(new MentionClearClickListener(this));

		// The first page is index 0 in MAIN mode, which shows the blocking progress dialog.
		loadPage(0, LoadDirection2.MAIN);
	}

	@Override
	public final void onAlignmentChanged(TitleAlignment alignment) {
		switch(alignment) {
		case LEFT:
			onBackPressed();
			break;
		default:
			break;
		}
	}

	private void loadPage(final int _page, final LoadDirection2 d) {
		MentionListLoadCallback hostC = new MentionListLoadCallback(this, _page, d);
		MentionSearchCallback subC = new MentionSearchCallback(this, d);
		// Both callbacks go to TaskRunner.execute together. Only the MAIN load ties a progress
		// dialog to the handle; BACK loads from loadNextPage run without one.
		TaskHandle h = TaskRunner.execute(hostC, subC);
		if (d == LoadDirection2.MAIN) {
			runTaskWithDialog(R.string.progress_members_loading, h);
		}
	}
	
	/**
	 * 根据群状态更新加载更多提示。
	 */
	final void updateListState() {
		// Load-more is offered only when the group type is not 1, 2, 3 or 5, no local filter is
		// active, and more pages remain.
		if (group.type == 1 
				|| group.type == 3
				|| group.type == 5 
				|| group.type == 2) {
			mentionList.setLoadMoreEnabled(false);
		} else {
			if (memberAdapter.filtering) {
				mentionList.setLoadMoreEnabled(false);
			} else if (!hasMore) {
				mentionList.setLoadMoreEnabled(false);
			} else {
				mentionList.setLoadMoreEnabled(true);
			}
		}
	}
	
	final boolean isMentionable() {
		// Uses the same type set as updateListState; true means the group can be paged and
		// searched on the server.
		return group.type != 1 
				&& group.type != 3
				&& group.type != 5 
				&& group.type != 2;
	}
}
