/*
 * Builds the contact list for the current class in the background. It reads managers (all admin
 * managers when showAllMembers is set, else those of currentClassId), resolves each to a User and
 * skips missing users and those where isSelf() is true. The results go into the activity's
 * per-class maps, its state and filteredItems.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.os.Bundle;

import com.brinotro.jjg.teacher.dao.UserDao;
import com.brinotro.jjg.teacher.dao.UserManagerDao;
import com.brinotro.jjg.teacher.entity.User;
import com.brinotro.jjg.teacher.entity.UserManager;
import com.brinotro.jjg.teacher.task.BackgroundTask;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

final class InviteContactLoadTask extends BackgroundTask {

	final InviteContactListActivity activity;

	private InviteContactLoadTask(InviteContactListActivity inviteContactListActivity) {
		this.activity = inviteContactListActivity;
	}

	InviteContactLoadTask(InviteContactListActivity inviteContactListActivity, byte unused) {
		this(inviteContactListActivity);
	}

    public final void runTask(Bundle data) {
		List users = new ArrayList();
		int i = 0;

		List userManagers = null;
		if (this.activity.showAllMembers)
			userManagers = UserManagerDao.listAdminManagers();
		else {
			userManagers = UserManagerDao.listManagers(this.activity.currentClassId);
		}
		// The set keeps a repeated userId once in classMembers, while users and the count i get
		// one entry per listed manager.
		HashSet userIds = new HashSet();
		Iterator iterator = userManagers.iterator();
		while (iterator.hasNext()) {
			UserManager userManager = (UserManager) iterator.next();
			User user = UserDao.getUser(userManager.userId);
			if ((user == null) || (user.isSelf()))
				continue;
			users.add(user);
			userIds.add(userManager.userId);
			// i counts kept users whose id is already selected; for example, 5 kept users with 2
			// selected gives 2.
			if (InviteContactListActivity.isContactSelected(this.activity, userManager.userId))
				++i;

		}

		this.activity.classMembers.put(this.activity.currentClassId, userIds);

		this.activity.classSelectedCounts.put(this.activity.currentClassId, Integer.valueOf(i));

		this.activity.state = InviteListState.STATE_SECOND;



		this.activity.filteredItems = this.activity.contactAdapter.buildSortedUserRowsFromSet(users,
				this.activity.selectedIds);
	}
}
