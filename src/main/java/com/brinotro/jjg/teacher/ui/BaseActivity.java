/*
 * Base for the app's plain activities, which hands progress dialogs, toasts, task tracking and
 * activity launches to a shared UiHelper. onCreate reads a title text or title image from the
 * launching intent's extras, which the start methods write under the same keys. Resume starts the
 * helper and registers the push receiver, and pause stops the helper and unregisters it, so pushes
 * are handled only in the foreground. Stop clears the helper's tracked threads. Launches use a
 * slide-left transition and back uses slide-right.
 */
package com.brinotro.jjg.teacher.ui;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Editable;
import android.text.style.ImageSpan;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.Toast;

import com.brinotro.jjg.teacher.task.runner.TaskHandle;
import com.brinotro.jjg.teacher.entity.PushNotification;
import com.brinotro.jjg.teacher.exception.AppException;
import com.brinotro.jjg.teacher.media.FlaggedThread;
import com.brinotro.jjg.teacher.request.UnreadRefresh;
import com.brinotro.jjg.teacher.ui.activity.CameraActivity;
import com.brinotro.jjg.teacher.util.Logger;
import com.brinotro.jjg.teacher.util.PushNotificationManager;
import com.brinotro.jjg.teacher.R;

public abstract class BaseActivity extends Activity implements UiController {
	
	private final UiHelper helper = new UiHelper(this);
	public Toaster toaster;
	protected int titlePicId = 0;
	protected String title;
	public String defaultTitle;
	public int cameraPicId = -1;
	
	private final BaseActivity$PushReceiver pushReceiver = new BaseActivity$PushReceiver(this);
	
	private final IntentFilter pushFilter = PushNotificationManager.createIntentFilter(10);
	
	public boolean dialogShowing = false;
	
	/**
	 * When true, back sends the user to sign-in through the helper instead of finishing.
	 */
	protected boolean taskRunning = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final Bundle b = getIntent().getExtras();
		if (b != null) {
			this.title = b.getString("com.brinotro.jjg.teacher.title");
			this.titlePicId = b.getInt("com.brinotro.jjg.teacher.title.picid");
			// A set notify flag replaces any passed title with the back label.
			if (b.getBoolean("com.brinotro.jjg.teacher.notify", false)) {
				title = getString(R.string.back_label);
			}
		}
		// no title text and no title picture: fall back to the default title image
		if ((title == null || title.length() <=0 ) && titlePicId == -1) {
			titlePicId = R.drawable.title_default_image;
		}
		// Built here rather than as a field initialiser because the toast needs the activity as a
		// context, which is usable only once the activity is attached.
		toaster = new Toaster(this);
	}
	
	@Override
	protected void onStart() {
		super.onStart();
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		// Threads registered through addThread are cleared once the activity is no longer visible.
		helper.clearThreads();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		helper.stop();
		
		// Unregistering a receiver that is not registered throws IllegalArgumentException, which
		// is ignored so an unmatched pause does not crash.
		try {
			unregisterReceiver(pushReceiver);
		} catch (final IllegalArgumentException igonre) {}
		if (getClass() != RootActivity.class) {
			try {
				com.umeng.a.a_2.a(this);
			} catch (Exception e) {
				Logger.errorWithException(e.getMessage(),e);
			}
			
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		helper.start();
		// Registered on each resume and removed on each pause, so only the foreground activity
		// gets pushes.
		registerReceiver(pushReceiver, pushFilter);
		if (getClass() != RootActivity.class) {
			try {
				com.umeng.a.a_2.b(this);
			} catch (Exception e) {
				Logger.errorWithException(e.getMessage(),e);
			}			
		}
	}
	
	@Override
	public void onBackPressed() {
		// With a task running, back restarts into sign-in through the helper and neither finishes
		// nor animates.
		if (taskRunning) {
			helper.restartToSignIn();
			return;
		}
		finish();
		overridePendingTransition(R.anim.pull_slide_right_in, R.anim.pull_slide_right_out);
	}
	
	public final void startWithTitle(final Intent intent, final String title) {
		if (title != null) {
			intent.putExtra("com.brinotro.jjg.teacher.title", title);
		}
		startActivity2(intent, true);
	}
	
	/**
	 * A positive picture id wins over the title: ("Notes", 0) puts only the title, while ("Notes",
	 * 5) puts only picture id 5.
	 */
	public final void startWithTitleOrPic(final Intent intent, final String title, final int title_pic_id) {
		if (title_pic_id > 0) {
			intent.putExtra("com.brinotro.jjg.teacher.title.picid", title_pic_id);
		}
		else if (title != null) {
			intent.putExtra("com.brinotro.jjg.teacher.title", title);
		}
		startActivity2(intent, true);
	}
	
	public final void startActivityWithTitle(final Intent intent, final String title, final int title_pic_id) { startWithTitleOrPic(intent, title, title_pic_id); }
	
	public final void startForResult(final Intent intent, final int requestCode) {
		helper.startActivityForResult(intent, requestCode);
		overridePendingTransition(R.anim.pull_slide_left_in, R.anim.pull_slide_left_out);
	}
	
	@Override
	public final void startActivity2(final Intent intent, final boolean animation) {
		helper.startActivity2(intent, animation);
		overridePendingTransition(R.anim.pull_slide_left_in, R.anim.pull_slide_left_out);
	}
	
	public final void startForResultWithTitle(final Intent intent, final int requestCode, final String title) {
		if (title != null) {
			intent.putExtra("com.brinotro.jjg.teacher.title", title);
		}
		startForResult(intent, requestCode);
	}
	
	public final void startForResultWithTitleOrPic(final Intent intent, final int requestCode, final String title, final int title_pic_id) {
		if (title_pic_id > 0) {
			intent.putExtra("com.brinotro.jjg.teacher.title.picid", title_pic_id);
		}
		else if (title != null) {
			intent.putExtra("com.brinotro.jjg.teacher.title", title);
		}
		startForResult(intent, requestCode);
	}
	
	/**
	 * Takes the same restart-to-sign-in path as back during a task.
	 */
	public final void cancelLoading() {
		helper.restartToSignIn();
	}
	
	public final void dispatchRequest(final int requestId, final AppException e, final int files) {
		helper.showError(requestId, e, files);
	}
	
	@Override
	public final Context getContext() {
		return this;
	}
	
	@Override
	public final void showToast(final int resourceId, final int duration) {
		helper.showToast(resourceId, duration);
	}
	
	public final void showToastText(final String text, final int duration) {
		helper.showToastText(text, duration);
	}
	
	public final void runTaskWithDialog(final int resourceId, final FlaggedThread task) {
		helper.showProgress(resourceId, task, true);
	}
	
	@Override
	public final synchronized void showProgress(final int resourceId, final FlaggedThread task, final boolean showCancel) {
		helper.showProgress(resourceId, task, showCancel);
	}
	
	@Override
	public final synchronized void dismissDialog() {
		helper.dismissDialog();
	}
	
	public final ProgressDialog getProgressDialog() {
		return helper.progressDialog;
	}
	
	public final synchronized void runTaskSilently(final int resourceId, final FlaggedThread task) {
		helper.showHorizontalProgress(resourceId, task);
	}
	
	public final void runTaskInBackground(final int resourceId, final FlaggedThread task) {
		helper.showCancellableProgress(resourceId, task);
	}
	
	@Override
	public final void addThread(final TaskHandle handle) {
		helper.addThread(handle);
	}
	
	@Override
	public final boolean isRunning() {
		return helper.isRunning();
	}
	
	public final void showLoading(final int resourceId) {
		helper.setProgress(resourceId);
	}
	
	@Override
	protected Dialog onCreateDialog(final int id) {
		// Ids 1, 2 and 10 are built by the helper; any other id goes to the platform, whose
		// default returns null.
		switch (id) {
			case 1:
			case 2:
			case 10:
				return helper.createDialog(id);
		}
		return super.onCreateDialog(id);
	}
	
	@Override
	protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 * Any exception from showDialog is swallowed, so a dialog that cannot be shown is skipped
	 * without error.
	 */
	public final void showDialogSafely(final int id) {
		try {
			showDialog(id);
		} catch (final Exception ignore) {
			// ignore
		}
	}
	
	/**
	 * Launches the camera with request code 21 and the type under the flag extra. cameraPicId
	 * starts at -1, so defaultTitle is sent unless a positive id has been set.
	 */
	public final void openCamera(final int type){
		final Intent intent = new Intent(this, CameraActivity.class);
		intent.putExtra("com.brinotro.jjg.teacher.flag", type);
		startForResultWithTitleOrPic(intent, 21, this.defaultTitle, this.cameraPicId);
	}
	
	/**
	 * Subclasses override this to react to a push; returning true makes the receiver set the
	 * cancel extra. The default refreshes unread counts and always accepts.
	 */
	protected boolean onPushReceived(final PushNotification notification) {
		UnreadRefresh.refresh();
		return true;
	}
	
	@Override
	public boolean dispatchTouchEvent(final MotionEvent ev) {
		try {
			return super.dispatchTouchEvent(ev);
		} catch (final Exception ignore) {
			return true;
		}
	}
	
	/**
	 * Inserts a newline at the cursor, replacing any selection. If the text already has maxChars
	 * characters it shows a too-long toast instead, and it does nothing when the field is
	 * unfocused.
	 */
	public final void insertEndOfLine(final EditText input, final int maxChars) {
		if (input.isFocused()) {
			final Editable editable = input.getText();
			if (editable != null) {
				if (editable.length() >= maxChars) {
					toaster.showMessageRes(R.string.text_too_long, Toast.LENGTH_SHORT);					
				} else {
					int sStart = input.getSelectionStart();
					int sEnd = input.getSelectionEnd();
					Logger.debug(String.format("insertEndOfLine ENTER sStart = %d sEnd = %d", sStart, sEnd));
					final Editable text = input.getText();
					if (text != null) {
						// All image spans are removed from the whole text before the edit.
						for (ImageSpan imageSpan : text.getSpans(0, text.length(), ImageSpan.class)) {
							text.removeSpan(imageSpan);
						}
						text.replace(sStart, sEnd, "\n");
						// The text is set back and the cursor placed just after the newline: a
						// selection from 3 to 6 becomes a newline at 3 with the cursor at 4.
						input.setText(text);
						input.setSelection(sStart + 1);
					}
				}
			}
		}
	}
}
