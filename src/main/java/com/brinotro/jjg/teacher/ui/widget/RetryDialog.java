/*
 * Error dialog for a UiController host that offers retry or cancel. Retry sends a sign-out request
 * through RetryNeutralListener, and its result comes back in RetryRequestCallback. Cancel and the
 * request result both end in actionCallback.onAction with a reason code.
 */
package com.brinotro.jjg.teacher.ui.widget;

import android.app.AlertDialog;
import android.app.Dialog;

import com.brinotro.jjg.teacher.R;
import com.brinotro.jjg.teacher.ui.UiController;

/**
 * 重试对话框
 */
public final class RetryDialog {
	UiController host;

	String extra;

	RetryActionCallback actionCallback;

	private RetryActionCallback defaultHandler = new RetryActionHandler(this);

	private Dialog dialog;

	/**
	 * 创建重试对话框
	 * 
	 * @param host
	 * @param extra
	 *            传给启动页的附加字符串
	 */
	public RetryDialog(UiController host, String extra) {
		this.host = host;
		this.extra = extra;
		this.actionCallback = null;
		// defaultHandler is assigned by its field initializer before this body runs, so
		// actionCallback always ends up as that handler.
		if (actionCallback == null) {
			actionCallback = defaultHandler;
		}
		dialog = new AlertDialog.Builder(host.getContext())
				.setTitle(R.string.str_dialog_title_error)
				.setMessage(R.string.str_warn_content_network_not_available)
				.setNeutralButton(R.string.str_btn_positive_retry,
						new RetryNeutralListener(RetryDialog.this))
				.setNegativeButton(R.string.str_btn_negative_cancel,
						new RetryCancelListener(RetryDialog.this)).create();
	}

	public final void show() {
		try {
			// Shown only while the host reports it is running.
			if (dialog != null && host.isRunning())
				dialog.show();
		} catch (Exception e) {
			// 捕获乱入异常防止强退
		}
	}
}
