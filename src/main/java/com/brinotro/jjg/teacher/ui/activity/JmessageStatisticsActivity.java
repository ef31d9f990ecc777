/*
 * Shows message statistics for the message whose id arrives in the intent's String extra, one
 * class at a time. loadClasses looks up the message's group and, from the group type, builds the
 * list of class names and a map from name to class id. It then picks the focused class, whose name
 * becomes the title and whose id becomes selectedClassId. Each onResume starts a background
 * StatisticsLoader behind a loading dialog. Tapping a user row opens a chat with that user.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import com.brinotro.jjg.teacher.R;
import com.brinotro.jjg.teacher.dao.AccountDao;
import com.brinotro.jjg.teacher.dao.BaseDao;
import com.brinotro.jjg.teacher.dao.ClassEntityDao;
import com.brinotro.jjg.teacher.dao.JgroupDao;
import com.brinotro.jjg.teacher.dao.JmessageDao;
import com.brinotro.jjg.teacher.dao.ProfileDao;
import com.brinotro.jjg.teacher.entity.ClassEntity;
import com.brinotro.jjg.teacher.entity.Jgroup;
import com.brinotro.jjg.teacher.entity.Jmessage;
import com.brinotro.jjg.teacher.entity.Profile;
import com.brinotro.jjg.teacher.task.runner.TaskHandle;
import com.brinotro.jjg.teacher.task.runner.TaskRunner;
import com.brinotro.jjg.teacher.ui.activity.bases.MagicMenuBaseActivity;
import com.brinotro.jjg.teacher.ui.adapter.JmessageStatisticsAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class JmessageStatisticsActivity extends MagicMenuBaseActivity {

	JmessageStatisticsAdapter adapter;
	String targetId;
	private ListView listView;
	private TaskHandle loadThread;
	/**
	 * Filled together with classIdByName by loadClasses, in the order classes are found; the list
	 * index is the position used for focus and the menu.
	 */
	List classNames = new ArrayList();
	/**
	 * Keyed by display name, so two classes sharing a name keep both names in classNames but only
	 * the last id here.
	 */
	Map classIdByName = new HashMap();
	String selectedClassId = null;
	
	/**
	 * Passes the user id under the same extra key this activity reads its own target from, and
	 * starts the chat with the selected class name as its title and no picture.
	 */
	void openChat(String userId) {
		Intent intent = new Intent(this, ChatActivity.class);
		intent.putExtra("com.brinotro.jjg.teacher.String", userId);
		intent.putExtra("com.brinotro.jjg.teacher.flag", true);
		this.startWithTitleOrPic(intent, this.defaultTitle, 0);
	}
	
	// Builds the class selection menu once, when more than one class is available
	void initClassMenu() {
		// actionPending is only ever set to true in this class, so a second call does nothing.
		if (!actionPending) {
			actionPending = true;
			if (classNames != null && classNames.size() > 0) {
				if (classNames.size() > 1) {
					this.showMenu(R.id.titlebar, (String[]) classNames.toArray(new String[classNames.size()]),
							new SpinnerSelectListener(this, (byte) 0), 0);
				} else {
					// With exactly one class there is nothing to choose, so the menu is hidden.
					titleBar.hideMenu();
				}
				titleBar.setTitleBar(3, this.getString(R.string.panel_lv_s), 0, this.defaultTitle, 0, null, 0);
			} else {
				titleBar.setTitleBar(3, this.getString(R.string.panel_lv_s), 0, this.defaultTitle, 0, null, 0);
			}
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.jmessage_friends);
		Bundle extras=getIntent().getExtras();
		if (extras != null)
		    this.targetId = extras.getString("com.brinotro.jjg.teacher.String");
		// Without a target message there is nothing to load, so the activity closes at once.
		if (targetId == null) {
		    this.finish();
		} else {
			this.findTitleBar(R.id.titlebar);
			this.defaultTitle = this.getString(R.string.title_jmessage_statistics);
			// loadClasses must run before setTitleBar so that defaultTitle already holds the selected
			// class name rather than the generic title.
			loadClasses();
			titleBar.setTitleBar(3, this.getString(R.string.panel_lv_s), 0, this.defaultTitle, 0, null, 0);
			titleBar.setOnActionListener(new TitleBarClickListener(this));
			this.listView = (ListView)this.findViewById(R.id.jmessage_body_listview);
			this.listView.setOnItemClickListener(new UserItemClickListener(
	                this));
			this.adapter = new JmessageStatisticsAdapter(this);
			this.listView.setAdapter(adapter);
		}
	}
	
	
	@Override
	public void onResume() {
		super.onResume();
		loadStatistics();
	}
	
	ArrayList items = new ArrayList();
	boolean actionPending = false;
	boolean dataLoaded = false;
	
	final void loadClasses()
	{
	  	 Jgroup jgroup=null;
	  	 // The message's groupNum selects the group; with no message or no groupNum, jgroup stays
	  	 // null and the profile branch below is taken.
	  	 Jmessage jm=JmessageDao.findJmessage(targetId);
		 if (jm != null && jm.groupNum!=null) {
			 jgroup=JgroupDao.findJgroup(jm.groupNum);
		 }
		classIdByName.clear();
		classNames.clear();
		
		// Missing group or type 4: classes come from the teacher's subjects, one entry per
		// distinct classId. For example, subjects (math, A), (English, A), (math, B) give names
		// [A, B].
		if (jgroup==null || (jgroup!=null && jgroup!=null && jgroup.type==4)) {
			Profile p = ProfileDao.getCurrentProfile();
			if (p!=null && p.subjects!=null && p.subjects.size()>0) {
				List ids = new ArrayList();
				for (Profile.Subject s:(List<Profile.Subject>) p.subjects) {
					if (!ids.contains(s.classId)) {
						classNames.add(s.className);
						classIdByName.put(s.className, s.classId);
						ids.add(s.classId);
					}
				}
			}
		} else if (jgroup!=null && jgroup.type==30) {
			List<ClassEntity> classes = null;
			// Type 30: every class of the current account whose year matches the group's year.
			String year = jgroup.year;
			classes = (List<ClassEntity>) ClassEntityDao.query(ClassEntity.class,false, "account_id=? and year=?", 
						new String[] {String.valueOf(AccountDao.getCurrentNum()) ,year},
						null, null);
			if (classes!=null && classes.size()>0) {
				for (ClassEntity c2:classes) {
					classNames.add(c2.name);
					classIdByName.put(c2.name, c2.id);
				}
			}
		} else {
			//班级组
			String className = jgroup.className;
			// Any other group type: the single class of the current account with the group's
			// className; if none matches, the list stays empty.
			ClassEntity c = null;
	        c = (ClassEntity) BaseDao.findFirst(ClassEntity.class, "account_id=? and name=?",
	                new String[] { String.valueOf(AccountDao.getCurrentNum()) ,className });
	        if (c!=null) {
				classNames.add(c.name);
				classIdByName.put(c.name, c.id);
	        }
		}
		
		if (classNames!=null && classNames.size()>0) {
			// -1 means no focused position and falls back to the first class.
			int position = getFocusedPosition();
			if (position == -1) {
				position = 0;
			}
			this.defaultTitle = (String) classNames.get(position);
			selectedClassId = (String) classIdByName.get(this.defaultTitle);
		}	

	}
	
	final void loadStatistics()
	{
	    final StatisticsLoader task = new StatisticsLoader(this, (byte) 0);
	    // Interrupts a still-running earlier load so only the newest task works. The handle is
	    // registered with the dialog and with the base class's thread list.
	    if (this.loadThread != null && this.loadThread.isAlive()) {
	    	this.loadThread.interrupt();
	    }
	    this.loadThread = TaskRunner.execute(task, task.callback);
	    this.runTaskWithDialog(R.string.msg_data_loading, this.loadThread);
	    super.addThread(this.loadThread);
	}

}
