/*
 * Shows the settings screen for a chat, opened either for one user (the flag extra is set and the
 * String extra is a user id) or for an existing chat id. onCreate reads the extras, looks up the
 * user or chat locally and builds the title bar, name editor, action button and member grid.
 * onResume then fills the grid: from a server fetch of the chat while `initialized` is still true,
 * from ChatDao once it is false, or from the single user. Renaming is sent when leaving with an
 * edited group name, and deleting or leaving goes through showQuitDialog and quitChat; the
 * listener and callback classes are built with this activity.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import com.brinotro.jjg.teacher.R;
import com.brinotro.jjg.teacher.dao.AccountDao;
import com.brinotro.jjg.teacher.dao.ChatDao;
import com.brinotro.jjg.teacher.dao.UserDao;
import com.brinotro.jjg.teacher.entity.Chat;
import com.brinotro.jjg.teacher.entity.User;
import com.brinotro.jjg.teacher.task.runner.TaskHandle;
import com.brinotro.jjg.teacher.task.runner.TaskRunner;
import com.brinotro.jjg.teacher.request.ChatRequest;
import com.brinotro.jjg.teacher.request.GroupRequest;
import com.brinotro.jjg.teacher.ui.BaseActivity;
import com.brinotro.jjg.teacher.ui.emoji.EmojiSpanHelper;
import com.brinotro.jjg.teacher.ui.widget.SafeAlertBuilder;
import com.brinotro.jjg.teacher.ui.widget.TitleActionBar;
import com.brinotro.jjg.teacher.ui.widget.TitleAlignment;
import com.brinotro.jjg.teacher.ui.widget.TitleAlignmentListener;
import com.brinotro.jjg.teacher.ui.widget.emotion.MemberGrid;

import java.util.ArrayList;
import java.util.List;

public class ChatSettingActivity extends BaseActivity implements TitleAlignmentListener {

	String userId;
	User user;
	String chatId;
	Chat chat;
	/**
	 * Starts true, so the first onResume for a chat id requests the chat from the server; onResume
	 * reloads from ChatDao only after this has become false.
	 */
	boolean initialized = true;

	/**
	 * Sent by openContactSelect and matched in onActivityResult.
	 */
	private static final int REQUEST_CONTACT_SELECT = 41;

	private boolean isOwner = false;
	/**
	 * True when the screen was opened for a single user, but onActivityResult also sets it after a
	 * chat is picked, so from then on it marks "return the chat id on back" rather than "user
	 * only".
	 */
	boolean hasUserExtra = false;
	private boolean isTeamChat = false;

	EditText nameEdit;
	TitleActionBar titleBar;
	MemberGrid settingsView;

	private Button actionButton;
	private View nameContainer;
	private ScrollView scrollView;
	private ViewGroup container;

	public Handler handler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.settings_view);
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			isTeamChat = bundle.getBoolean("com.brinotro.jjg.jia.jjgteam", false);
			
			// The same String extra carries a user id when this flag is set and a chat id
			// otherwise.
			hasUserExtra = bundle.getBoolean("com.brinotro.jjg.teacher.flag");
			if (hasUserExtra) {
				userId = bundle.getString("com.brinotro.jjg.teacher.String");
				user = UserDao.getUser(userId);
			} else {
				chatId = bundle.getString("com.brinotro.jjg.teacher.String");
				chat = ChatDao.findById(chatId);
				// An unknown chat id closes the screen at once; the return skips all view setup.
				if (chat == null) {
					finish();
					return;
				}
				// Ownership is passed to MemberGrid and later refreshed in onResume through
				// setShowEditButton.
				isOwner = chat.ownerId.equals(AccountDao.getCurrentNum());
			}
		}

		// Only type 1 chats append the member count, e.g. the base title plus the appended format
		// filled with 5; without a chat, or for other types, the base title stands alone.
		if (chat != null && chat.type == 1) {
			defaultTitle = getResources().getString(R.string.all_group_base_title)
					+ String.format(getResources().getString(R.string.all_group_appen_title), chat.getMembers().size());
		} else {
			defaultTitle = getResources().getString(R.string.all_group_base_title);
		}

		titleBar = (TitleActionBar) findViewById(R.id.titles);
		titleBar.setOnActionListener(this);
		titleBar.setTitleBar(3, getResources().getString(R.string.chat_info), titlePicId, defaultTitle, null);

		nameContainer = findViewById(R.id.nameContainer);
		nameContainer.setOnTouchListener(new ChatSettingTouchListener(this));
		View editView = findViewById(R.id.edit);
		TextView textView = (TextView) editView.findViewById(R.id.title);
		textView.setText(R.string.group_name);
		nameEdit = (EditText) editView.findViewById(R.id.name);
		nameEdit.setOnFocusChangeListener(new ChatSettingFocusListener(this));

		actionButton = (Button) findViewById(R.id.actionButton);
		actionButton.setOnClickListener(new ChatSettingClickListener(this));

		scrollView = (ScrollView) findViewById(R.id.scrollView1);
		scrollView.setOnTouchListener(new ChatSettingTouchListener2(this, (byte) 0));

		container = (ViewGroup) findViewById(R.id.container);
		// Receives isOwner as known now; for a chat id it may change in onResume.
		settingsView = new MemberGrid(this, this, container, isOwner, isTeamChat);
	}

	@Override
	protected void onResume() {
		super.onResume();

		if (chatId != null) {
			// Later resumes reload the chat from the local store, then rebuild the grid, title and
			// views.
			if (!initialized) {
				chat = ChatDao.findById(chatId);
				if (chat != null) {
					isOwner = chat.ownerId.equals(AccountDao.getCurrentNum());
					settingsView.setShowEditButton(isOwner);
					// A type 0 chat shows only the other party, as a one-member list.
					if (chat.type == 0) {
						List<User> members = new ArrayList<User>();
						members.add(chat.getOther());
						settingsView.setMembers(members);
					} else {
						settingsView.setMembers(chat.getMembers());
					}
				}
				if (chat != null && chat.type == 1) {
					defaultTitle = getResources().getString(R.string.all_group_base_title)
							+ String.format(getResources().getString(R.string.all_group_appen_title), chat.getMembers()
									.size());
				} else {
					defaultTitle = getResources().getString(R.string.all_group_base_title);
				}
				titleBar.setMiddleText(defaultTitle);
				updateViews();
				initialized = false;
			} else {
				if (chatId != null) {
					// First resume for a chat id: the chat is requested from the server and the
					// result goes to ChatSettingLoadCallback.
					TaskHandle handle = TaskRunner.run(ChatRequest.getChat(chatId), new ChatSettingLoadCallback(this));
					addThread(handle);
				}
			}
		} else {
			// A team-chat user not found locally is fetched as a member profile behind a wait
			// dialog.
			if (isTeamChat && hasUserExtra && user == null) {
				TaskHandle handle = TaskRunner.run(GroupRequest.fetchMemberProfile(userId),
						new ChatSettingSaveCallback(this));
				addThread(handle);
				runTaskWithDialog(R.string.please_wait, handle);
			} else {
				// Otherwise the grid shows just this one user.
				List<User> members = new ArrayList<User>();
				members.add(user);
				settingsView.setMembers(members);
				updateViews();
				initialized = false;
			}
		}
	}

	@Override
	public void onBackPressed() {
		// Only non-type-0 chats have an editable name; every other case simply goes back.
		if (chat != null && chat.type != 0) {
			String name = nameEdit.getText().toString();
			if (name == null || name.equals(chat.name)) {
				// For a user-opened screen, the caller gets RESULT_OK with the chat id when a chat
				// was picked via onActivityResult, else RESULT_CANCELED.
				if (hasUserExtra) {
					Intent intent = new Intent();
					intent.putExtra("com.brinotro.jjg.teacher.String", chatId);
					if (chatId != null) {
						setResult(RESULT_OK, intent);
					} else {
						setResult(RESULT_CANCELED, intent);
					}
				}
				super.onBackPressed();
			} else {
				// A changed name is saved on the server behind a dialog, and super.onBackPressed
				// is not called on this path.
				if (chatId != null) {
					TaskHandle handle = TaskRunner.run(ChatRequest.renameChat(chatId, name),
							new ChatSettingSaveCallback2(this));
					addThread(handle);
					runTaskWithDialog(R.string.saving, handle);
				}
			}
		} else {
			super.onBackPressed();
		}
	}

	/**
	 * The name row is shown only for group chats, with the stored name rendered with emoji spans
	 * or a hint when it is empty; the action button is hidden without a chat and reads delete for
	 * type 0 or exit otherwise.
	 */
	final void updateViews() {
		if (chat != null && chat.type != 0) {
			nameContainer.setVisibility(View.VISIBLE);
			if (chat.name != null && chat.name.length() > 0) {
				EmojiSpanHelper.setEmojiText(nameEdit, chat.name);
			} else {
				nameEdit.setHint(R.string.group_chat_none_name_hint);
			}
		} else {
			nameContainer.setVisibility(View.GONE);
		}

		if (chat == null) {
			actionButton.setVisibility(View.GONE);
		} else {
			actionButton.setVisibility(View.VISIBLE);
			if (chat.type == 0) {
				actionButton.setText(R.string.delete_chat);
			} else {
				actionButton.setText(R.string.exit_chat);
			}
		}
	}

	public final void hideKeyboard() {
		// nameContainer and nameEdit are assigned together in onCreate, so a null container means
		// the views were never built, as after finishing for a missing chat.
		if (nameContainer == null)
			return;
		InputMethodManager imm = (InputMethodManager) nameEdit.getContext().getSystemService(INPUT_METHOD_SERVICE);
		if (imm != null && imm.isActive()) {
			imm.hideSoftInputFromWindow(nameEdit.getWindowToken(), 0);
		}
	}

	@Override
	public final void onAlignmentChanged(TitleAlignment alignment) {
		switch (alignment) {
		case LEFT:
			onBackPressed();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case REQUEST_CONTACT_SELECT:
				if (data != null) {
					String id = data.getStringExtra("com.brinotro.jjg.teacher.String");
					// A "forbid" result is passed straight back to this screen's caller with
					// RESULT_OK and the screen closes.
					if (id.equals("forbid")) {
						Intent intent = new Intent();
						intent.putExtra("com.brinotro.jjg.teacher.String", "forbid");
						setResult(RESULT_OK, intent);
						finish();
						return;

					} else {
						// Any other id becomes the chat this screen shows, and the flag makes a
						// later back press return it.
						chatId = id;
						chat = ChatDao.findById(chatId);
						hasUserExtra = true;
					}
				}
				break;
			default:
				break;
			}
		}
	}

	public final void openContactSelect() {
		Intent intent = new Intent(this, ContactSelectActivity.class);
		// In user mode the contact picker gets the user's num and Type true; otherwise it gets the
		// chat id and Type false.
		intent.putExtra("com.brinotro.jjg.teacher.flag", 2);
		if (hasUserExtra && user != null) {
			// Uses the user only when one is loaded. Note that
			// onActivityResult also sets the flag after a chat is picked.
			intent.putExtra("com.brinotro.jjg.teacher.String", user.num);
			intent.putExtra("com.brinotro.jjg.teacher.Type", true);
		} else {
			intent.putExtra("com.brinotro.jjg.teacher.String", chatId);
			intent.putExtra("com.brinotro.jjg.teacher.Type", false);
		}
		startForResultWithTitle(intent, REQUEST_CONTACT_SELECT, defaultTitle);
	}

	/**
	 * Removes the given user from the current chat on the server behind a wait dialog; nothing
	 * happens without a chat id.
	 */
	public final void sendMessage(String userId) {
		if (chatId != null) {
			TaskHandle handle = TaskRunner.run(ChatRequest.removeChatUser(chatId, userId),
					new ChatSettingRefreshCallback(this));
			addThread(handle);
			runTaskWithDialog(R.string.please_wait, handle);

		}
	}

	// Asks for confirmation before deleting a single chat or leaving a group chat
	void showQuitDialog() {
		if (chat != null) {
			// The confirmation text depends on the type: delete for a type 0 chat, quit for
			// groups.
			int messageId = chat.type == 0 ? R.string.chat_delete_confirm : R.string.chat_quit_confirm;
			new SafeAlertBuilder(this).setMessage(messageId)
					.setNeutralButton(R.string.confirm, new ChatSettingClearListener(this))
					.setNegativeButton(R.string.cancel, new ChatSettingDismissListener(this)).show();
		}
	}

	/**
	 * Sends the same delete request for both chat types; ChatDeleteResultCallback receives the
	 * result.
	 */
	void quitChat() {
		TaskHandle handle = TaskRunner.run(ChatRequest.deleteChat(chatId), new ChatDeleteResultCallback(this));
		addThread(handle);
		runTaskWithDialog(R.string.please_wait, handle);
	}

}
