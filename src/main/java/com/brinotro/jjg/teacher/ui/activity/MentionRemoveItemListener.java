/*
 * Removes a tapped entry from the selected-mentions grid and from the mentions list, then
 * refreshes the grid, the member list and the confirm button.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.view.View;
import android.widget.AdapterView;

import com.brinotro.jjg.teacher.ui.adapter.ContactRow;

final class MentionRemoveItemListener implements AdapterView.OnItemClickListener {
	
	final PublishMentionActivity activity;

	MentionRemoveItemListener(PublishMentionActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// A grid with one row or fewer ignores taps entirely, with no confirm button update.
		if (activity.selectedAdapter != null && activity.selectedAdapter.getCount() > 1)
		{
			ContactRow row = (ContactRow) activity.selectedAdapter.getItem(position);
			// Footer rows and rows without a key stay in place, but the confirm button is still
			// updated.
			if (row != null && !row.footer && row.key != null)
			{
				activity.selectedAdapter.removeItemAt(position);
				if (activity.mentions != null)
				{
					activity.mentions.remove(row.key);
				}
				PublishMentionActivity.updateSelectedGrid(activity);
				activity.memberAdapter.notifyDataSetChanged();
			}
			PublishMentionActivity.updateConfirmButton(activity);
		}
	}
}
