/*
 * Shows and edits one group's settings: name, description, secret type, the disable-quit option,
 * icon and cover. It also offers rows for members and invitations, and a bottom button to close or
 * quit the group. The group arrives as a serialized intent extra and is reloaded from JgroupDao on
 * the first resume and after the photo picker returns; refreshViews then draws every row from it.
 * Pending edits live in nameInput, descInput, secretFlag and disableQuitFlag, and syncInputs
 * copies the two text boxes into the first two before any comparison or save. Which rows and
 * buttons appear depends on the current account's rights in the group.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.brinotro.jjg.teacher.JJGApp;
import com.brinotro.jjg.teacher.R;
import com.brinotro.jjg.teacher.dao.AccountDao;
import com.brinotro.jjg.teacher.dao.JgroupDao;
import com.brinotro.jjg.teacher.dao.UserDao;
import com.brinotro.jjg.teacher.entity.Jgroup;
import com.brinotro.jjg.teacher.entity.User;
import com.brinotro.jjg.teacher.media.DownloadedImageCache;
import com.brinotro.jjg.teacher.media.ImageLoader;
import com.brinotro.jjg.teacher.request.AccountApi;
import com.brinotro.jjg.teacher.request.GroupRequest;
import com.brinotro.jjg.teacher.request.PictureSize;
import com.brinotro.jjg.teacher.task.runner.TaskRunner;
import com.brinotro.jjg.teacher.ui.BaseActivity;
import com.brinotro.jjg.teacher.ui.dialog.InputDialog;
import com.brinotro.jjg.teacher.ui.emoji.EmojiSpanHelper;
import com.brinotro.jjg.teacher.ui.widget.SafeAlertBuilder;
import com.brinotro.jjg.teacher.ui.widget.TitleActionBar;

public class GroupEditActivity extends BaseActivity {
	private ImageView arrowView;// 下拉箭头
	TextView bottomButton;// 底部按钮键
	/**
	 * Account number captured when the activity object is built; every rights check below compares
	 * it against the group.
	 */
	String currentNum = AccountDao.getCurrentNum();
	/**
	 * Set in onCreate so the first onResume rereads the group from the local store; cleared after
	 * that reload.
	 */
	boolean forceReloadFlag;// 强制更新标志
	Jgroup group;// 群组对象
	EditText nameEdit;// 组名编辑框
	private TextView nameText;// 组名
	private ImageView iconImageView = null;
	private ImageView coverImageView = null;
	/**
	 * Pending text edits; stay null until syncInputs or refreshViews fills them, and a blank value
	 * counts as unchanged.
	 */
	String nameInput;
	String descInput;
	EditText descEdit;// 描述编辑框
	InputDialog confirmDialog;
	private TextView typeText;
	private static String typeOnText = null;
	private static String typeOffText = null;
	/**
	 * Pending disable-quit choice; null until refreshViews seeds it from the group, so unsaved
	 * toggles survive a redraw.
	 */
	Boolean disableQuitFlag;
	private TextView disableQuitText;
	private static String quitOnText = null;
	private static String quitOffText = null;
	static String[] typeOptionStrings = null;
	static {
		// Loaded once at class load from the app context, so that context must exist before this
		// class is first used; index 0 is the off label and index 1 the on label.
		String[] ts = JJGApp.appContext.getResources().getStringArray(R.array.jgroup_type_names);
		typeOffText = ts[0];
		typeOnText = ts[1];
		
		typeOptionStrings = ts;
	}
	static String[] quitOptionStrings = null;
	static {
		// Same layout as the type labels: entry 0 is shown when quitting is allowed and entry 1
		// when it is disabled.
		String[] ts = JJGApp.appContext.getResources().getStringArray(R.array.group_edit_quit_texts);
		quitOffText = ts[0];
		quitOnText = ts[1];
		
		quitOptionStrings = ts;
	}

	// sends only the values that differ from the stored group
	void saveChanges() {
		// Null means the secret setting is not sent.
		Boolean secret = null;
		// Reads the edit boxes first so the comparisons below see what the user typed, not stale
		// values.
		syncInputs();
		Boolean disableQuit = group.disableQuit;
		String name;
		// A blank or unchanged name becomes null and is left out of the request; for example,
		// stored "Math" with input "Math" sends null, while input "Math A" sends "Math A". A blank
		// box therefore cannot clear the name.
		if (nameInput != null && nameInput.length() > 0 && !nameInput.equals(group.name)) {
			name = nameInput;
		} else {
			name = null;
		}
		String desc;
		if (descInput != null && descInput.length() > 0 && !descInput.equals(group.desc)) {
			desc = descInput;
		} else {
			desc = null;
		}
		if (secretFlag.booleanValue() != group.secret) {
			secret = secretFlag;
		}
		if (disableQuitFlag.booleanValue() != group.disableQuit) {
			disableQuit = disableQuitFlag;
		}
		if (name == null && desc == null && secret == null && disableQuit == null) {
			finish();
		} else {
			// The request runs in the background and its result goes to the callback built with
			// this activity.
			TaskRunner.run(AccountApi.updateGroup(group.num, name, desc, secret, disableQuit),
					new GroupEditResultCallback(this));
		}
	}

	void openPhotoGrid(int type) {
		Intent intent = new Intent(this, PhotoGridActivity.class);
		// Only 0 is passed as 0; any other value is sent as 1.
		if (type == 0) {
			intent.putExtra("com.brinotro.jjg.teacher.Type", 0);
		} else {
			intent.putExtra("com.brinotro.jjg.teacher.Type", 1);
		}
		intent.putExtra("com.brinotro.jjg.teacher.String", group.num);
		// Request code 25 is the one onActivityResult answers by reloading the group.
		startForResultWithTitle(intent, 25, defaultTitle);
	}

	void closeGroup(String input) {
		TaskRunner.run(GroupRequest.closeGroup(group.num, input), new GroupEditFailureCallback(this));
	}

	void confirmCloseGroup() {
		// If the current account may not close the group, the bottom button is hidden and a long
		// toast explains why, instead of showing the confirm dialog.
		if (!group.isOkToCloseGroup(currentNum)) {
			bottomButton.setVisibility(View.GONE);
			showToast(R.string.group_close_not_allowed, Toast.LENGTH_LONG);
		} else {
			// The input dialog built in onCreate collects the text passed on to closeGroup.
			confirmDialog.show2();
		}
	}

	void confirmQuitGroup() {
		// Without quit rights the button is simply hidden; no dialog or message is shown.
		if (!group.isOkToQuit(currentNum)) {
			bottomButton.setVisibility(View.GONE);
		} else {
			new SafeAlertBuilder(this)
					.setTitle(R.string.group_quit_title)
					.setMessage(R.string.group_quit_message)
					.setPositiveButton(R.string.ok, new GroupEditConfirmDialogListener(this))
					.setNegativeButton(R.string.cancel, new GroupEditCancelDialogListener(this))
					.show();
		}
	}

	void quitGroup() {
		TaskRunner.run(GroupRequest.exitGroup(group), new GroupEditErrorCallback(this));
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.group_edit);
		forceReloadFlag = true;
		// The group is required; with no extra the activity shows a toast and finishes, and the
		// early return leaves every view field unset.
		group = (Jgroup) getIntent().getSerializableExtra("com.brinotro.jjg.teacher.Object");
		if (group == null) {
			Toast.makeText(this, "No group passed", Toast.LENGTH_LONG).show();
			finish();
			return;
		}
		defaultTitle = group.getDisplayName();
		TitleActionBar tab = (TitleActionBar) findViewById(R.id.title_bar);
		tab.setTitleBar(1, title, titlePicId, defaultTitle, getString(R.string.group_detail_menu));
		tab.setOnActionListener(new GroupEditTopBarListener(this));	
		
		// Built once here and reused each time a close is confirmed.
		confirmDialog = new InputDialog(GroupEditActivity.this, getString(R.string.group_close_title), getString(R.string.group_close_hint), new GroupEditNameCallback(this));
		final View groupName = findViewById(R.id.group_name);
		TextView tv = (TextView) groupName.findViewById(R.id.left_text);
		tv.setText(R.string.group_name);
		// arrowView is reassigned for each row below, so after onCreate it refers only to the last
		// arrow set.
		arrowView = (ImageView) groupName.findViewById(R.id.right_arrow);
		arrowView.setVisibility(View.VISIBLE);
		nameText = (TextView) groupName.findViewById(R.id.right_text);
		nameText.setVisibility(View.GONE);
		nameEdit = (EditText) groupName.findViewById(R.id.center_input);
		nameEdit.setHint(R.string.group_name_hint);
		groupName.setOnClickListener(new GroupEditFocusKeyboardListener(this));
		// group number
		final View groupNum = findViewById(R.id.group_num);
		tv = (TextView) groupNum.findViewById(R.id.left_text);
		tv.setText(R.string.group_num);
		numText = (TextView) groupNum.findViewById(R.id.right_text);
		// owner
		final View groupOwner = findViewById(R.id.group_owner);
		tv = (TextView) groupOwner.findViewById(R.id.left_text);
		tv.setText(R.string.group_owner);
		ownerText = (TextView) groupOwner.findViewById(R.id.right_text);
		
		//icon
		final View groupIcon = findViewById(R.id.group_icon);
		tv = (TextView) groupIcon.findViewById(R.id.buddy_nick);
		tv.setText(R.string.group_icon);
		iconImageView = (ImageView) groupIcon.findViewById(R.id.buddy_icon);
		arrowView = (ImageView) groupIcon.findViewById(R.id.right_arrow);
		arrowView.setVisibility(View.VISIBLE);
		groupIcon.setOnClickListener(new GroupEditOpenTabZeroListener(this));
		
		//cover
		final View groupCover = findViewById(R.id.group_cover);
		tv = (TextView) groupCover.findViewById(R.id.buddy_nick);
		tv.setText(R.string.group_cover);
		coverImageView = (ImageView) groupCover.findViewById(R.id.buddy_icon);
		arrowView = (ImageView) groupCover.findViewById(R.id.right_arrow);
		arrowView.setVisibility(View.VISIBLE);
		groupCover.setOnClickListener(new GroupEditOpenTabOneListener(this));
		//members
		final View memberManage = findViewById(R.id.group_members);
		tv = (TextView) memberManage.findViewById(R.id.left_text);
		tv.setText(R.string.group_members);
		memberManage.setOnClickListener(new GroupEditMemberManageClickListener(this));	
		
		// The invite, waiting-list and invitee rows are wired only for accounts that may add
		// users; otherwise the whole area is hidden and joinerCountText stays null, which
		// refreshViews checks.
		if(group.isOkToAddUser(currentNum)) {
			final View inviteButton = findViewById(R.id.invite);
			tv = (TextView) inviteButton.findViewById(R.id.left_text);
			tv.setText(R.string.group_invite);
			inviteButton.setOnClickListener(new GroupEditInviteClickListener(this));
			final View waitingListButton = findViewById(R.id.waitling_list);
			tv = (TextView) waitingListButton.findViewById(R.id.left_text);
			tv.setText(R.string.group_waitinglist);
			joinerCountText = (TextView) waitingListButton.findViewById(R.id.right_count);		
			waitingListButton.setOnClickListener(new GroupEditWaitingClickListener(this));
			final View inviteeListButton = findViewById(R.id.invitee_list);
			tv = (TextView) inviteeListButton.findViewById(R.id.left_text);
			tv.setText(R.string.group_inviteelist);
			inviteeListButton.setOnClickListener(new GroupEditInviteeClickListener(this));
		} else {
			findViewById(R.id.invite_area).setVisibility(View.GONE);
		}
		// secret
		final View groupSecret = findViewById(R.id.group_secret);
		tv = (TextView) groupSecret.findViewById(R.id.left_text);
		tv.setText(R.string.group_secret);
		typeText = (TextView) groupSecret.findViewById(R.id.right_state);
		groupSecret.setOnClickListener(new GroupEditTypePickerListener(this));		
		// The disable-quit row exists only for the owner, which matches the owner check in
		// updateDisableQuit.
		if(group.isOwner(AccountDao.getCurrentNum())){
			final View quitButton = findViewById(R.id.disable_quit);
			tv = (TextView) quitButton.findViewById(R.id.left_text);
			tv.setText(R.string.group_quit);
			disableQuitText = (TextView) quitButton.findViewById(R.id.right_state);
			quitButton.setOnClickListener(new GroupEditSecondPickerListener(this));
		} else {
			findViewById(R.id.disable_quit_area).setVisibility(View.GONE);
		}
		//info
		final View groupInfo = findViewById(R.id.group_info);
		tv = (TextView) groupInfo.findViewById(R.id.left_text);
		tv.setText(R.string.group_description);
		groupInfo.findViewById(R.id.right_text).setVisibility(View.GONE);
		descEdit = (EditText) groupInfo.findViewById(R.id.center_input);
		descEdit.setVisibility(View.VISIBLE);
		descEdit.setHint(R.string.group_description_hint);
		// Limits the description box to 70 characters.
		descEdit.setFilters(new InputFilter[] {new InputFilter.LengthFilter(70)});
		arrowView = (ImageView) groupInfo.findViewById(R.id.right_arrow);
		arrowView.setVisibility(View.VISIBLE);
		groupInfo.setOnClickListener(new GroupEditShowKeyboardListener(this));
		// exit
		bottomButton = (TextView) findViewById(R.id.bottom_button);
		// Close takes precedence over quit: an account allowed to close the group never sees the
		// quit button.
		if (group.isOkToCloseGroup(currentNum)) {
			bottomButton.setVisibility(View.VISIBLE);
			bottomButton.setText(R.string.group_edit_close);
			bottomButton.setOnClickListener(new GroupEditRefreshClickListener(this));
		} else if (group.isOkToQuit(currentNum)) {
			bottomButton.setVisibility(View.VISIBLE);
			bottomButton.setText(R.string.group_quit);
			bottomButton.setOnClickListener(new GroupEditSaveClickListener(this));
		} else {
			bottomButton.setVisibility(View.GONE);
		}
		
		// Fills every row at once; onResume draws them again.
		refreshViews();
	}

	private TextView numText;
	private TextView ownerText;

	@Override
	public void onResume() {
		super.onResume();
		// Reloads only once per flag set, then redraws from the current pending values on every
		// resume.
		if (forceReloadFlag) {
			reloadGroup();
			forceReloadFlag = false;
		}
		refreshViews();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Captures the live text before saving so the restored screen shows what the user typed.
		syncInputs();
		outState.putString("com.brinotro.jjg.group_edit.name", nameInput);
		outState.putString("com.brinotro.jjg.group_edit.desc", descInput);
		outState.putBoolean("com.brinotro.jjg.group_edit.secret", secretFlag);
		outState.putSerializable("com.brinotro.jjg.group_edit.group_obj", group);
		outState.putBoolean("com.brinotro.jjg.group_edit.disable.quit", disableQuitFlag);
	}

	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// Restores the group and pending values; the following onResume and refreshViews keep the
		// non-blank inputs instead of overwriting them from the group.
		group = (Jgroup) savedInstanceState.getSerializable("com.brinotro.jjg.group_edit.group_obj");
		nameInput = savedInstanceState.getString("com.brinotro.jjg.group_edit.name");
		descInput = savedInstanceState.getString("com.brinotro.jjg.group_edit.desc");
		secretFlag = savedInstanceState.getBoolean("com.brinotro.jjg.group_edit.secret");
		disableQuitFlag = savedInstanceState.getBoolean("com.brinotro.jjg.group_edit.disable.quit");
	}

	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(R.anim.open_enter, R.anim.open_exit);
	}

	@Override
	public void onBackPressed() {
		syncInputs();
		// Leaves at once when nothing differs from the group, with blank text counting as
		// unchanged; otherwise asks before discarding.
		if ((nameInput == null || nameInput.length() <= 0 || nameInput.equals(group.name))
				&& (descInput == null || descInput.length() <= 0 || descInput.equals(group.desc))
				&& secretFlag == group.secret
				&& disableQuitFlag == group.disableQuit) {
			finish();
			return;
		}
		new SafeAlertBuilder(this)
				.setTitle(R.string.group_edit_save_data_notice)
				.setPositiveButton(R.string.ok, new GroupEditFinishDialogListener(this))
				.setNegativeButton(R.string.cancel, new GroupEditDismissListener(this))
				.show();
	}
	
	private TextView joinerCountText;

	Boolean secretFlag;
	private void reloadGroup() {
		// Keeps the current group when the local store has no record for this number.
		Jgroup jgroup = JgroupDao.findJgroup((group.num));
		if(jgroup != null){
			group = jgroup;
		}
	}

	/**
	 * Must run before reading nameInput or descInput for a comparison, since the boxes are not
	 * watched as the user types.
	 */
	final void syncInputs() {
		nameInput = nameEdit.getText().toString();
		descInput = descEdit.getText().toString();
	}

	private void refreshViews() {
		// 初始化无用户信息
		if (nameInput == null || nameInput.length() <= 0) nameInput = group.name;
		if (descInput == null || descInput.length() <= 0) descInput = group.desc;
		if (secretFlag == null) secretFlag = group.secret;
		if(disableQuitFlag == null) disableQuitFlag=group.disableQuit;

		// Accounts that may rename get the edit box; others see read-only text and the edit box is
		// cleared, so syncInputs reads an empty name, which saveChanges treats as unchanged.
		if (group.isOkToRename(currentNum)) {
			nameEdit.setVisibility(View.VISIBLE);
			nameText.setVisibility(View.GONE);
			EmojiSpanHelper.setEmojiText(nameEdit, nameInput);
		} else {
			nameEdit.setVisibility(View.GONE);
			nameText.setVisibility(View.VISIBLE);
			nameEdit.setText("");
			EmojiSpanHelper.setEmojiText(nameText, group.getName());
		}
		numText.setText(group.num);
		// Owner name is looked up in the local user store by the group's owner number.
		User user = UserDao.getUser(group.owner);
		EmojiSpanHelper.setEmojiText(ownerText, user.getDisplayName());

		ImageLoader.displayClearingPlaceholder(
				DownloadedImageCache.getInstance(), 
				group.icon, 
				PictureSize.THUMBNAIL, 
				iconImageView, 
				this, 
				true);
		ImageLoader.displayClearingPlaceholder(DownloadedImageCache.getInstance(), 
				group.cover, PictureSize.THUMBNAIL, coverImageView, this, false);
		
		// joinerCountText exists only when the invite area was set up; the count is shown only
		// when above zero.
		if (joinerCountText != null){
			if(group.joinerCount > 0) {
				joinerCountText.setText(String.valueOf(group.joinerCount));
				joinerCountText.setVisibility(View.VISIBLE);
			} else {
				joinerCountText.setVisibility(View.GONE);
			}
		}
		
		// Shows both flags from their current values, keeping unsaved toggles.
		updateSecret(secretFlag);
		updateDisableQuit(disableQuitFlag);
		EmojiSpanHelper.setEmojiText(descEdit, descInput);
	}

	void updateSecret(boolean secret) {
		this.secretFlag = secret;
		// true picks the second label (typeOnText) and false the first.
		typeText.setText(typeOptionStrings[(secret ? 1 : 0)]);
	}
	
	void updateDisableQuit(boolean disableQuit) {
		// Non-owners return before anything changes, so disableQuitFlag keeps its current value
		// for them.
		if (!group.isOwner(AccountDao.getCurrentNum()))
			return;
		disableQuitFlag = disableQuit;
		// Looks the label up again when it is still unset, taking it from the same row as
		// onCreate.
		if (disableQuitText == null) {
			final View group_disableQuit = findViewById(R.id.disable_quit);
			disableQuitText = (TextView) group_disableQuit.findViewById(R.id.right_state);
		}
		disableQuitText.setText(quitOptionStrings[(disableQuit ? 1 : 0)]);
	}

	@Override
	protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		// Code 25 is the photo picker request, so the group is reread to pick up a new icon or
		// cover; onResume redraws afterwards.
		if (requestCode == 25) {
			reloadGroup();
		} else {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

}
