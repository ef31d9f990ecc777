/*
 * Starts voice recording on a tap when canRecordVoice allows it, the same check the send path
 * uses; otherwise it shows comment_not_allowed briefly.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.view.View;
import android.widget.Toast;

import com.brinotro.jjg.teacher.R;

final class JmessageDetailsVoiceClickListener implements View.OnClickListener {

	final JmessageDetailsActivity activity;

	JmessageDetailsVoiceClickListener(JmessageDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
    public final void onClick(View v) {
	    if (JmessageDetailsActivity.canRecordVoice(this.activity))
			JmessageDetailsActivity.startVoiceRecording(this.activity);
		else
			this.activity.toaster.show(R.string.comment_not_allowed, Toast.LENGTH_SHORT);
    }
}
