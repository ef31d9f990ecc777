/*
 * Shows a user's profile from local storage: name, note, user number, location and signature, plus
 * a button for sending them a message. onCreate closes the screen when extras are missing or the
 * user cannot be found, then fills every row. It decides between the message button and the
 * deleted-user tip, and starts a background member-profile fetch handled by
 * UserProfileLoadCallback. onResume redraws the avatar each time the screen returns. openChat is
 * the helper that listener classes use to open ChatActivity.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brinotro.jjg.teacher.R;
import com.brinotro.jjg.teacher.dao.AreaDao;
import com.brinotro.jjg.teacher.dao.UserDao;
import com.brinotro.jjg.teacher.entity.Area;
import com.brinotro.jjg.teacher.entity.User;
import com.brinotro.jjg.teacher.media.ImageLoader;
import com.brinotro.jjg.teacher.request.GroupRequest;
import com.brinotro.jjg.teacher.task.runner.TaskHandle;
import com.brinotro.jjg.teacher.task.runner.TaskRunner;
import com.brinotro.jjg.teacher.ui.BaseActivity;
import com.brinotro.jjg.teacher.ui.emoji.EmojiSpanHelper;
import com.brinotro.jjg.teacher.ui.widget.KTextView;
import com.brinotro.jjg.teacher.ui.widget.TitleActionBar;

public class UserProfileActivity extends BaseActivity {
	String userId;
	User user;
	/**
	 * Set from an intent extra. When true it hides the note title, the message button and the
	 * deleted tip.
	 */
	boolean teamMode = false;

	// Opens the chat with the given user
	static void openChat(UserProfileActivity activity, String chatUserId, boolean flag) {
		Intent intent = new Intent(activity, ChatActivity.class);
		intent.putExtra("com.brinotro.jjg.teacher.String", chatUserId);
		intent.putExtra("com.brinotro.jjg.teacher.flag", flag);
		// The chat screen is opened with this profile's title, which onCreate sets to the user's
		// display name.
		activity.startActivityWithTitle(intent, activity.defaultTitle, 0);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_profile);
		Bundle extras = getIntent().getExtras();
		if (extras == null) {
			finish();
			return;
		}
		teamMode = extras.getBoolean("com.brinotro.jjg.jia.jjgteam", false); 
		userId = extras.getString("com.brinotro.jjg.teacher.String");
		// A missing String extra or an unknown id both give a null user, which closes the screen
		// below.
		user = UserDao.getUser(userId);
		if (user == null) {
			finish();
			return;
		}
		defaultTitle = user.getDisplayName();
		TitleActionBar titleBar = (TitleActionBar) findViewById(R.id.profileActionBar);
		// title and titlePicId are fields inherited from the base activity, not values set on this
		// screen.
		titleBar.setTitleBar(3, title, titlePicId, defaultTitle, null);
		titleBar.setOnActionListener(new UserProfileBackListener(this));
		ImageView avatarView = (ImageView) findViewById(R.id.avaterImg);
		avatarView.setOnClickListener(new UserProfileIconClickListener(this));
		TextView nameTitleView = (TextView) findViewById(R.id.nameTitle);
		TextView nameView = (TextView) findViewById(R.id.username);
		nameTitleView.setText(getString(R.string.name));
		EmojiSpanHelper.setEmojiText(nameView, user.getDisplayName());
		TextView titleV = (TextView) findViewById(R.id.gradeTitle);
		TextView gradeV = (TextView) findViewById(R.id.grade);
		titleV.setText(getString(R.string.note));
		EmojiSpanHelper.setEmojiText(gradeV, user.memo);
		TextView masterNumViewTitle = (TextView) findViewById(R.id.masterNumTitle);
		TextView masterNumView = (TextView) findViewById(R.id.masterNum);
		masterNumViewTitle.setText(getString(R.string.usernum));
		masterNumView.setText(user.num);
		// Only the note's title label is hidden in team mode; the note text itself was still
		// filled in above.
		if (teamMode) {
			titleV.setVisibility(View.GONE);
		} else {
			titleV.setVisibility(View.VISIBLE);
		}
		// The location is built only when both the user's area and its parent area are found. It
		// is the parent name followed directly by the area name with no separator; a parent
		// "North" and an area "Lake" give "NorthLake". In every other case it stays null.
		String cityString = null;
		Area area = AreaDao.findByCode(user.city);
		if (area != null && area.pcode != null && area.pcode.length() != 0) {
			Area area2 = AreaDao.findByCode(area.pcode);
			if (area2 != null && area2.name != null && area2.name.length() != 0) {
				cityString = area2.name + area.name;
			}
		}

		// Signature text may contain emoji, so only that row goes through the emoji helper. A null
		// or empty value leaves a row's content view as the layout set it.
		setInfoRow(R.id.city, R.string.userLocation, cityString, false);
		setInfoRow(R.id.summary, R.string.usersig, user.sig, true);

		RelativeLayout mBtnLayout = (RelativeLayout) findViewById(R.id.sendMessageBtn);
		KTextView deletedTip = (KTextView) findViewById(R.id.deletedTip);
		// Own profile or team mode hides both views. Otherwise a deleted user (deleted > 0) shows
		// the tip instead of the button, and only an active user gets a clickable message button.
		if (user.isSelf() || teamMode) {
			mBtnLayout.setVisibility(View.GONE);
			deletedTip.setVisibility(View.GONE);
		} else {
			if (user.deleted > 0) {
				mBtnLayout.setVisibility(View.GONE);
				deletedTip.setVisibility(View.VISIBLE);
			} else {
				mBtnLayout.setVisibility(View.VISIBLE);
				deletedTip.setVisibility(View.GONE);
				mBtnLayout.setOnClickListener(new UserProfileMessageClickListener(this));
			}

		}
		// This runs without a progress dialog, so the profile stays usable while the fresh data is
		// fetched.
		TaskHandle request = TaskRunner.run(GroupRequest.fetchMemberProfile(userId), new UserProfileLoadCallback(this));
		addThread(request);
	}

	@Override
	protected void onResume() { 
		super.onResume();
		// The avatar is reloaded on every resume, so a change made on another screen shows after
		// returning.
		ImageLoader.displayUserIcon((ImageView) findViewById(R.id.avaterImg), this, user);
	}

	/**
	 * Each row layout must contain child views with ids title and content. The title is always
	 * set, while the content is written only for non-empty text.
	 */
	private void setInfoRow(int rowId, int titleId, String content, boolean emoji) {
		String title = getResources().getString(titleId);
		View row = findViewById(rowId);
		TextView titleView = ((TextView) row.findViewById(R.id.title));
		titleView.setText(title);
		TextView contentView = ((TextView) row.findViewById(R.id.content));
		if (content != null && content.length() != 0) {
			if (emoji) {
				EmojiSpanHelper.setEmojiText(contentView, content);
			} else {
				contentView.setText(content);
			}
		}
	}
}
