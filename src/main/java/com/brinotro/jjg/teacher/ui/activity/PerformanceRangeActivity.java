/*
 * Lets the user pick a publish range: classes from the teacher's profile when type is 0, or the
 * students of one class when type is 1. Ids selected earlier arrive in the intent and are
 * reapplied to the adapter. Cached data is shown at once, and a request then refreshes it.
 * reloadSubjects redraws the subjects from the cached profile without fetching it again. Finishing
 * returns the selected ids, plus the first one as a single id for classes; the left button
 * cancels.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import com.brinotro.jjg.teacher.R;
import com.brinotro.jjg.teacher.dao.ProfileDao;
import com.brinotro.jjg.teacher.dao.UserManagerDao;
import com.brinotro.jjg.teacher.entity.Profile;
import com.brinotro.jjg.teacher.task.runner.TaskHandle;
import com.brinotro.jjg.teacher.task.runner.TaskRunner;
import com.brinotro.jjg.teacher.request.ClassRequest;
import com.brinotro.jjg.teacher.request.ProfileRequest;
import com.brinotro.jjg.teacher.ui.BaseActivity;
import com.brinotro.jjg.teacher.ui.adapter.PerformanceRangeAdapter;
import com.brinotro.jjg.teacher.ui.widget.TitleActionBar;
import com.brinotro.jjg.teacher.ui.widget.TitleAlignment;
import com.brinotro.jjg.teacher.ui.widget.TitleAlignmentListener;

import java.util.ArrayList;
import java.util.List;

public class PerformanceRangeActivity extends BaseActivity implements TitleAlignmentListener {
	
	private TitleActionBar titleBar;
	private ListView listView;
	
	private int type;
	String classId;
	private int extraInt;
	
	PerformanceRangeAdapter adapter;
	
	/**
	 * Ids to mark as selected when the list first appears; null if the intent carries no list and
	 * no class preselection applies.
	 */
	private List rangeIds;

	/** Shows the subjects of the current profile without fetching it again. */
	static void reloadSubjects(PerformanceRangeActivity activity) {
		activity.loadSubjects(true);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.performance_range);

		Bundle b = getIntent().getExtras();
		if(b == null) {
			finish();
			return;
		}
		
		type = b.getInt("com.brinotro.jjg.teacher.Type");
		classId = b.getString("com.brinotro.jjg.teacher.String");
		extraInt = b.getInt("com.brinotro.jjg.teacher.Int");

		// type 0 selects classes, type 1 selects students of a class
		if(type == 0 && classId != null) {
			rangeIds = new ArrayList();
			rangeIds.add(classId);
		} else {
			rangeIds = b.getStringArrayList("publish.range_id_list");
		}

		if(type == 1) {
			Profile profile = ProfileDao.getCurrentProfile();

			if(profile != null) {
				// For students, the title is the name of the matching class, taken from the cached
				// profile's subjects.
				defaultTitle = profile.getSubjectByClassId(classId).className;
			}
		} else {
			defaultTitle = getString(R.string.title_select_range);
		}
		
		titleBar = (TitleActionBar) findViewById(R.id.publish_range_title);

		titleBar.setTitleBar(1, title, titlePicId, defaultTitle, getString(R.string.btn_finish));
		titleBar.setOnActionListener(this);
		
		adapter = new PerformanceRangeAdapter(this);
		listView = (ListView) findViewById(R.id.listview_range);
		listView.setAdapter(adapter);
		
		// Cached data fills the list before any request, so for students the loading dialog
		// appears only when nothing is cached yet.
		if(type == 0) {
			List subjects = new ArrayList();
			
			Profile profile = ProfileDao.getCurrentProfile();
			if(profile != null && profile.subjects != null && profile.subjects.size() != 0)
				subjects = profile.subjects;
			
			adapter.setSubjects(subjects);
		} else {
			adapter.setUsers(UserManagerDao.listStudents(classId));
		}

		adapter.restoreSelection(rangeIds, type == 0);
		adapter.notifyDataSetChanged();
		
		listView.setOnItemClickListener(new PerformanceRangeItemClickListener(this));

		if(type == 0) {
			loadSubjects(false);
		} else {
			TaskHandle th = TaskRunner.execute(ClassRequest.getClass(classId, -1), new PerformanceRangeLoadCallback(this));

			if(adapter == null || adapter.getCount() == 0)
				runTaskWithDialog(R.string.performance_range_loading, th);

			addThread(th);
		}
	}
	
	/**
	 * With force false, a missing or empty subject list in the cached profile triggers a profile
	 * fetch under a loading dialog, handled by PerformanceRangeRefreshCallback; otherwise, or when
	 * forced, the cached subjects are shown directly.
	 */
	private void loadSubjects(boolean force) {
		Profile profile = ProfileDao.getCurrentProfile();
		
		if(!force && (profile == null || profile.subjects == null || profile.subjects.size() <= 0)) {
			TaskHandle th = TaskRunner.execute(ProfileRequest.fetchSelf(), new PerformanceRangeRefreshCallback(this));
			runTaskWithDialog(R.string.mtips_loading_data, th);
		} else {
			adapter.setSubjects(profile.subjects);
			adapter.notifyDataSetChanged();
		}
	}
	
	public final void setRightEnabled(boolean enabled) {
		titleBar.setRightButtonEnabled(enabled);
	}

	@Override
	public final void onAlignmentChanged(TitleAlignment alignment) {
		switch(alignment) {
		case LEFT:
			setResult(RESULT_CANCELED);
			onBackPressed();
			
			break;
		case RIGHT:
			Intent intent = new Intent();

			// For classes, the first selected id is also returned as the String extra; for
			// example, a selection of [c1, c2] returns c1 there and the full list under the range
			// key.
			ArrayList selectedIds = adapter.getSelectedIds();
			
			if(type == 0) {
				intent.putExtra("com.brinotro.jjg.teacher.String", (String)selectedIds.get(0));
			}
			intent.putStringArrayListExtra("publish.range_id_list", selectedIds);
			
			setResult(RESULT_OK, intent);
			finish();
			break;
		}
	}
}
