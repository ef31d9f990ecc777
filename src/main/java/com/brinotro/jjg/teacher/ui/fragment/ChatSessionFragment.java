package com.brinotro.jjg.teacher.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;

import com.brinotro.jjg.teacher.R;
import com.brinotro.jjg.teacher.dao.AccountDao;
import com.brinotro.jjg.teacher.dao.ChatDao;
import com.brinotro.jjg.teacher.dao.ClassEntityDao;
import com.brinotro.jjg.teacher.entity.Chat;
import com.brinotro.jjg.teacher.entity.ClassEntity;
import com.brinotro.jjg.teacher.exception.AppException;
import com.brinotro.jjg.teacher.request.ChatRequest;
import com.brinotro.jjg.teacher.request.ClassRequest;
import com.brinotro.jjg.teacher.request.UnreadRefresh;
import com.brinotro.jjg.teacher.task.callback.TaskCallback;
import com.brinotro.jjg.teacher.task.runner.TaskRunner;
import com.brinotro.jjg.teacher.ui.BaseFragment;
import com.brinotro.jjg.teacher.ui.activity.ChatActivity;
import com.brinotro.jjg.teacher.ui.activity.ContactSelectActivity;
import com.brinotro.jjg.teacher.ui.adapter.ChatItem;
import com.brinotro.jjg.teacher.ui.adapter.ChatListAdapter;
import com.brinotro.jjg.teacher.ui.adapter.ClassItem;
import com.brinotro.jjg.teacher.ui.adapter.ClassListAdapter;
import com.brinotro.jjg.teacher.ui.widget.CommonProgressBarView;
import com.brinotro.jjg.teacher.ui.widget.PullToRefreshListView;
import com.brinotro.jjg.teacher.ui.widget.SafeAlertBuilder;
import com.brinotro.jjg.teacher.util.LocalBroadcasts;

/**
 * Left page of the home pager. uiState 1 lists my chat sessions (GET s/home/chat), uiState 2 my
 * contacts: the school staff, or the members of a class chosen from the class menu. Both are
 * shown from the local store and fetched from the server once, or again on pull-to-refresh; the
 * search box (state 2 shows it) filters the list. A tap opens the chat.
 */
public class ChatSessionFragment extends BaseFragment implements AdapterView.OnItemClickListener,
        TextWatcher, DialogInterface.OnClickListener {

    EditText searchInput;
    View emptyView;
    CommonProgressBarView progressView;
    PullToRefreshListView listView;
    ChatListAdapter sessionAdapter;
    private ClassListAdapter classAdapter;
    private View modeOneTab;
    private View modeTwoTab;
    private View classMenu;
    private View searchContent;
    private View keyboardOverlay;

    /** 1 chat sessions, 2 contacts */
    int uiState = 1;
    /** 1 search box hidden, 2 shown */
    int state = 1;
    /** The sessions are still to be fetched from the server. */
    boolean hasMoreSearch = true;
    /** The contacts are still to be fetched from the server. */
    boolean hasMoreSession = true;
    /** A contacts request is running. */
    boolean loadingFlag;
    /** A sessions request is running. */
    boolean loadingMore;
    boolean isUserType;
    /** The class whose members are listed; null for the staff. */
    private String classId;

    private final BroadcastReceiver refreshReceiver = new ChatRefreshReceiver(this);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.chat_session_fragment, container, false);
        sessionAdapter = new ChatListAdapter(getActivity());
        classAdapter = new ClassListAdapter();

        modeOneTab = view.findViewById(R.id.left_title_text_left);
        modeOneTab.setOnClickListener(new ChatModeOneClickListener(this));
        modeTwoTab = view.findViewById(R.id.left_title_text_right);
        modeTwoTab.setOnClickListener(new ChatModeTwoClickListener(this));
        view.findViewById(R.id.iv_icon_left).setOnClickListener(new ChatReloadClickListener(this));
        view.findViewById(R.id.main_pager_message_tab_btn).setOnClickListener(new ChatRefreshClickListener(this));

        view.findViewById(R.id.rl_contact_search_button).setOnClickListener(new ChatModeToggleListener(this));
        searchContent = view.findViewById(R.id.rl_contact_search_content);
        searchInput = (EditText) view.findViewById(R.id.contact_search_box);
        searchInput.setOnClickListener(new ChatShowKeyboardListener(this));
        searchInput.addTextChangedListener(this);
        view.findViewById(R.id.contact_progress_clean).setOnClickListener(new ChatClearInputListener(this));
        classMenu = view.findViewById(R.id.option_menu);
        classMenu.setOnClickListener(new ChatGroupClickListener(this));
        keyboardOverlay = view.findViewById(R.id.keyboard_overlay);
        keyboardOverlay.setOnTouchListener(new ChatInputTouchListener(this));

        emptyView = view.findViewById(R.id.chat_list_empty_text);
        emptyView.setOnClickListener(new ChatRetryClickListener(this));
        progressView = (CommonProgressBarView) view.findViewById(R.id.progress_bar);
        listView = (PullToRefreshListView) view.findViewById(R.id.chat_list);
        listView.setAdapter(sessionAdapter);
        listView.setRefreshEnabled(true);
        listView.setLoadMoreEnabled(false);
        listView.setOnRefreshListener(new ChatInputPanelListener(this));
        listView.setOnTouchListener(new ChatScrollTouchListener(this));
        listView.setOnItemClickListener(this);

        // With state 1 this also clears the search box and hides the keyboard overlay when the
        // view is first built.
        updateModeUi();
        updateSearchState();
        return view;
    }

    @Override
    public void onResume() {
        // The receiver is only registered from onResume to onPause, so a refresh-done broadcast
        // sent while paused is not seen.
        LocalBroadcasts.registerLocal(refreshReceiver, new IntentFilter(UnreadRefresh.ACTION_REFRESH_DONE));
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        LocalBroadcasts.unregisterLocal(refreshReceiver);
    }

    @Override
    public void loadData() {
        super.loadData();
        loadSessions();
        // Shown after loadSessions, which hides it, so it stays up until the request answers.
        progressView.show();
        if (uiState == 1) {
            requestSessions();
        } else {
            loadContacts();
        }
    }

    /**
     * Shows the stored sessions or contacts of the current mode, filtered by the search text.
     * Nothing is shown while a contacts request is running.
     */
    final void loadSessions() {
        // Skipped while a contacts request runs or once detached; the progress view and
        // pull-to-refresh are then left as they are.
        if (loadingFlag || getActivity() == null) {
            return;
        }
        if (uiState == 1) {
            // Only the current account's chats, newest first by e_create_at and then by create_at.
            sessionAdapter.setChatItems(ChatDao.query(Chat.class, false, "account_id=?",
                    new String[] { AccountDao.getCurrentNum() }, "e_create_at DESC, create_at DESC", null));
        } else {
            // classId null means the staff; the second argument is true exactly then.
            sessionAdapter.loadContacts(classId, classId == null);
        }
        // The current search text is applied again, so reloading keeps an active filter.
        String key = searchInput.getText().toString().trim();
        if (key.length() > 0) {
            sessionAdapter.filterItems(key);
            sessionAdapter.showFilteredItems();
        } else {
            sessionAdapter.showAllItems();
        }
        sessionAdapter.notifyDataSetChanged();
        // Ends any running pull-to-refresh, whichever request started it.
        listView.onRefreshComplete();
        progressView.hide();
        emptyView.setVisibility(sessionAdapter.getCount() > 0 ? View.GONE : View.VISIBLE);
    }

    final void requestSessions() {
        // With hasMoreSearch false only the store is shown; reload sets it back to true to fetch
        // again.
        if (!hasMoreSearch) {
            loadSessions();
        } else if (!loadingMore) {
            loadingMore = true;
            addThread(TaskRunner.run(ChatRequest.listHomeChats(null), new ChatSendCallback(this)));
        }
    }

    /**
     * Contacts when the mode is switched to them; see ChatLoadFlagCallback.
     */
    final void loadContacts() {
        requestContacts(new ChatLoadFlagCallback(this));
    }

    /**
     * Contacts again on pull-to-refresh, the chosen class's members as well.
     */
    final void refreshContacts() {
        if (classId != null) {
            requestClassMembers();
        } else {
            requestContacts(new ChatLoadCallback(this));
        }
    }

    /**
     * My classes and the school staff.
     */
    private void requestContacts(TaskCallback callback) {
        // Same pattern as requestSessions, with hasMoreSession and loadingFlag; loadingFlag also
        // makes loadSessions skip until it is cleared.
        if (!hasMoreSession) {
            loadSessions();
        } else if (!loadingFlag) {
            loadingFlag = true;
            addThread(TaskRunner.run(new ChatSessionInitCallback(this), callback));
        }
    }

    private void requestClassMembers() {
        ClassEntity entity = ClassEntityDao.findById(classId);
        // A class missing from the store is sent with version -1.
        addThread(TaskRunner.run(ClassRequest.getClass(classId, entity == null ? -1 : entity.version),
                new ChatPageCallback(this)));
    }

    final void reload() {
        // Setting the mode's flag makes the request go to the server instead of showing only the
        // store.
        emptyView.setVisibility(View.GONE);
        progressView.show();
        if (uiState == 1) {
            hasMoreSearch = true;
            requestSessions();
        } else {
            hasMoreSession = true;
            refreshContacts();
        }
    }

    final void updateModeUi() {
        modeOneTab.setSelected(uiState == 1);
        modeTwoTab.setSelected(uiState == 2);
        // The class menu only applies to contacts.
        classMenu.setVisibility(uiState == 2 ? View.VISIBLE : View.GONE);
    }

    final void updateSearchState() {
        if (state == 2) {
            searchContent.setVisibility(View.VISIBLE);
            keyboardOverlay.setVisibility(View.VISIBLE);
            searchInput.requestFocus();
            ((InputMethodManager) getContext().getSystemService("input_method")).showSoftInput(searchInput, 1);
        } else {
            searchContent.setVisibility(View.GONE);
            // Clearing the text fires afterTextChanged, which shows all items again.
            searchInput.setText("");
            hideKeyboard();
        }
    }

    /**
     * Leaves the search before the mode changes.
     */
    final void endSearch() {
        if (state == 2) {
            state = 1;
            updateSearchState();
        }
    }

    final void resetSearch() {
        sessionAdapter.showAllItems();
        sessionAdapter.notifyDataSetChanged();
        emptyView.setVisibility(sessionAdapter.getCount() > 0 ? View.GONE : View.VISIBLE);
    }

    final void hideKeyboard() {
        keyboardOverlay.setVisibility(View.GONE);
        ((InputMethodManager) getContext().getSystemService("input_method")).hideSoftInputFromWindow(
                searchInput.getWindowToken(), 0);
    }

    final void handleError(int code, AppException e) {
        // The refresh end and the empty text come from what the adapter still holds, since no list
        // is loaded on failure.
        dispatchRequest(code, e);
        listView.onRefreshComplete();
        emptyView.setVisibility(sessionAdapter.getCount() > 0 ? View.GONE : View.VISIBLE);
    }

    final void showClassMenu() {
        classAdapter.loadClasses();
        new SafeAlertBuilder(getActivity()).setAdapter(classAdapter, this).show();
    }

    final void startChat() {
        Intent intent = new Intent(getActivity(), ContactSelectActivity.class);
        intent.putExtra("com.brinotro.jjg.teacher.flag", 1);
        startActivity2(intent, true);
    }

    /**
     * A class chosen from the class menu; the first item is all classes, which lists the staff.
     */
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        ClassItem item = (ClassItem) classAdapter.getItem(which);
        // The list is cleared first, so the previous class's members do not show while the new
        // ones load. The staff come straight from the store.
        classId = item.allClasses ? null : item.id;
        sessionAdapter.clearItems();
        progressView.show();
        if (classId == null) {
            loadSessions();
        } else {
            requestClassMembers();
        }
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // List positions include the header views, so these are subtracted before asking the
        // adapter; a null item is ignored.
        ChatItem item = sessionAdapter.getItemAt(position - listView.getHeaderViewsCount());
        if (item != null) {
            // A contact opens its stored chat, as the profile screen does, else the chat with that
            // user; a session opens the chat itself.
            Chat chat = item.type == 3 ? ChatDao.findByMembers(item.id) : null;
            Intent intent = new Intent(getActivity(), ChatActivity.class);
            intent.putExtra("com.brinotro.jjg.teacher.String", chat != null ? chat.id : item.id);
            // True only for a contact with no stored chat, so ChatActivity then receives the
            // user's id rather than a chat id.
            intent.putExtra("com.brinotro.jjg.teacher.flag", chat == null && item.type == 3);
            startActivity2(intent, true);
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public final void afterTextChanged(Editable s) {
        String key = s.toString().trim();
        // An empty or all-blank text shows all items again.
        if (key.length() == 0) {
            resetSearch();
        } else {
            sessionAdapter.filterItems(key);
            sessionAdapter.showFilteredItems();
            sessionAdapter.notifyDataSetChanged();
            emptyView.setVisibility(sessionAdapter.getCount() > 0 ? View.GONE : View.VISIBLE);
        }
    }
}
