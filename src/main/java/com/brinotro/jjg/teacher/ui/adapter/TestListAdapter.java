/*
 * Lists one class's tests for the current account, taking only tests of type "2" ordered newest
 * first. queryTests either loads the latest tests or, given a time, the tests created before it.
 * addTests appends those or replaces the list with them without notifying. getLastTest returns the
 * oldest row currently held. getView shows each test's name and, for supported tests, its subject
 * names.
 */
package com.brinotro.jjg.teacher.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brinotro.jjg.teacher.JJGApp;
import com.brinotro.jjg.teacher.R;
import com.brinotro.jjg.teacher.dao.AccountDao;
import com.brinotro.jjg.teacher.dao.TestDao;
import com.brinotro.jjg.teacher.entity.Test;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;

public final class TestListAdapter extends BaseAdapter {
	
	private List tests = new ArrayList();
	
	public TestListAdapter() {}
	
	/**
	 * With lastTestTime set, returns tests with create_at before it. Without it, returns the most
	 * recent ones, or an empty list when classId is null. Both branches filter by the current
	 * account, class and type "2", newest first.
	 */
	public final static List queryTests(String classId, Calendar lastTestTime) {
		List tests = new ArrayList();
		if (lastTestTime != null) {
			// 更老的考试
			tests = TestDao.query(Test.class, false,
					"create_at<? and class_id=? and account_id=? and type=?",
					new String[] { String.valueOf(lastTestTime.getTimeInMillis()), classId,
							String.valueOf(AccountDao.getCurrentNum()), "2" }, "create_at Desc", null);
		}
		else {
			if (classId == null) {
				return new ArrayList();
			}
			
			// 最近的考试
			tests = TestDao.query(Test.class, false,
					"account_id=? and class_id=? and type=?",
					new String[] { String.valueOf(AccountDao.getCurrentNum()), classId, "2" },
					"create_at Desc", null);
		}
		
		return tests;
	}
	
	/**
	 * Neither branch calls notifyDataSetChanged; clearTests is the only method here that does.
	 */
	public final void addTests(List addingTests, boolean append) {
		if (append) {
			tests.addAll(addingTests);
		}
		
		else {
			tests.clear();
			tests.addAll(addingTests);
		}
	}
	
	public final void clearTests() {
		tests.clear();
		notifyDataSetChanged();
	}
	
	/**
	 * Rows are ordered by create_at descending, so this is the oldest test held, or null when the
	 * list is empty.
	 */
	public final Test getLastTest() {
		Test last = null;
		
		int size = getCount();
		if (size > 0) {
			last = (Test) tests.get(size - 1);
		}
		
		return last;
	}
	
	@Override
	public final int getCount() {
		return tests.size();
	}
	
	@Override
	public final Object getItem(int position) {
		Object obj = null;
		// Returns null for any position outside 0 to count-1 instead of throwing.
		if (position >= 0 && position < getCount()) {
			obj = tests.get(position);
		}
		
		return obj;
	}
	
	@Override
	public final long getItemId(int position) {
		return 0;
	}
	
	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		View v;
		TestViewHolder holder;
		if (convertView == null) {
			holder = new TestViewHolder();
			
			v = LayoutInflater.from(JJGApp.appContext).inflate(R.layout.test_list_item, parent, false);
			
			holder.nameView = (TextView)v.findViewById(R.id.name);
			holder.subjectsView = (TextView)v.findViewById(R.id.subjects_view);
			
			v.setTag(holder);
		}
		else {
			v = convertView;
			holder = (TestViewHolder) v.getTag();
		}
		
		Test test = (Test) tests.get(position);
		if (test != null) {
			boolean isMag = test.isSupported();
			if (isMag) {
				holder.subjectsView.setVisibility(View.VISIBLE);
				List<Test.SubjectMark> marks = test.subjects; 
				if (marks != null && marks.size() > 0) {
					StringBuilder builder = new StringBuilder();
					String totalTitle = JJGApp.appContext.getResources().getString(R.string.sum_count_title);
					for (Iterator it = marks.iterator(); it.hasNext();) {
						Test.SubjectMark mark = (Test.SubjectMark) it.next();
						
						if (totalTitle != null) {
							// Skips the subject whose name equals sum_count_title. Subjects Math,
							// English and that title give "Math English " with a trailing space.
							if (!totalTitle.equals(mark.subject)) {
								builder.append(mark.subject).append(" ");
							}
						}
						else {
							builder.append(mark.subject).append(" ");
						}
					}
					
					holder.subjectsView.setText(builder.toString());
				}
				else {
					holder.subjectsView.setText("");
				}
				holder.nameView.setText(test.name);
			}
			else {
				holder.subjectsView.setVisibility(View.GONE);
				holder.nameView.setText(test.name);
			}
		}
		
		return v;
	}
}
