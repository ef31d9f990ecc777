/*
 * Applies a tap in the member list to the mention selection: a tapped user or group is added or
 * removed, keeping the selection to one kind, and a tap on the trailing row loads the next page.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.brinotro.jjg.teacher.ui.adapter.MentionItem;
import com.brinotro.jjg.teacher.R;

final class MentionItemClickListener implements AdapterView.OnItemClickListener {
	
	final PublishMentionActivity activity;

	MentionItemClickListener(PublishMentionActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Adapter item i sits at position i+1 behind a header, so with 10 items positions 11 and
		// up are the trailing row and position 0 does nothing.
		if (position >= activity.memberAdapter.getCount() + 1)
		{
			PublishMentionActivity.loadNextPage(activity);
		} else if (position > 0) {
			MentionItem item = (MentionItem) activity.memberAdapter.getItem(position - 1);
			if (item != null)
			{
				String groupNum = null;
				// Only the first selected key tells the selection's kind, and parseInt below needs
				// it to be numeric.
				if (activity.mentions != null && activity.mentions.size() > 0)
				{
					groupNum = (String) activity.mentions.get(0);
				}

				// groups and single contacts are not mixed in one selection
				String key;
				if (item.type == 1)
				{
					key = item.groupNum;
					if (groupNum != null && Integer.parseInt(groupNum) > 3)
					{
						activity.mentions.clear();
						activity.selectedAdapter.clearRows();
					}
				} else if (item.type == 2) {
					key = item.user.num;
					if (groupNum != null && Integer.parseInt(groupNum) <= 3)
					{
						activity.mentions.clear();
						activity.selectedAdapter.clearRows();
					}
				} else {
					return;
				}
				if (activity.mentions.contains(key))
				{
					activity.mentions.remove(key);
					activity.selectedAdapter.removeItemByKey(key);
				} else if (activity.mentions.size() == PublishMentionActivity.maxMentions) {
					activity.showToast(R.string.mention_limit, Toast.LENGTH_LONG);
				} else {
					activity.selectedAdapter.insertSelectionEntry(item, position);
					activity.mentions.add(key);
				}
				activity.memberAdapter.notifyDataSetChanged();
				PublishMentionActivity.updateSelectedGrid(activity);
				PublishMentionActivity.updateConfirmButton(activity);
			}
		}
		
	}
	
}
