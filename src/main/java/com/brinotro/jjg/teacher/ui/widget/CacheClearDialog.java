/*
 * Wraps a confirmation dialog, built with SafeAlertBuilder, that must be accepted before the
 * downloaded-image files are deleted. The confirm listener calls clearCache, which passes a
 * CacheDeleteThread to the activity's runTaskWithDialog and then starts it.
 */
package com.brinotro.jjg.teacher.ui.widget;

import android.app.Dialog;

import com.brinotro.jjg.teacher.R;
import com.brinotro.jjg.teacher.ui.BaseActivity;

/**
 * 清除缓存对话框
 */
public final class CacheClearDialog {
	BaseActivity activity;

	private Dialog dialog = null;

	public CacheClearDialog(BaseActivity activity) {
		super();
		this.activity = activity;

		SafeAlertBuilder builder = new SafeAlertBuilder(activity);
		builder.setTitle(R.string.str_dialog_title_tip);
		builder.setMessage(R.string.str_warn_content_cache_clear_confirm);
		builder.setPositiveButton(R.string.str_btn_positive_confirm,
				new CacheClearConfirmListener(this));
		builder.setNegativeButton(R.string.str_btn_negative_cancel,
				new CacheClearCancelListener(this));
		dialog = builder.create();
	}

	public final void show() {
		try {
			// Any exception from showing is swallowed, so a failed show leaves no dialog instead
			// of crashing.
			if (dialog != null)
				dialog.show();
		} catch (Exception e) {
			// 捕获乱入异常防止强退
		}
	}

	/**
	 * 清除缓存
	 */
	protected final void clearCache() {
		CacheDeleteThread thread = new CacheDeleteThread(this, (byte) 0);
		activity.runTaskWithDialog(R.string.progress_text_clearing_cache,
				thread);
		// Started only after runTaskWithDialog has it, since run() ends by calling
		// activity.dismissDialog().
		thread.start();
	}
}
