/*
 * Collects the keys of the selected rows and returns them to the calling activity as a string list
 * extra named "mention" with RESULT_OK, then finishes.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.brinotro.jjg.teacher.ui.adapter.ContactRow;

import java.util.ArrayList;
import java.util.List;

final class MentionConfirmClickListener implements View.OnClickListener {
	
	final PublishMentionActivity activity;

	MentionConfirmClickListener(PublishMentionActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		ArrayList<String> mentions = new ArrayList<String>();
		for (ContactRow row : (List<ContactRow>) activity.selectedAdapter.getRows())
		{
			// Footer rows are skipped, so only selected entries reach the result.
			if (!row.footer)
			{
				mentions.add(row.key);
			}
		}
		Intent data = new Intent();
		data.putStringArrayListExtra("mention", mentions);
		activity.setResult(Activity.RESULT_OK, data);
		activity.finish();
		
	}
	
}
