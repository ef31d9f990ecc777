/*
 * Shows a group's profile and the one or two membership actions the current user can take on it.
 * onCreate takes the group from the intent and replaces it with the local copy when one exists. It
 * derives operationState from the group's status and the accepted flag, then labels the buttons
 * from that state. Unless the offline flag is set, it also starts a fetch of the user's groups.
 * onResume fills the detail views from the group field on each resume, and finish returns
 * pendingOperation and the group number to the caller.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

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
import com.brinotro.jjg.teacher.ui.emoji.EmojiSpanHelper;
import com.brinotro.jjg.teacher.ui.widget.SafeAlertBuilder;
import com.brinotro.jjg.teacher.ui.widget.TitleActionBar;

/** 
 * 显示群的信息的Activity
 * 传入参数：
 * 	com.brinotro.jjg.teacher.Object: 群对象, not <code>null</code>.
 * 	com.brinotro.jjg.teacher.flag: 为true时不从网络获取数据
 */
public class GroupProfileActivity extends BaseActivity {

	/**
	 * Set in onCreate and read by every static helper and view method below.
	 */
	Jgroup group;
	private TextView primaryButton, secondaryButton;
	private TextView privacyView, descView;
	private ImageView avatarView;
	private TextView nameLabelView, numberLabelView, ownerLabelView;
	private TextView nameView, numberView, ownerView;
	
	/**
	 * Chosen by computeOperationState or markAcceptedJoint; updateActionButtons turns it into
	 * button text and visibility.
	 */
	int operationState = NO_OPERATION; 
	/**
	 * Saved across recreation and returned to the caller in finish.
	 */
	int pendingOperation = NO_OPERATION;
	boolean accepted = false; // 加入群组后，即使本地群组对象未刷新，也显示为“已加入”。
	
	private String[] privacyLabels;
	
	private static final int NO_OPERATION = 0;
	private static final int JOIN = 1;
	private static final int CANCEL_APPLY = 2;
	private static final int ACCEPT_INVITE = 3;
	private static final int QUIT = 4;

	private static final int ACCEPTED_JOINT = 7;
	
	/**
	 * Read once, when the activity object is built, and used for every isOkToQuit check.
	 */
	String currentUserId = AccountDao.getCurrentNum();
	
	/**
	 * These static helpers act on an activity passed in. Each request is paired with a result
	 * handler tagged with its own integer code.
	 */
	static void requestJoin(GroupProfileActivity activity) {
		TaskRunner.execute(GroupRequest.joinGroup(activity.group), new GroupProfileResultHandler(activity, 1));
	}
	
	static void requestCancelApply(GroupProfileActivity activity) {
		TaskRunner.execute(GroupRequest.cancelJoin(activity.group), new GroupProfileResultHandler(activity, 2));
	}
	
	static void requestAcceptInvite(GroupProfileActivity activity) {
		TaskRunner.execute(GroupRequest.acceptInvitation(activity.group), new GroupProfileResultHandler(activity, 5));
	}
	
	/**
	 * When isOkToQuit is false, no dialog appears and nothing else happens.
	 */
	static void confirmQuit(GroupProfileActivity activity) {
		if (activity.group.isOkToQuit(activity.currentUserId)) {
			new SafeAlertBuilder(activity).setTitle(R.string.group_quit_confirm_title).setMessage(R.string.group_quit_confirm_message)
					.setPositiveButton(R.string.ok, new GroupProfileDeleteClickListener(activity)).setNegativeButton(R.string.cancel, new GroupProfileDismissListener(activity))
					.show();
		}
	}
	
	static void openTimeline(GroupProfileActivity activity) {
		Intent intent = new Intent(activity, GroupTimelineActivity.class);
		intent.putExtra("com.brinotro.jjg.teacher.Object", activity.group);
		activity.startActivity2(intent, true);
	}
	
	static void requestRejectInvite(GroupProfileActivity activity) {
		TaskRunner.execute(GroupRequest.rejectInvitation(activity.group), new GroupProfileResultHandler(activity, 6));
	}
	
	/**
	 * Returns the state it stored so a caller can use the value directly.
	 */
	static int markAcceptedJoint(GroupProfileActivity activity) {
		activity.operationState = ACCEPTED_JOINT;
		return ACCEPTED_JOINT;
	}
	
	static boolean markAccepted(GroupProfileActivity activity) {
		activity.accepted = true;
		return true;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.group_profile);
		
		group = ((Jgroup) getIntent().getSerializableExtra("com.brinotro.jjg.teacher.Object"));
		if (null == group) {
			Toast.makeText(this, "No group passed", Toast.LENGTH_LONG).show();
			this.finish();
			return;
		}
		boolean offline = getIntent().getBooleanExtra("com.brinotro.jjg.teacher.flag", false);
		
		// The local copy, when found, replaces the passed object entirely, including its status.
		Jgroup g = JgroupDao.findJgroup(group.num);
		// 本地没有该群时，状态视为未知
		if (g != null) {
			group = g;
		} else {
			// Status 0 makes computeOperationState choose JOIN.
			group.status = 0;
		}
		// populate info
		Resources res = getResources();
		privacyLabels = res.getStringArray(R.array.group_privacies);
		
		TitleActionBar titleBar = (TitleActionBar) findViewById(R.id.jjg_titlebar);
		String name = group.getDisplayName();
		titleBar.setTitleBar(3, title, titlePicId, name, null);
		titleBar.setOnActionListener(new GroupProfileToolbarListener(this));
		
		// restore operation state when resurrected
		if (savedInstanceState != null) {
			// Restored here, before computeOperationState runs, so a recreated activity that had
			// accepted shows the joined state. pendingOperation is restored only later, in
			// onRestoreInstanceState.
			accepted = savedInstanceState.getBoolean("com.brinotro.jjg.group_profile.is_accepted", false);
		}
		
		// 没有入群的，只能查看信息或申请入群；已入群的，可查看信息或者退群
		computeOperationState();
		
		avatarView = (ImageView) findViewById(R.id.group_avatar);
		
		nameLabelView = (TextView) findViewById(R.id.group_name_label);
		numberLabelView = (TextView) findViewById(R.id.group_number_label);
		ownerLabelView = (TextView) findViewById(R.id.group_owner_label);
		
		nameView = (TextView) findViewById(R.id.group_name);
		numberView = (TextView) findViewById(R.id.group_number);
		ownerView = (TextView) findViewById(R.id.group_owner);
		
		View privacyContainer = findViewById(R.id.group_privacy_show_container);
		TextView label = (TextView) privacyContainer.findViewById(R.id.header_title);
		label.setText(R.string.group_privacy_show);
		privacyView = (TextView) privacyContainer.findViewById(R.id.detail);

		View aboutContainer = findViewById(R.id.group_desc_show_container);
		label = (TextView) aboutContainer.findViewById(R.id.header_title);
		label.setText(R.string.group_about_me_show);
		label = (TextView) aboutContainer.findViewById(R.id.plus_sign);
		label.setVisibility(View.GONE); // plus sign invisible, we're not editing here
		descView = (TextView) aboutContainer.findViewById(R.id.detail);
		descView.setHint(getString(R.string.group_info_desc_hint));
		// Emoji text is set in onResume, and the hint shows while the description is empty.
		descView.setVisibility(View.VISIBLE); // always visible here
		
		primaryButton = (TextView) findViewById(R.id.group_profile_operation_primary);
		secondaryButton = (TextView) findViewById(R.id.group_profile_operation_secondary);
		primaryButton.setOnClickListener(new GroupProfileClickListener(this));
		secondaryButton.setOnClickListener(new GroupProfileEditClickListener(this));
		
		updateActionButtons();
		
		// Only when the offline flag is false does it ask the server for the user's group list,
		// handing the result to the refresh handler.
		if (!offline) {
			addThread(TaskRunner.execute(AccountApi.listMyGroups(), new GroupProfileRefreshHandler(this)));
		}
		
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Filled in onResume rather than onCreate, so each return to this screen redraws from the
		// current group field.
		ImageLoader.displayWithPlaceholder(DownloadedImageCache.getInstance(), group.icon, PictureSize.THUMBNAIL, avatarView, this, R.drawable.default_avatar, true);

		nameLabelView.setText(getString(R.string.group_name));
		EmojiSpanHelper.setEmojiText(nameView, group.getDisplayName());
		numberLabelView.setText(getString(R.string.group_identifier));
		numberView.setText(group.num);
		User user = UserDao.getUser(group.owner);
		// If the owner is not in the local user table, the owner label and name keep their layout
		// defaults.
		if (null != user) {
			ownerLabelView.setText(getString(R.string.group_owner));
			EmojiSpanHelper.setEmojiText(ownerView,  user.getDisplayName());
		}
		EmojiSpanHelper.setEmojiText(descView, group.desc);
		// For example, a secret group uses entry 1 of group_privacies, so the array needs at least
		// two entries.
		int level = group.secret ? 1 : 0;
		privacyView.setText(privacyLabels[level]);
	}
	
	/**
	 * Status 20 gives ACCEPTED_JOINT or QUIT, 10 gives ACCEPT_INVITE, 30 gives CANCEL_APPLY, 0
	 * gives JOIN, and any other value gives NO_OPERATION. For example, status 30 makes the primary
	 * button read as cancel apply.
	 */
	final void computeOperationState() {
		if (group.status == 20) {
			if (accepted) {
				operationState = ACCEPTED_JOINT;
			} else {
				// When status is 20, not accepted and isOkToQuit is false, operationState keeps
				// its previous value.
				if (group.isOkToQuit(currentUserId)) {
					operationState = QUIT; // 创建者不能退群
				}
			}
		} else if (group.status == 10) {
			operationState = ACCEPT_INVITE;
		} else if (group.status == 30) {
			operationState = CANCEL_APPLY;
		} else if (group.status == 0) {
			operationState = JOIN;
		} else {
			operationState = NO_OPERATION;
		}
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Both values must be written here to survive recreation. accepted is read back in both
		// onCreate and onRestoreInstanceState.
		outState.putInt("com.brinotro.jjg.group_profile.operation", pendingOperation);
		outState.putBoolean("com.brinotro.jjg.group_profile.is_accepted", accepted);
	}
	
	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		pendingOperation = savedInstanceState.getInt("com.brinotro.jjg.group_profile.operation", NO_OPERATION);
		accepted = savedInstanceState.getBoolean("com.brinotro.jjg.group_profile.is_accepted", false);
	}
	
	@Override
	public void finish() {
		Intent result = new Intent();
		// The caller receives the last pending operation code and the group number with RESULT_OK,
		// even when the user only backs out.
		result.putExtra("com.brinotro.jjg.teacher.Type", pendingOperation);
		result.putExtra("com.brinotro.jjg.teacher.String", group.num);
		this.setResult(RESULT_OK, result);
		super.finish();
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}
	
	final void updateActionButtons() {
		// With no operation, both buttons are hidden and no text is set.
		if (operationState == NO_OPERATION) {
			primaryButton.setVisibility(View.GONE);
			secondaryButton.setVisibility(View.GONE);
			return;
		}
		
		// Each pass first resets the shared defaults: blue background, primary shown, secondary
		// hidden. The cases below change only what differs.
		primaryButton.setBackgroundResource(R.drawable.button_blue);
		primaryButton.setVisibility(View.VISIBLE);
		secondaryButton.setVisibility(View.GONE);
		
		switch (operationState) {
		case JOIN:
			primaryButton.setText(R.string.group_join);
			break;
		case CANCEL_APPLY:
			primaryButton.setText(R.string.group_cancel_apply);
			break;
		// Only the invitation state shows the second button, used for declining.
		case ACCEPT_INVITE:
			secondaryButton.setVisibility(View.VISIBLE);
			primaryButton.setText(R.string.group_accept_invitation);
			secondaryButton.setText(R.string.group_decline_invitation);
			break;
		case QUIT:
			// Checked again here, so a QUIT state left from before hides the button when quitting
			// is not allowed.
			if (group.isOkToQuit(currentUserId)) {
				primaryButton.setBackgroundResource(R.drawable.button_red);
				primaryButton.setText(R.string.group_quit_button);
				break;
			}
			primaryButton.setVisibility(View.GONE);
			break;
		case ACCEPTED_JOINT:
			primaryButton.setText(R.string.group_enter);
			break;
		default:
			break;
		}
	}
}
