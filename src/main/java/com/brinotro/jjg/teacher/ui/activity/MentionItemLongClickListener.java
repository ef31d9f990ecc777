package com.brinotro.jjg.teacher.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.brinotro.jjg.teacher.ui.adapter.MentionItem;

/**
 * List positions are offset by one header row: position 0 is the header, and positions past the
 * adapter items are the trailing row that loads the next page.
 */
final class MentionItemLongClickListener implements AdapterView.OnItemLongClickListener {
	
	final PublishMentionActivity activity;

	MentionItemLongClickListener(PublishMentionActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		if (position >= activity.memberAdapter.getCount() + 1)
		{
			PublishMentionActivity.loadNextPage(activity);
			return true;
		} else if (position <= 0) {
			return false;
		} else {
			MentionItem item = (MentionItem) activity.memberAdapter.getItem(position - 1);
			// Only type 2 items, single users, open a profile; other rows are not consumed.
			if (item != null && item.type == 2)
			{
				Intent intent = new Intent(activity, UserProfileActivity.class);
				intent.putExtra("com.brinotro.jjg.teacher.String", item.user.num);
				activity.startActivityWithTitle(intent, activity.defaultTitle, 0);
			} else {
				return false;
			}
		}
		
		return true;
	}
	
}
