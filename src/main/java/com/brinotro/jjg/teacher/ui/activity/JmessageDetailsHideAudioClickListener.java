/*
 * Closes voice mode without sending anything: hides the input and panel, hides the record panel,
 * then stops playback.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.view.View;

final class JmessageDetailsHideAudioClickListener implements View.OnClickListener {

	final JmessageDetailsActivity activity;

    JmessageDetailsHideAudioClickListener(JmessageDetailsActivity activity) {
    	this.activity = activity;
    }

	@Override
    public final void onClick(View v) {
	    JmessageDetailsActivity.hideInputAndPanel(this.activity);
		this.activity.recordPanel.setVisibility(View.GONE);
		this.activity.stopPlayback();
    }
}
