/*
 * Background task that builds the sorted candidate rows for the contact-selection screen. It reads
 * managers from the admin list when useGroupSource is true, otherwise from the activity's class.
 * It looks up each manager's userId in the local user store and drops ids with no stored user. The
 * rows come from contactAdapter.buildSortedUserRows with selectedIds and are stored in
 * filteredList.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.os.Bundle;

import com.brinotro.jjg.teacher.dao.UserDao;
import com.brinotro.jjg.teacher.dao.UserManagerDao;
import com.brinotro.jjg.teacher.entity.User;
import com.brinotro.jjg.teacher.entity.UserManager;
import com.brinotro.jjg.teacher.task.BackgroundTask;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

final class UserFilterTask extends BackgroundTask
{
	final ContactSelectActivity activity;

	private UserFilterTask(ContactSelectActivity contactselectactivity)
	{
		activity = contactselectactivity;
	}

	UserFilterTask(ContactSelectActivity contactselectactivity, byte byte0)
	{
		this(contactselectactivity);
	}

	@Override
	public final void run(Bundle bundle)
	{        
        List usersFromManager = new ArrayList();         
        List managers;
        if(activity.useGroupSource){
        	managers = UserManagerDao.listAdminManagers();
        } else {
        	managers = UserManagerDao.listManagers(activity.classId);
        }
		// In mode 2 with isSingleUser false, managers already in chat.members are skipped; a null
		// member list skips nobody.
		if (activity.mode == 2)
        {
        	if(!activity.isSingleUser)
        	{
        		for(Iterator iterator = managers.iterator(); iterator.hasNext();)
        		{                                    
        			UserManager manager1 = (UserManager)iterator.next();
        			if(activity.chat.members == null || !activity.chat.members.contains(manager1.userId))		        	
        			{
        				User user1 = UserDao.getUser(manager1.userId);
        				if(user1 != null)
        					usersFromManager.add(user1);
        			}	
        		}
        	} else {
        		// With isSingleUser true, only the manager whose userId equals user.num is
        		// skipped; a null num skips nobody.
        		for(Iterator iterator = managers.iterator(); iterator.hasNext();)
        		{                                    
        			UserManager manager1 = (UserManager)iterator.next();
        			if(activity.user.num == null || !activity.user.num.equals(manager1.userId))		        	
        			{
        				User user1 = UserDao.getUser(manager1.userId);
        				if(user1 != null)
        					usersFromManager.add(user1);
        			}	
        		}
        	}
        } else {      	        
			// Outside mode 2, every manager with a stored user is listed.
			for(Iterator iterator = managers.iterator(); iterator.hasNext();)
			{                                    
				UserManager manager1 = (UserManager)iterator.next();
				User user1 = UserDao.getUser(manager1.userId);
				if(user1 != null)
					usersFromManager.add(user1);
			}		
        } 
		activity.filteredList = activity.contactAdapter.buildSortedUserRows(usersFromManager, activity.selectedIds);
	}
}
