/*
 * Formats the message's createdAt as relative text, stores it in defaultTitle and shows it as the
 * titlebar's middle text; activity.message must be non-null.
 */
package com.brinotro.jjg.teacher.ui.activity;

import com.brinotro.jjg.teacher.R;
import com.brinotro.jjg.teacher.ui.widget.TitleActionBar;
import com.brinotro.jjg.teacher.util.DateFormats;

final class JmessageDetailsTimeTitleRunnable implements Runnable {

	final JmessageDetailsActivity activity;

	JmessageDetailsTimeTitleRunnable(JmessageDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		this.activity.defaultTitle = DateFormats.formatRelative(this.activity.message.createdAt);
		((TitleActionBar) this.activity.findViewById(R.id.titlebar)).setMiddleText(this.activity.defaultTitle);
	}

}
