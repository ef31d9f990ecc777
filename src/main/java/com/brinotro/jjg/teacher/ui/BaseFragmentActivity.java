/*
 * Base for fragment-hosting activities that mirrors the plain activity base. A UiHelper does the
 * progress, toast, task and launch work; it is started on resume, stopped on pause and asked to
 * clear threads on stop. It adds a low-storage prompt: showClearCacheDialog can start CacheCleaner
 * under a cancellable progress dialog, and the cleaner dismisses that dialog when it ends. Unlike
 * the plain base, it registers no push receiver and builds only dialog ids 1 and 2.
 */
package com.brinotro.jjg.teacher.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;

import com.brinotro.jjg.teacher.task.runner.TaskHandle;
import com.brinotro.jjg.teacher.exception.AppException;
import com.brinotro.jjg.teacher.media.FlaggedThread;
import com.brinotro.jjg.teacher.ui.widget.SafeAlertBuilder;
import com.brinotro.jjg.teacher.util.Logger;
import com.brinotro.jjg.teacher.util.StoragePaths;
import com.brinotro.jjg.teacher.R;

public class BaseFragmentActivity extends FragmentActivity implements UiController {
	private UiHelper helper = new UiHelper(this);
	protected int titlePicId = 0;
	protected String title;
	public String defaultTitle;
	public int picId = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final Bundle b = getIntent().getExtras();
		if (b != null) {
			this.title = b.getString("com.brinotro.jjg.teacher.title");
			// Read with the same keys the start methods write; a missing picture id reads as 0.
			this.titlePicId = b.getInt("com.brinotro.jjg.teacher.title.picid");
		}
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
		try {
			// Any exception from this call is only logged, here and in onResume.
			com.umeng.a.a_2.a(this);
		} catch (Exception e) {
			Logger.errorWithException(e.getMessage(),e);
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
		helper.start();
		try {
			com.umeng.a.a_2.b(this);
		} catch (Exception e) {
			Logger.errorWithException(e.getMessage(), e);
		}
	}
	
	public final void startWithTitleOrPic(Intent intent, String title, int title_pic_id) {
		// A positive picture id is sent instead of the title; the title is sent only when the id
		// is zero or less.
		if(title_pic_id>0){
			intent.putExtra("com.brinotro.jjg.teacher.title.picid", title_pic_id);
		}else{
			if(title != null){
				intent.putExtra("com.brinotro.jjg.teacher.title", title);
			}
		}
		startActivity2(intent, true);
	}
	
	@Override
	public final void startActivity2(final Intent intent, final boolean animation) {
		helper.startActivity2(intent, animation);
		overridePendingTransition(R.anim.pull_slide_left_in, R.anim.pull_slide_left_out);
	}
	public final void cancelLoading() {
		helper.restartToSignIn();
	}
	public final void dispatchRequest(final int requestId, final AppException e) {
		// -1 is passed as the file count.
		helper.showError(requestId, e, -1);
	}
	@Override
	public final Context getContext() {
		return this;
	}
	@Override
	public final void showToast(final int resourceId, final int duration) {
		helper.showToast(resourceId, duration);
	}
	@Override
	public final synchronized void showProgress(final int resourceId, final FlaggedThread task, final boolean showCancel) {
		helper.showProgress(resourceId, task, showCancel);
	}
	@Override
	public final synchronized void dismissDialog() {
		helper.dismissDialog();
	}
	@Override
	public final void addThread(final TaskHandle handle) {
		helper.addThread(handle);
	}
	@Override
	public final boolean isRunning() {
		return helper.isRunning();
	}
	@Override
	protected Dialog onCreateDialog(final int id) {
		switch (id) {
			case 1:
			case 2:
				// Ids 1 and 2 come from the helper; id 10, unlike in the plain activity base, goes
				// to the platform.
				return helper.createDialog(id);
		}
		return super.onCreateDialog(id);
	}
	@Override
	protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	
	public final boolean showClearCacheDialog() {
		// The prompt appears only while the helper is running and storage is low; the return value
		// tells the caller whether it was shown.
		boolean isLow = helper.isRunning() && StoragePaths.isStorageLow();
		if (isLow) {
			SafeAlertBuilder builder = new SafeAlertBuilder(this);
			builder.setTitle(R.string.cache_title);
			builder.setMessage(R.string.cache_storage_low);
			// "Clear now" starts the cleaner, and "later" only closes the prompt.
			builder.setPositiveButton(R.string.cache_clear_now, new ClearCacheClickListener(this));
			builder.setNegativeButton(R.string.cache_later, new DismissClickListener(this));
			builder.show();
		}
		return isLow;
	}
	
	protected final void clearCache() {
		CacheCleaner cleaner = new CacheCleaner(this);
		// The dialog is shown before the thread starts, so the dismissDialog the cleaner calls
		// when it ends has a dialog to close.
		helper.showProgress(R.string.cache_clearing, cleaner, true);
		cleaner.start();
	}
	@Override
	public boolean dispatchTouchEvent(final MotionEvent ev) {
		try {
			return super.dispatchTouchEvent(ev);
		} catch (final Exception ignore) {
			return true;
		}
	}
}
