/*
 * Ends voice capture on a tap: stops playback, hides the input, the panel and the record panel,
 * then sends the voice only if recordSeconds is positive and canRecordVoice allows it.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.view.View;
import android.widget.Toast;

import com.brinotro.jjg.teacher.R;

final class JmessageDetailsAudioClickListener implements View.OnClickListener {

	final JmessageDetailsActivity activity;

	JmessageDetailsAudioClickListener(JmessageDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
    public final void onClick(View v) {
		this.activity.stopPlayback();
		JmessageDetailsActivity.hideInputAndPanel(this.activity);
		this.activity.recordPanel.setVisibility(View.GONE);
		// With zero recorded seconds nothing is sent and no toast appears.
		if (this.activity.recordSeconds > 0)
			if (JmessageDetailsActivity.canRecordVoice(this.activity))
				JmessageDetailsActivity.sendVoice(this.activity);
			else
				this.activity.toaster.show(R.string.comment_not_allowed, Toast.LENGTH_SHORT);
    }
}
