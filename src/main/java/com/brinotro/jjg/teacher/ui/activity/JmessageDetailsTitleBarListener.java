/*
 * Maps title bar taps to actions: LEFT acts like the back button, RIGHT opens the details menu
 * through showMenu, and any other alignment does nothing.
 */
package com.brinotro.jjg.teacher.ui.activity;

import com.brinotro.jjg.teacher.ui.widget.TitleAlignment;
import com.brinotro.jjg.teacher.ui.widget.TitleAlignmentListener;

final class JmessageDetailsTitleBarListener implements TitleAlignmentListener {

	final JmessageDetailsActivity activity;

	JmessageDetailsTitleBarListener(JmessageDetailsActivity jmessageDetailsActivity) {
		this.activity = jmessageDetailsActivity;
	}

    public final void onAlignmentChanged(TitleAlignment titlealignment) {
    	switch (titlealignment) {
			case LEFT:
				activity.onBackPressed();
				break;
			case RIGHT:
				JmessageDetailsActivity.showMenu(activity);
				break;
		}
    }
}
