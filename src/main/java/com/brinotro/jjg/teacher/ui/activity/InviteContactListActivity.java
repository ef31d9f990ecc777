/*
 * Lets the user pick contacts and whole classes and sends them invitations to the group named in
 * the intent. Three shared structures are kept in step: selectedIds holds the chosen user ids,
 * classMembers maps each class id (plus "staff") to its set of member ids, and classSelectedCounts
 * holds how many of each class's members are selected. selectContact, unselectContact,
 * deselectClass and the select-all branch of onAlignmentChanged update all three and then call
 * refreshSelection, which rebuilds the bottom bar and shows each fully selected class as a single
 * entry. The list is in one of three states: STATE_FIRST (classes and recent users), STATE_SECOND
 * (in which the right title button toggles all of currentClassId) or STATE_SEARCH (keyword
 * results), and the static helpers let the listener and callback classes drive it.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.content.Context;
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
import com.brinotro.jjg.teacher.dao.ClassEntityDao;
import com.brinotro.jjg.teacher.dao.DictionaryDao;
import com.brinotro.jjg.teacher.dao.JgroupDao;
import com.brinotro.jjg.teacher.dao.UserDao;
import com.brinotro.jjg.teacher.entity.ClassEntity;
import com.brinotro.jjg.teacher.entity.Jgroup;
import com.brinotro.jjg.teacher.request.ClassRequest;
import com.brinotro.jjg.teacher.task.runner.TaskHandle;
import com.brinotro.jjg.teacher.task.runner.TaskRunner;
import com.brinotro.jjg.teacher.ui.BaseActivity;
import com.brinotro.jjg.teacher.ui.adapter.ContactListAdapter;
import com.brinotro.jjg.teacher.ui.adapter.ContactListAdapter2;
import com.brinotro.jjg.teacher.ui.widget.KeyInputListener;
import com.brinotro.jjg.teacher.ui.widget.LettersSelectionBar;
import com.brinotro.jjg.teacher.ui.widget.TitleActionBar;
import com.brinotro.jjg.teacher.ui.widget.TitleAlignment;
import com.brinotro.jjg.teacher.ui.widget.TitleAlignmentListener;
import com.brinotro.jjg.teacher.util.ScreenUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class InviteContactListActivity extends BaseActivity implements KeyInputListener, TitleAlignmentListener {

	/**
	 * Read from the intent extra; the activity finishes at once when it is missing or names no
	 * stored group.
	 */
	String jgroupId;
	
	/**
	 * ClassEntity list set by refreshContacts from ClassEntityDao.listAll; it is the source of the
	 * sectioned rows in STATE_FIRST.
	 */
	List classes;
	
	/**
	 * The class that the select-all toggle and reloadClassMembers act on.
	 */
	String currentClassId;
	
	/**
	 * Bundle keys; each class's member list is saved under classMemberIdsKey + class id and its
	 * count under classSelectedCountKey + class id.
	 */
	private final String selectedIdsKey = "InviteContactListActivity.Selected_Ids";
	
	private final String classMemberIdsKey = "InviteContactListActivity.Class_Member_Ids";
	
	private final String classSelectedCountKey = "InviteContactListActivity.Class_Selected_Member_Count";
	
	/**
	 * Class id to Set of member user ids; refreshContacts guarantees an entry, possibly empty, for
	 * "staff" and for every stored class.
	 */
	Map classMembers = new HashMap(); 
	
	/**
	 * Class id to Integer, kept equal to the number of that class's members that are also in
	 * selectedIds; isClassFullySelected compares it with the member count.
	 */
	Map classSelectedCounts = new HashMap();
	
	Set selectedIds = new HashSet();
	/**
	 * Ids that showSearchResults turns into user rows.
	 */
	List pendingIds = new ArrayList(); 
	
	int pendingCount = 0;
	
	/**
	 * Read by reloadClassMembers: when set, it loads all contacts, first fetching the staff list
	 * unless membersLoaded is already true.
	 */
	boolean showAllMembers = false;
	
	boolean membersLoaded = false;
	InviteListState state = InviteListState.STATE_FIRST;
	/**
	 * Rows last built for contactAdapter; the adapter always receives a new ArrayList copy of
	 * them.
	 */
	List filteredItems = new ArrayList();


	TitleActionBar titleBar;
	private ListView contactListView;
	private GridView selectedGridView;
	private LinearLayout selectedContainer;
	private HorizontalScrollView selectedScroll;
	private Button confirmButton;
	private LettersSelectionBar letterBar;
	private TextView letterPopup;

	/**
	 * Left margin of the letter popup, taken from ScreenUtil.getDialogWidth.
	 */
	private int letterMargin;

	ContactListAdapter2 contactAdapter;
	ContactListAdapter selectedAdapter;
	
	private Jgroup jgroup;
	
	View searchPanel;
	ProgressBar progressBar;
	
	EditText searchEdit;
	ImageView clearSearchButton;
	TextView emptyText;
	
	/**
	 * Running contact load; loadContacts and onBackPressed interrupt it before replacing it or
	 * leaving the list.
	 */
	private TaskHandle loadTask;
	/**
	 * Running keyword search; a new search or resetSearch interrupts it first.
	 */
	TaskHandle searchTask;
	
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.contact_list);
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			jgroupId = extras.getString("com.brinotro.jjg.teacher.String");
			jgroup = JgroupDao.reloadJgroup(jgroupId);
		}
		// The return stops setup here, so none of the views below are touched when there is no
		// group.
		if (jgroupId == null || jgroup == null) {
			InviteContactListActivity.this.finish();
			return ;
		}
		defaultTitle = getString(R.string.invite_member);
		titleBar = (TitleActionBar) this.findViewById(R.id.title_bar);
		titleBar.setOnActionListener(this);
		titleBar.setTitleBar(1, getResources().getString(R.string.btn_text_back), titlePicId,
				defaultTitle, getResources().getString(R.string.btn_text_choose_all));
		// The right "choose all" button stays hidden in STATE_FIRST; onBackPressed hides it again
		// on return.
		titleBar.setRightVisibility(View.GONE);
		
		contactListView = (ListView) findViewById(R.id.contact_list);
		contactAdapter = new ContactListAdapter2(this);
		contactListView.setAdapter(contactAdapter);
		contactListView.setOnItemLongClickListener(new InviteContactLongClickListener(this));
		contactListView.setOnItemClickListener(new InviteContactItemClickListener(this));
		contactListView.setOnTouchListener(new InviteContactTouchListener(this));
		
		emptyText = (TextView) findViewById(R.id.empty);
		
		confirmButton = (Button) findViewById(R.id.confirm);
		// Stays off until updateConfirmButton sees more than one entry in the selected bar.
		confirmButton.setClickable(false);
		confirmButton.setEnabled(false);
		confirmButton.setOnClickListener(new InviteSendClickListener(this));
		
		selectedScroll = (HorizontalScrollView) findViewById(R.id.selected_scroll);
		selectedContainer = (LinearLayout) findViewById(R.id.selected_container);
		selectedGridView = (GridView) findViewById(R.id.selected_list);
		selectedScroll.setVisibility(View.VISIBLE);
		selectedAdapter = new ContactListAdapter(this);
		selectedGridView.setAdapter(selectedAdapter);
		selectedGridView.setOnItemClickListener(new InviteContactSelectListener(this));
		
		
		searchPanel = this.findViewById(R.id.search_panel);
		searchPanel.setVisibility(View.VISIBLE);
		
		searchEdit = (EditText) this.findViewById(R.id.search_edit);
		searchEdit.setHint(R.string.hint_search);
		searchEdit.addTextChangedListener(new InviteSearchTextWatcher(this, (byte) 0));
		searchEdit.setOnClickListener(new InviteSearchFocusClickListener(this));
		
		progressBar = (ProgressBar) this.findViewById(R.id.refresh_progress);
		
		clearSearchButton = (ImageView) this.findViewById(R.id.clear_search_button);
		clearSearchButton.setOnClickListener(new InviteClearClickListener(this));

		letterBar = (LettersSelectionBar) findViewById(R.id.letters_bar);
		letterBar.setOnLetterSelectedListener(this);
		letterBar.setTextColor(Color.BLACK);
		letterPopup = (TextView) findViewById(R.id.letter_popup);
		letterMargin = ScreenUtil.getDialogWidth();
		letterPopup.setTextSize(30);
		letterPopup.setTypeface(Typeface.DEFAULT_BOLD);
		letterPopup.setTextColor(Color.BLACK);
		setLetterBarVisible(true);
		
	}

	
	@Override
	protected void onResume() {
		super.onResume();
		// The cache-clear task runs behind a wait dialog only in STATE_FIRST, so resuming while a
		// class or a search is shown keeps that list; InviteRefreshCallback receives the result.
		if (state == InviteListState.STATE_FIRST) {
    		TaskHandle h = TaskRunner.run(new InviteCacheClearTask(this), new InviteRefreshCallback(this));
    		addThread(h); 
    		runTaskWithDialog(R.string.wt_invite_cache_clear, h);
		}
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		// Adds the saved ids to selectedIds, then rebuilds classMembers and classSelectedCounts
		// from the per-class keys; a class whose list or count key is absent gets no entry for
		// that value.
		super.onRestoreInstanceState(savedInstanceState);
		if (savedInstanceState != null) {
			if (savedInstanceState.containsKey(selectedIdsKey)) {
				List selected = savedInstanceState.getStringArrayList(selectedIdsKey);
				for (Object string : selected) {
					selectedIds.add(string);
				}
			}
			if (savedInstanceState.containsKey(classMemberIdsKey)) {
				if(!classMembers.isEmpty()){
					classMembers.clear();
				}
				if(!classSelectedCounts.isEmpty()){
					classSelectedCounts.clear();
				}
				List cids = savedInstanceState.getStringArrayList(classMemberIdsKey);
				for (Object cid : cids) {
					if (savedInstanceState.containsKey(classMemberIdsKey + cid)) {
						List ids = savedInstanceState.getStringArrayList(classMemberIdsKey + cid);
						Set set  = new HashSet();
						for (Object id : ids) {
							set.add(id);
						}
						classMembers.put(cid, set);
					}
					if (savedInstanceState.containsKey(classSelectedCountKey + cid)) {
						int count  = savedInstanceState.getInt(classSelectedCountKey + cid);
						classSelectedCounts.put(cid, count);
					}
				}
			}
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// Selection is written only when non-empty, and class data only when both maps hold
		// entries; for class "c1" with members {u1,u2} the set goes under classMemberIdsKey + "c1"
		// and its count under classSelectedCountKey + "c1".
		if (selectedIds != null && selectedIds.size() > 0) {
			ArrayList selected = new ArrayList(selectedIds);
			outState.putStringArrayList(selectedIdsKey, selected);
		}

		if (!classMembers.isEmpty() && !classSelectedCounts.isEmpty()) {
			List cids = new ArrayList(classMembers.keySet());
			outState.putStringArrayList(classMemberIdsKey, (ArrayList) cids);
			for (Object cid : cids) {
				ArrayList ids = new ArrayList((Set) classMembers.get(cid));
				outState.putStringArrayList(classMemberIdsKey + cid, ids);
				Integer count = (Integer) classSelectedCounts.get(cid);
				outState.putInt(classSelectedCountKey + cid, count.intValue());
			}
		}
		super.onSaveInstanceState(outState);
	}
	
	@Override
	public void onBackPressed() {
		// Back from STATE_FIRST leaves the activity; from any other state it stops the load,
		// clears the search text and keyword, and rebuilds the first list with the current
		// selection.
		if (state == InviteListState.STATE_FIRST) {
			super.onBackPressed();
		} else {
			if (loadTask != null && !loadTask.isInterrupted()) {
				loadTask.interrupt();
			}
			state = InviteListState.STATE_FIRST;
			searchPanel.setVisibility(View.VISIBLE);
			if(searchEdit.getText() != null){
				searchEdit.setText("");
			}
		
			titleBar.setRightVisibility(View.GONE);
			List recent = DictionaryDao.getRecentUsers();
			contactAdapter.keyword = null;
			filteredItems = contactAdapter.buildSectionedRowsFromSet(classes, recent, selectedIds);
			contactAdapter.setContacts(new ArrayList(filteredItems));
			setLetterBarVisible(true);
		}
	}

	@Override
	public final void onAlignmentChanged(TitleAlignment alignment) {
		// LEFT acts as back; RIGHT does something only in STATE_SECOND, where it toggles selection
		// of every member of currentClassId.
		switch (alignment) {
		case LEFT:
			onBackPressed();
			break;
		case RIGHT:
			if (state == InviteListState.STATE_SECOND) {
				
				if(isClassFullySelected(currentClassId)){
					titleBar.setRightText(getResources().getString(R.string.btn_text_choose_all));
					deselectClass(currentClassId);
				}else{
					titleBar.setRightText(getResources().getString(R.string.btn_text_selected_all));
					// Select all: the class count becomes its member count and its members join
					// selectedIds; every other class is then recounted by intersection because
					// members may be shared. Example: A={u1,u2}, B={u2,u3}; selecting A gives A=2
					// and B=1 ({u2}).
					String cid = currentClassId;
					Set ids = (HashSet) classMembers.get(cid);
					if(!ids.isEmpty()){
						classSelectedCounts.get(cid);
						int num = ids.size();
						classSelectedCounts.put(cid, num);
						selectedIds.addAll(ids);
						for (Object id : classMembers.keySet()) {
							if (!((String) id).equals(cid) ){
								Set tids = new HashSet((Set) classMembers.get(id));
								if(!tids.isEmpty()){
									tids.retainAll(selectedIds);
									classSelectedCounts.put(id, tids.size());
								}
							}
						}			
					}
					contactAdapter.setSelectedIds(selectedIds);
					refreshSelection();
				}
				// Runs after either branch, so the list marks, the bar and the button label all
				// match the new selection.
				contactAdapter.notifyDataSetChanged();
				updateSelectedBar(true);
				updateConfirmButton();
			}
			break;


		}
	}

	private void setLetterBarVisible(boolean visible) {
		if (visible) {
			letterBar.setVisibility(View.GONE);
		} else {
			letterBar.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public final void onCharEntered(char c, int top) {
		if (letterPopup.getVisibility() == View.VISIBLE) {
			letterPopup.setVisibility(View.GONE);
		}
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) letterPopup.getLayoutParams();
		lp.leftMargin = letterMargin;
		if (c == 'z' || c == '#') {
			lp.topMargin = top - 35;
		} else {
			lp.topMargin = top;
		}
		letterPopup.setLayoutParams(lp);
		letterPopup.setText(String.valueOf(c));
		letterPopup.setVisibility(View.VISIBLE);

		int p = contactAdapter.getPositionForSection(c);
		if (p != -1) {
			contactListView.setSelection(p);
		}
	}

	@Override
	public final void onDone() {
		letterPopup.setVisibility(View.GONE);
	}

	/**
	 * The bar is sized to its entries so they sit in one row inside the horizontal scroll: width
	 * is len*42+2 dp and the column count equals len, so 3 entries give 128 dp and 3 columns.
	 */
	private void updateSelectedBar(boolean scrollToEnd) {
		int len = selectedAdapter.getCount();

		ViewGroup.LayoutParams lp = selectedContainer.getLayoutParams();
		lp.width = ScreenUtil.dipToPx(this, len * 42 + 2);
		selectedContainer.setLayoutParams(lp);
		selectedContainer.setGravity(Gravity.CENTER_VERTICAL);
		
		selectedGridView.setNumColumns(len);
		selectedAdapter.notifyDataSetChanged();
	
		if (scrollToEnd) {
			selectedScroll.fullScroll(HorizontalScrollView.FOCUS_RIGHT);
		}
	}

	final void updateConfirmButton() {
		// With 1 entry or fewer the button is disabled; otherwise its label shows the count minus
		// one, so 4 entries read "(3)".
		if (selectedAdapter.getCount() <= 1) {
			confirmButton.setEnabled(false);
			confirmButton.setClickable(false);
			confirmButton.setText(R.string.invite_btn_text);
		} else {
			confirmButton.setEnabled(true);
			confirmButton.setClickable(true);
			String text = getResources().getString(R.string.invite_btn_text) + "(" + (selectedAdapter.getCount() - 1) + ")";
			confirmButton.setText(text);
		}
	}

	/**
	 * Interrupts any running load first so only the newest result arrives at InviteSearchCallback;
	 * the wait dialog appears only when isFirst is true, and reloadContacts passes false.
	 */
	private void loadContacts(boolean isFirst) {
		if (loadTask != null && !loadTask.isInterrupted()) {
			loadTask.interrupt();
		}
		loadTask = TaskRunner.run(new InviteContactLoadTask(this, (byte) 0), new InviteSearchCallback(this));
		addThread(loadTask);
		if (isFirst) {
			runTaskWithDialog(R.string.wt_load_contacts, loadTask);
		}
	}
	
	/**
	 * True only for a class with at least one member whose count equals its size, so an empty
	 * class never counts as selected; both maps must hold classId.
	 */
	private boolean isClassFullySelected(String classId) {
		Set members = (Set) classMembers.get(classId);
		int selected = ((Integer) classSelectedCounts.get(classId)).intValue();
		int members_num = members.size();
		if (members_num != 0 && members_num == selected) {
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * Zeroes the class count, drops its members from selectedIds and recounts every other
	 * non-empty class by intersection, since shared members are gone too; the adapter and bar
	 * refresh even when the class is empty.
	 */
	private void deselectClass(String classId) {
		Set members = (Set) classMembers.get(classId);
		if(!members.isEmpty()){
			classSelectedCounts.put(classId,0);
			selectedIds.removeAll(members);
			for (Object id : classMembers.keySet()) {
				if (!((String) id).equals(classId) ){
					Set tmpSet = new HashSet((Set) classMembers.get(id));
					if(!tmpSet.isEmpty()){
						tmpSet.retainAll(selectedIds);
						classSelectedCounts.put(id, tmpSet.size());
					}
				}
			}
		}
		contactAdapter.setSelectedIds(selectedIds);
		refreshSelection();
	}
	
	/**
	 * Fully selected classes go to the bar as class entries and their members are left out of the
	 * user list. Example: selected {u1,u2,u3} with A={u1,u2} full gives classes [A] and users
	 * [u3]; with no users left the user list is null.
	 */
	final void refreshSelection(){
		Set cids = classMembers.keySet();
		Set tmpIds  = new HashSet(selectedIds);
		List klasses = new ArrayList();
		for (Object cid : cids) {
			if (isClassFullySelected((String) cid)) {
				klasses.add(cid);
				Set set = (Set) classMembers.get(cid);
				tmpIds.removeAll(set);
			}
		}
		List ids =  new ArrayList(tmpIds);
		List contactUsers = ids.size() > 0 ? UserDao.getUsers(ids) : null;
		selectedAdapter.setContactsAndGroups(contactUsers, klasses);
	}

	/**
	 * Removes the id and lowers by one the count of each non-empty class that contains it, never
	 * below zero; an id that was not selected only triggers the refresh.
	 */
	static void unselectContact(InviteContactListActivity activity, String id) {
		if (activity.selectedIds.contains(id)) {
			activity.selectedIds.remove(id);
			for (Object cid : activity.classMembers.keySet()) {
				Set members = (HashSet) activity.classMembers.get(cid);
				if (!members.isEmpty() && members.contains(id)) {
					Integer count = (Integer) activity.classSelectedCounts.get(cid);
					if (count.intValue() > 0) {
						count = count.intValue() - 1;
					}
					activity.classSelectedCounts.put(cid, count);
				}
			}
		}
		activity.contactAdapter.setSelectedIds(activity.selectedIds);
		activity.refreshSelection();
	}

	/**
	 * Starts the save task behind a wait dialog only when at least one of the two sets is
	 * non-empty; InviteCompleteCallback gets the result.
	 */
	static void sendInvitations(InviteContactListActivity activity, Set userIds, Set classIds) {
		if (userIds != null && userIds.size() > 0 || classIds != null && classIds.size() > 0) {
			TaskHandle h = TaskRunner.run(new InviteSaveTask(activity, new ArrayList(userIds),
					new ArrayList(classIds)), new InviteCompleteCallback(activity));
			activity.addThread(h);
			activity.runTaskWithDialog(R.string.wt_load_contacts, h);
		}
	}

	static void refreshSelectedBar(InviteContactListActivity activity, boolean scrollToEnd) {
		activity.updateSelectedBar(scrollToEnd);
	}

	/**
	 * Adds the id and raises by one the count of each non-empty class containing it, capped at
	 * that class's member count.
	 */
	static void selectContact(InviteContactListActivity activity, String id) {
		if (!activity.selectedIds.contains(id)) {
			activity.selectedIds.add(id);
			for (Object cid : activity.classMembers.keySet()) {
				Set members = (HashSet) activity.classMembers.get(cid);
				if (!members.isEmpty() && members.contains(id)) {
					Integer count = (Integer) activity.classSelectedCounts.get(cid);
					if (count.intValue() < members.size()) {
						count = count.intValue() + 1;
					}
					activity.classSelectedCounts.put(cid, count);
				}
			}
		}
		activity.contactAdapter.setSelectedIds(activity.selectedIds);
		activity.refreshSelection();
	}

	static boolean isClassSelected(InviteContactListActivity activity, String classId) {
		return activity.isClassFullySelected(classId);
	}

	static void unselectClass(InviteContactListActivity activity, String classId) {
		activity.deselectClass(classId);
	}

	/**
	 * Stops a running search and hides its progress bar, switches to STATE_SEARCH and runs a new
	 * load task with the callback that task provides.
	 */
	static void searchContacts(InviteContactListActivity activity, String keyword) {
		if (activity.searchTask != null && activity.searchTask.isAlive()) {
			activity.searchTask.interrupt();
			activity.progressBar.setVisibility(View.GONE);
		}
		activity.state = InviteListState.STATE_SEARCH;
		InviteDataLoadTask task = new InviteDataLoadTask(activity, keyword);
		activity.searchTask = TaskRunner.run(task, task.callback);
		activity.addThread(activity.searchTask);
	}

	static boolean isContactSelected(InviteContactListActivity activity, String id) {
		return activity.selectedIds.contains(id);
	}

	/**
	 * Three paths: load all contacts directly, fetch the staff list first when it has not been
	 * loaded, or fetch currentClassId's class; each runs behind a wait dialog.
	 */
	static void reloadClassMembers(InviteContactListActivity activity) {
		activity.contactAdapter.clear();
		if (activity.showAllMembers) {
			if (activity.membersLoaded) {
				activity.loadContacts(true);
			} else {
				TaskHandle h = TaskRunner.run(ClassRequest.listStaffs(),
						new InviteStateCallback(activity));
				activity.addThread(h);
				activity.runTaskWithDialog(R.string.wt_load_contacts, h);
			}
		} else {
			// A stored class supplies its id and version to the request; otherwise the raw id is
			// sent with version -1.
			ClassEntity entity = ClassEntityDao.findById(activity.currentClassId);
			TaskHandle h = TaskRunner.run(entity != null
					? ClassRequest.getClass(entity.id, entity.version)
					: ClassRequest.getClass(activity.currentClassId, -1), new InviteReloadCallback(activity));
			activity.addThread(h);
			activity.runTaskWithDialog(R.string.wt_load_contacts, h);
		}
	}

	static void showLetterBar(InviteContactListActivity activity) {
		activity.setLetterBarVisible(false);
	}

	static void hideSoftInput(InviteContactListActivity activity) {
		InputMethodManager imm = (InputMethodManager) activity.searchEdit.getContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// The window token is only asked to hide the keyboard while the input method is active.
		if (imm.isActive()) {
			imm.hideSoftInputFromWindow(activity.searchEdit.getWindowToken(), 0);
		}
	}

	/**
	 * Leaves search for STATE_FIRST: stops the search, hides its empty label, clear button and
	 * progress bar, and rebuilds the sectioned list with the current selection.
	 */
	static void resetSearch(InviteContactListActivity activity) {
		if (activity.searchTask != null && activity.searchTask.isAlive()) {
			activity.searchTask.interrupt();
		}
		activity.state = InviteListState.STATE_FIRST;
		activity.searchPanel.setVisibility(View.VISIBLE);
		activity.emptyText.setVisibility(View.GONE);
		activity.clearSearchButton.setVisibility(View.GONE);
		activity.progressBar.setVisibility(View.GONE);
		activity.setLetterBarVisible(true);
		List recent = DictionaryDao.getRecentUsers();
		activity.filteredItems = activity.contactAdapter.buildSectionedRowsFromSet(activity.classes, recent,
				activity.selectedIds);
		activity.contactAdapter.setContacts(new ArrayList(activity.filteredItems));
	}

	/**
	 * Search results become plain user rows, marked against selectedIds.
	 */
	static void showSearchResults(InviteContactListActivity activity) {
		ArrayList results = new ArrayList(activity.pendingIds);
		activity.filteredItems = activity.contactAdapter.buildUserRowsFromSet(results, activity.selectedIds);
		activity.contactAdapter.setContacts(new ArrayList(activity.filteredItems));
	}

	/**
	 * Reloads classes and syncs classMembers with them: ids that are neither "staff" nor a stored
	 * class lose their entries in both maps, and new ones get an empty set and a count of 0; the
	 * list is then rebuilt.
	 */
	static void refreshContacts(InviteContactListActivity activity) {
		activity.classes = ClassEntityDao.listAll();
		List cids = new ArrayList();
		cids.add("staff");
		for (Object entity : activity.classes) {
			cids.add(((ClassEntity) entity).id);
		}
		// drop entries of classes that are no longer present
		Iterator iterator = activity.classMembers.keySet().iterator();
		while (iterator.hasNext()) {
			Object cid = iterator.next();
			if (!cids.contains(cid)) {
				iterator.remove();
				activity.classSelectedCounts.remove(cid);
			}
		}
		for (Object cid : cids) {
			if (!activity.classMembers.containsKey(cid)) {
				activity.classMembers.put(cid, new HashSet());
				activity.classSelectedCounts.put(cid, 0);
			}
		}
		List recent = DictionaryDao.getRecentUsers();
		activity.filteredItems = activity.contactAdapter.buildSectionedRowsFromSet(activity.classes, recent,
				activity.selectedIds);
		activity.contactAdapter.setContacts(new ArrayList(activity.filteredItems));
		// With a selection the bar is rebuilt and scrolled to its end; otherwise the bar is
		// emptied.
		if (activity.selectedIds != null && activity.selectedIds.size() > 0) {
			activity.refreshSelection();
			activity.updateSelectedBar(true);
		} else {
			activity.selectedAdapter.setContactsAndGroups(null, null);
			activity.selectedAdapter.notifyDataSetChanged();
			if (activity.selectedIds != null) {
				activity.selectedIds.clear();
			}
		}
	}

	/**
	 * Same load as the first one, but with no wait dialog.
	 */
	static void reloadContacts(InviteContactListActivity activity) {
		activity.loadContacts(false);
	}

}
