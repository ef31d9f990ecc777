package com.brinotro.jjg.teacher.ui.widget;

import android.content.Intent;
import android.widget.Toast;

import com.brinotro.jjg.teacher.JJGApp;
import com.brinotro.jjg.teacher.R;
import com.brinotro.jjg.teacher.ui.activity.SplashActivity;

/**
 * Default RetryDialog action. Reason 1 restarts SplashActivity with CLEAR_TOP, the flag extra and
 * any non-empty extra string. Reason 3 shows the toast_login_info_error toast. Both, like any
 * unknown code, then finish the host. Reason 2 returns without finishing.
 */
final class RetryActionHandler implements RetryActionCallback {

	final RetryDialog retryDialog;

	RetryActionHandler(RetryDialog retryDialog) {
		this.retryDialog = retryDialog;
	}

	@Override
	public final void onAction(int reason) {
		switch (reason) {
		case 1:
			Intent intent = new Intent(JJGApp.appContext, SplashActivity.class);
			intent.putExtra("com.brinotro.jjg.teacher.flag", true);
			if (retryDialog.extra != null && retryDialog.extra.length() > 0) {
				intent.putExtra("com.brinotro.jjg.teacher.String", retryDialog.extra);
			}
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			retryDialog.host.startActivity2(intent, true);
			break;
		case 2:
			// Sent by RetryCancelListener; returning here skips finish(), so the host stays open.
			return;
		case 3:
			retryDialog.host.showToast(R.string.toast_login_info_error, Toast.LENGTH_LONG);
			break;
		default:
		}
		retryDialog.host.finish();
	}
}
