/*
 * Starts a member search for its text only if the trimmed search box still equals that text when
 * it runs; otherwise it does nothing.
 */
package com.brinotro.jjg.teacher.ui.activity;

final class MentionSearchRunnable implements Runnable {
	
	final PublishMentionActivity activity;
	final String text;

	MentionSearchRunnable(PublishMentionActivity activity, String text) {
		this.activity = activity;
		this.text = text;
	}
	
	@Override
	public final void run() {
		if (activity.searchInput.getText().toString().trim().equals(text))
		{
			PublishMentionActivity.searchMembers(activity, text);
		}
		
	}
	
}
