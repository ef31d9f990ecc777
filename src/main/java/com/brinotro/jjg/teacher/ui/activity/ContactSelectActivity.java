/*
 * Lets the user pick contacts from a sectioned list of classes and recent users, with a letter
 * index bar, a search mode and a horizontal strip of chosen people; in mode 2 it works against an
 * existing chat or a single user. onCreate reads the mode and its target chat or user from the
 * intent, onResume starts a refresh task while the screen is in STATE_FIRST, and the static
 * helpers rebuild the shown rows from allContacts, candidates and selectedIds. selectedIds is the
 * selection that outlives each rebuild and restart: saveSelection copies it out of the strip
 * adapter before lists are rebuilt, and the instance-state callbacks save and restore it. The
 * state field switches between STATE_FIRST and search, and back navigation or clearing the search
 * returns to the full list.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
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
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brinotro.jjg.teacher.R;
import com.brinotro.jjg.teacher.dao.ChatDao;
import com.brinotro.jjg.teacher.dao.ClassEntityDao;
import com.brinotro.jjg.teacher.dao.DictionaryDao;
import com.brinotro.jjg.teacher.dao.UserDao;
import com.brinotro.jjg.teacher.entity.Chat;
import com.brinotro.jjg.teacher.entity.ClassEntity;
import com.brinotro.jjg.teacher.entity.User;
import com.brinotro.jjg.teacher.request.ChatRequest;
import com.brinotro.jjg.teacher.request.ClassRequest;
import com.brinotro.jjg.teacher.task.runner.TaskHandle;
import com.brinotro.jjg.teacher.task.runner.TaskRunner;
import com.brinotro.jjg.teacher.ui.BaseActivity;
import com.brinotro.jjg.teacher.ui.adapter.ContactListAdapter;
import com.brinotro.jjg.teacher.ui.adapter.ContactListAdapter2;
import com.brinotro.jjg.teacher.ui.adapter.ContactRow;
import com.brinotro.jjg.teacher.ui.widget.KeyInputListener;
import com.brinotro.jjg.teacher.ui.widget.LettersSelectionBar;
import com.brinotro.jjg.teacher.ui.widget.TitleActionBar;
import com.brinotro.jjg.teacher.ui.widget.TitleAlignment;
import com.brinotro.jjg.teacher.ui.widget.TitleAlignmentListener;
import com.brinotro.jjg.teacher.util.ScreenUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class ContactSelectActivity extends BaseActivity implements
		KeyInputListener, TitleAlignmentListener {

	/**
	 * 1 is the default when the intent carries no flag; 2 means a chat or single user is given,
	 * whose members are then left out of recent users and candidates.
	 */
	int mode = 1;

	ContactListAdapter2 contactAdapter;

	/**
	 * Class entities from ClassEntityDao.listAll, set by showContacts and reused by each later
	 * rebuild of the sectioned list.
	 */
	List allContacts;

	EditText searchInput;
	
	Chat chat;
	User user;

	ContactListAdapter selectedAdapter;

	private TitleActionBar titleBar;

	private ListView listView;

	private TaskHandle loadTask;
	
	private LinearLayout selectedContainer;
	
	private HorizontalScrollView selectedScroll;
	
	private GridView gridView;

	Button confirmButton;
	
	TextView hintText;

	View placeholderView;
	
	private final String selectedIdKey = "ContactSelectActivity.Selected_Id";
	
	/**
	 * Keys of the chosen contacts; saveSelection refills it from the strip and every rebuild
	 * passes it to the adapter so rebuilt rows keep their marks.
	 */
	List  selectedIds = new ArrayList();
	
	boolean isSingleUser;
	String chatId;

	ProgressBar progressBar;

	TaskHandle searchTask;

	ImageView clearButton;
	
	/**
	 * Users for the result view; showCandidates drops current chat members from them before
	 * building rows.
	 */
	List candidates = new ArrayList();

	/**
	 * When set, reloadContacts fetches staff or runs the filter task instead of reloading the
	 * single class named by classId.
	 */
	boolean useGroupSource = false;

	String classId;

	String selectedName;
	
	boolean fetchAllFlag = false;
	
	private LettersSelectionBar letterBar;
	
	private TextView letterHint;
	
	private int letterLeftMargin;

	/**
	 * Opens ChatActivity with the id and flag under the same extra keys this screen reads in
	 * onCreate.
	 */
	static void openChat(ContactSelectActivity activity, String id, boolean flag) {
		Intent intent = new Intent(activity, ChatActivity.class);
		intent.putExtra("com.brinotro.jjg.teacher.String", id);
		intent.putExtra("com.brinotro.jjg.teacher.flag", flag);
		activity.startActivityWithTitle(intent, activity.defaultTitle, 0);
	}

	/**
	 * Null or empty lists start nothing; otherwise the IDs are sent for the current chatId under a
	 * saving dialog, with the task registered through addThread.
	 */
	static void addChatUsers(ContactSelectActivity activity, List userIds) {
		if (userIds != null && userIds.size() > 0) {
			TaskHandle handle = TaskRunner.start(ChatRequest.addChatUsers(activity.chatId, userIds),
					new ForbiddenResultCallback(activity));
			activity.addThread(handle);
			activity.runTaskWithDialog(R.string.saving, handle);
		}
	}

	/**
	 * The set is copied into a list for SelectedUsersTask; a null or empty set starts nothing.
	 */
	static void loadSelectedUsers(ContactSelectActivity activity, Set ids) {
		if (ids != null && ids.size() > 0) {
			TaskHandle handle = TaskRunner.start(new SelectedUsersTask(activity, new ArrayList(ids)),
					new ContactSelectResultCallback(activity));
			activity.addThread(handle);
			activity.runTaskWithDialog(R.string.data_loading, handle);
		}
	}

	static void updateSelectedBar(ContactSelectActivity activity, boolean scrollBar) {
		activity.updateSelectedBar(scrollBar);
	}

	/**
	 * Only one search runs at a time: a live earlier search is interrupted and its spinner hidden,
	 * then a new MemberLoadTask is started with the key and its own listener handles the result.
	 */
	static void searchMembers(ContactSelectActivity activity, String key) {
		if (activity.searchTask != null && activity.searchTask.isAlive()) {
			activity.searchTask.interrupt();
			activity.progressBar.setVisibility(View.GONE);
		}
		activity.state = SelectState.STATE_SEARCH;
		MemberLoadTask task = new MemberLoadTask(activity, key);
		activity.searchTask = TaskRunner.start(task, task.listener);
		activity.addThread(activity.searchTask);
	}

	/**
	 * The button is enabled only when the strip adapter has more than one row, and its label
	 * counts one fewer; e.g. 4 rows enable it and show the confirm string followed by (3).
	 */
	static void updateConfirmButton(ContactSelectActivity activity) {
		if (activity.selectedAdapter.getCount() <= 1) {
			activity.confirmButton.setEnabled(false);
			activity.confirmButton.setClickable(false);
			activity.confirmButton.setText(R.string.confirm);
		} else {
			activity.confirmButton.setEnabled(true);
			activity.confirmButton.setClickable(true);
			String text = activity.getResources().getString(R.string.confirm) + "("
					+ (activity.selectedAdapter.getCount() - 1) + ")";
			activity.confirmButton.setText(text);
		}
	}

	/**
	 * Clears the list and picks one of three sources: with useGroupSource and fetchAllFlag, the
	 * filter task with a dialog; with useGroupSource alone, the staff list; otherwise the class
	 * classId, requested with its cached version when ClassEntityDao has it and with -1 when it
	 * does not.
	 */
	static void reloadContacts(ContactSelectActivity activity) {
		activity.contactAdapter.clear();
		if (activity.useGroupSource) {
			if (activity.fetchAllFlag) {
				activity.startLoading(true);
			} else {
				TaskHandle handle = TaskRunner.start(ClassRequest.listStaffs(),
						new ContactSelectSelectModeCallback(activity));
				activity.addThread(handle);
				activity.runTaskWithDialog(R.string.data_loading, handle);
			}
		} else {
			ClassEntity entity = ClassEntityDao.findById(activity.classId);
			TaskHandle handle = TaskRunner.start(entity != null
					? ClassRequest.getClass(entity.id, entity.version)
					: ClassRequest.getClass(activity.classId, -1),
					new ContactSelectEnableCallback(activity));
			activity.addThread(handle);
			activity.runTaskWithDialog(R.string.data_loading, handle);
		}
	}

	static void hideLetterBar(ContactSelectActivity activity) {
		activity.setLetterBarVisible(false);
	}

	static void hideSearchKeyboard(ContactSelectActivity activity) {
		InputMethodManager inputManager = (InputMethodManager) activity.searchInput.getContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// The keyboard is hidden only if the input method manager reports it is active.
		if (inputManager.isActive()) {
			inputManager.hideSoftInputFromWindow(activity.searchInput.getWindowToken(), 0);
		}
	}

	/**
	 * Leaves search mode: stops a running search, shows the placeholder and letter bar, hides
	 * hint, clear button and spinner, then rebuilds the full list with recent users who are not
	 * chat members.
	 */
	static void clearSearch(ContactSelectActivity activity) {
		if (activity.searchTask != null && activity.searchTask.isAlive()) {
			activity.searchTask.interrupt();
		}
		activity.state = SelectState.STATE_FIRST;
		activity.placeholderView.setVisibility(View.VISIBLE);
		activity.hintText.setVisibility(View.GONE);
		activity.clearButton.setVisibility(View.GONE);
		activity.progressBar.setVisibility(View.GONE);
		activity.setLetterBarVisible(true);
		List recentUsers = DictionaryDao.getRecentUsersExcept(activity.getChatMemberIds());
		// Selection must be saved before merging, since buildSectionedRows marks rows from selectedIds.
		activity.saveSelection();
		activity.filteredList = activity.contactAdapter.buildSectionedRows(activity.allContacts, recentUsers,
				activity.selectedIds);
		// The adapter gets a copy, so later changes to filteredList do not reach the list it was
		// handed.
		activity.contactAdapter.setContacts(new ArrayList(activity.filteredList));
	}

	static void showCandidates(ContactSelectActivity activity) {
		List users = new ArrayList();
		List memberIds = activity.getChatMemberIds();
		// Members of the current chat, or the single user, are skipped; outside mode 2 the ID list
		// is empty and every candidate is kept.
		for (User user : (List<User>) activity.candidates) {
			if (memberIds != null && memberIds.contains(user.num)) {
				continue;
			}
			users.add(user);
		}
		activity.filteredList = activity.contactAdapter.buildUserRows(users, activity.selectedIds);
		activity.contactAdapter.setContacts(new ArrayList(activity.filteredList));
	}

	/**
	 * Loads all classes and chooses recent users by mode: a mode 2 group chat excludes
	 * chat.members, a mode 2 single user excludes user.num, any other mode takes all; then builds
	 * the sectioned list and syncs the strip.
	 */
	static void showContacts(ContactSelectActivity activity) {
		activity.allContacts = ClassEntityDao.listAll();
		List recentUsers = activity.mode == 2
				? !activity.isSingleUser ? DictionaryDao.getRecentUsersExcept(activity.chat.members)
				: DictionaryDao.getRecentUsersExceptId(activity.user.num) : DictionaryDao.getRecentUsers();
		activity.filteredList = activity.contactAdapter.buildSectionedRows(activity.allContacts, recentUsers,
				activity.selectedIds);
		activity.contactAdapter.setContacts(new ArrayList(activity.filteredList));
		// With stored IDs the strip is refilled from UserDao and scrolled to its right end;
		// otherwise the strip is emptied and selectedIds cleared.
		if (activity.selectedIds != null && activity.selectedIds.size() > 0) {
			List users = UserDao.getUsers(activity.selectedIds);
			activity.selectedAdapter.setUsers(users);
			activity.updateSelectedBar(true);
		} else {
			activity.selectedAdapter.setUsers((List) null);
			activity.selectedAdapter.notifyDataSetChanged();
			if (activity.selectedIds != null) {
				activity.selectedIds.clear();
			}
		}
	}

	static void startLoadingWithoutDialog(ContactSelectActivity activity) {
		activity.startLoading(false);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.contact_select_activity);

		Bundle bundle = getIntent().getExtras();

		// Without extras there is no mode or target, so the screen closes at once.
		if (bundle == null) {
			finish();
			return;
		}

		mode = bundle
				.getInt("com.brinotro.jjg.teacher.flag", 1);
		// In mode 2 the String extra is a user ID when Type is true and a chat ID otherwise; an ID
		// that is given but not found locally closes the screen.
		if(mode == 2){
			isSingleUser = bundle.getBoolean("com.brinotro.jjg.teacher.Type");
			if(isSingleUser){
				String userId = bundle.getString("com.brinotro.jjg.teacher.String");
				if(userId != null){
					user = UserDao.getUser(userId);
					if(user == null){
						finish();
						return;
					}
				}
			}else{
				chatId = bundle.getString("com.brinotro.jjg.teacher.String");
				if(chatId != null){
					chat = ChatDao.findById(chatId);
					if(chat == null){
						finish();
						return;
					}
				}
			}
		}
		defaultTitle = getString(R.string.contact_select_title);

		titleBar = (TitleActionBar) findViewById(R.id.titleTabBar);
		titleBar.setOnActionListener(this);
		titleBar.setTitleBar(3, getResources().getString(R.string.back_label), titlePicId, defaultTitle, null);

		listView = (ListView) findViewById(R.id.users_listview);
		contactAdapter = new ContactListAdapter2(this);
		listView.setAdapter(contactAdapter);
		listView.setOnItemLongClickListener(new ContactSelectItemLongClickListener(this));
		listView.setOnItemClickListener(new ContactSelectItemClickListener(this));
		listView.setOnTouchListener(new ContactSelectTouchListener(this));
		hintText = (TextView) findViewById(R.id.selected_user);
		
		confirmButton = (Button) findViewById(R.id.confirm_btn);
		// Confirmation starts disabled; updateConfirmButton enables it once the strip holds more
		// than one row.
		confirmButton.setClickable(false);
		confirmButton.setEnabled(false);
		confirmButton.setOnClickListener(new ContactSelectConfirmListener(this));

		selectedScroll = (HorizontalScrollView) findViewById(R.id.selected_user_scroll_bar);
		selectedContainer = (LinearLayout) findViewById(R.id.selected_users_container);
		gridView = (GridView) findViewById(R.id.gridview);
		selectedScroll.setVisibility(View.VISIBLE);
		selectedAdapter = new ContactListAdapter(this);
		gridView.setAdapter(selectedAdapter);
		gridView.setOnItemClickListener(new ContactSelectRemoveItemListener(this));
		placeholderView = findViewById(R.id.default_search);
		placeholderView.setVisibility(View.VISIBLE);
		
		searchInput = (EditText) findViewById(R.id.search_edit);
		searchInput.setHint(R.string.contact_search_placeholder);
		searchInput.addTextChangedListener(new SearchTextWatcher(this, (byte) 0));
		searchInput.setOnClickListener(new ContactSelectShowKeyboardListener(this));

		
		progressBar = (ProgressBar) findViewById(R.id.progress_bar);
		clearButton = (ImageView) findViewById(R.id.search_clear); 
		
		clearButton.setOnClickListener(new ContactSelectClearSearchListener(this));

		letterBar = (LettersSelectionBar) findViewById(R.id.letter_bar);
		letterBar.setOnLetterSelectedListener(this);
		letterBar.setTextColor(Color.BLACK);

		letterHint = (TextView) findViewById(R.id.letter_hint);

		// Left margin for the floating letter hint, applied on each onCharEntered.
		letterLeftMargin = ScreenUtil.getHintLeftMargin();

		letterHint.setTextSize(30);
		letterHint.setTypeface(Typeface.DEFAULT_BOLD);
		letterHint.setTextColor(Color.BLACK);

		setLetterBarVisible(true); 
	}

	/**
	 * Runs after onCreate and before onResume, so a restored ID list replaces the empty one before
	 * the refresh task starts.
	 */
	@Override
	protected void onRestoreInstanceState(Bundle outState) {
		super.onRestoreInstanceState(outState);
		if (outState != null) {
			if (outState.containsKey(selectedIdKey)) {
				selectedIds = outState
						.getStringArrayList(selectedIdKey);
			}
		}

	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// Only a non-empty list is saved, and the cast means selectedIds must stay an ArrayList of
		// strings.
		if (null != selectedIds && selectedIds.size() > 0) {
			outState.putStringArrayList(selectedIdKey,
							(ArrayList<String>) selectedIds);
		}
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The refresh runs only in STATE_FIRST, so coming back to the screen during a search keeps
		// the search view.
		if (state == SelectState.STATE_FIRST)
		{
			TaskHandle handle = TaskRunner.start(new ContactSelectLoadTask(this),
					new ContactSelectRefreshCallback(this));

			addThread(handle);
			runTaskWithDialog(R.string.contacts_refreshing, handle);
		}
	}

	/**
	 * STATE_FIRST shows the full sectioned list; any other state is a search view that back
	 * navigation undoes.
	 */
	SelectState state = SelectState.STATE_FIRST;

	@Override
	public void onBackPressed() {
		// Back leaves the screen only from STATE_FIRST; from any other state it stops the filter
		// task, clears the search text, restores the title and rebuilds the full list with the
		// current selection.
		if (state == SelectState.STATE_FIRST) {
			super.onBackPressed();
		} else {
			if (null != loadTask && !loadTask.isInterrupted()) {
				loadTask.interrupt();
			}
			state = SelectState.STATE_FIRST;
			placeholderView.setVisibility(View.VISIBLE);
			searchInput.setText("");
			titleBar.setMiddleText(title);

			saveSelection();
			List recentUsers;
			if(mode == 2){
				recentUsers = (!isSingleUser ? DictionaryDao.getRecentUsersExcept(chat.members) : DictionaryDao.getRecentUsersExceptId(user.num));
			}else{
				recentUsers = DictionaryDao.getRecentUsers();
			}
			filteredList = contactAdapter.buildSectionedRows(allContacts, recentUsers, selectedIds);
			contactAdapter.setContacts(new ArrayList(filteredList));
            setLetterBarVisible(true);
		}
	}

	/**
	 * Rows currently shown; each rebuild replaces it and hands the adapter a copy.
	 */
	List filteredList = new ArrayList();

	@Override
	public final void onAlignmentChanged(TitleAlignment alignment) {
		switch (alignment) {
		// Only the left title action is handled, and it acts like the back key.
		case LEFT:
			onBackPressed();
			break;

		default:
			break;
		}
	}

	private void setLetterBarVisible(boolean visible) {
		if (visible) { 
			letterBar.setVisibility(View.VISIBLE);
		} else {
			letterBar.setVisibility(View.GONE);
		}
	}

	@Override
	public final void onCharEntered(char ch, int ly) {
		if (letterHint.getVisibility() == View.VISIBLE) {
			letterHint.setVisibility(View.GONE);
		}

		// The hint is placed beside the touched letter at height ly; for 'z' and '#' it is raised
		// 35 pixels, e.g. ly 600 gives a top margin of 565.
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) letterHint.getLayoutParams();
		lp.leftMargin = letterLeftMargin;
		if (ch == 'z' || ch == '#') {
			lp.topMargin = ly - 35;
		} else {
			lp.topMargin = ly;
		}
		letterHint.setLayoutParams(lp);
		letterHint.setText(String.valueOf(ch));
		letterHint.setVisibility(View.VISIBLE);

		// A result of -1 leaves the list unscrolled.
		int pos = contactAdapter.getPositionForSection(ch);
		if (pos != -1) {
			listView.setSelection(pos);
		}
	}

	@Override
	public final void onDone() {
		letterHint.setVisibility(View.GONE);
	}

	/**
	 * An earlier filter task not yet interrupted is interrupted before a new UserFilterTask takes
	 * its place in loadTask; the progress dialog is shown only on request.
	 */
	private void startLoading(boolean showDialog) {
		if (null != loadTask && !loadTask.isInterrupted()) {
			loadTask.interrupt();
		}
		loadTask = TaskRunner.start(new UserFilterTask(this, (byte) 0),
				new ContactSelectSearchCallback(this));
		addThread(loadTask);
		if (showDialog) {
			runTaskWithDialog(R.string.data_loading, loadTask);
		}
	}

	/**
	 * selectedIds becomes the keys of the strip's rows without its footer, in strip order.
	 */
	final void saveSelection() {
		List widgets = selectedAdapter.getRowsWithoutFooter();
		if (null != selectedIds) {
			selectedIds.clear();
		}
		for (ContactRow contactRow : (List<ContactRow>) widgets) {
			selectedIds.add(contactRow.key);
		}
	}

	/**
	 * Returns a new list on each call: chat.members for a group chat, only user.num for a single
	 * user, and empty outside mode 2.
	 */
	final List getChatMemberIds() {
		List ids = new ArrayList();
		if(mode == 2){
			if(!isSingleUser)
				ids.addAll(chat.members);
			else
				ids.add(user.num);
		}
		return ids;
	}

	/**
	 * Sizes the strip to keep all rows on one line: width is 2 + count × 42 dip and the grid gets
	 * count columns, e.g. 3 rows give 128 dip; with scrollBar set it then jumps to the right end.
	 */
	private void updateSelectedBar(boolean scrollBar) {
		int count = selectedAdapter.getCount();
		ViewGroup.LayoutParams layoutParams = selectedContainer.getLayoutParams();
		layoutParams.width = ScreenUtil.dipToPx(this, 2 + count * (21 * 2));
		selectedContainer.setLayoutParams(layoutParams);
		selectedContainer.setGravity(Gravity.CENTER_VERTICAL);
		gridView.setNumColumns(count);
		selectedAdapter.notifyDataSetChanged();

		if (scrollBar) {
			selectedScroll.fullScroll(HorizontalScrollView.FOCUS_RIGHT);
		}
	}
}
