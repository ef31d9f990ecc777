/*
 * Search state listener whose dismiss event loads the next page of mentions, while reset events
 * are ignored.
 */
package com.brinotro.jjg.teacher.ui.activity;

import com.brinotro.jjg.teacher.ui.widget.SearchStateListener;

final class PublishMentionDialogListener implements SearchStateListener {
	
	final PublishMentionActivity activity;

	PublishMentionDialogListener(PublishMentionActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onDismiss() {
		PublishMentionActivity.loadNextPage(activity);
		
	}

	@Override
	public final void onReset()
	{
	}
	
}
