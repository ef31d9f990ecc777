/*
 * Click handler that hides its TitleNotificationBar on any tap and does nothing else.
 */
package com.brinotro.jjg.teacher.ui.widget;

import android.view.View;

final class TitleNotificationClickListener implements View.OnClickListener {

	final TitleNotificationBar notificationBar;

	TitleNotificationClickListener(TitleNotificationBar notificationBar) {
		this.notificationBar = notificationBar;
	}

	@Override
	public final void onClick(View v) {
		notificationBar.hide();
	}
}
