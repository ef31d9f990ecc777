/*
 * Opens invitee options for the tapped row, but only when the current number is the jgroup owner
 * or is in its admins list.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.view.View;
import android.widget.AdapterView;

import com.brinotro.jjg.teacher.dao.AccountDao;
import com.brinotro.jjg.teacher.entity.User;

final class InviteeItemClickListener implements AdapterView.OnItemClickListener {

	final InviteeActivity activity;

	InviteeItemClickListener(InviteeActivity inviteeActivity) {
		this.activity = inviteeActivity;
	}

	public final void onItemClick(AdapterView parent, View view, int position, long id) {
		String currentNum = AccountDao.getCurrentNum();
		// Returns early when there is no current number, or when it is neither the owner nor in
		// admins; a null admins list counts as not an admin.
		if ((currentNum == null)
				|| (!((String) currentNum).equals(this.activity.jgroup.owner))
				&& ((this.activity.jgroup.admins == null) || (!this.activity.jgroup.admins
						.contains(currentNum))))
			return;
		User user = (User) this.activity.inviteeAdapter.getItem(position);
		if (user != null)
			InviteeActivity.showInviteeOptions(this.activity,user.num);
	}
}
