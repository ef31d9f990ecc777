/*
 * Builds and shows a per-subject score table for one student. buildMarkRows turns each of the
 * student's marks into a SubjectScore that carries the class average and the student's rank,
 * reading the class marks for each subject from MarkDao. The isUserDeliver flag picks between the
 * secondary and the primary mark list. setRows copies finished rows in without calling
 * notifyDataSetChanged, so the caller must trigger the refresh itself.
 */
package com.brinotro.jjg.teacher.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brinotro.jjg.teacher.JJGApp;
import com.brinotro.jjg.teacher.R;
import com.brinotro.jjg.teacher.dao.MarkDao;
import com.brinotro.jjg.teacher.dao.UserDao;
import com.brinotro.jjg.teacher.dao.UserManagerDao;
import com.brinotro.jjg.teacher.entity.Mark;
import com.brinotro.jjg.teacher.entity.Test;
import com.brinotro.jjg.teacher.entity.User;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class MarkTableAdapter extends BaseAdapter {
	
	private List rows = new ArrayList();
	public Float averageScore = 0f;
	
	public static List buildMarkRows(List marks, Test test, String classId, boolean isUserDeliver) {
		List rows = new ArrayList();
		
		if (marks != null && marks.size() >= 0) {
			// Counts class members whose user type is 1. When that count is above zero, it
			// replaces the number of mark rows as the divisor of the subject total.
			int studentCount = 0;
			List<String> userNums = UserManagerDao.listUserIds(classId);
			for (Iterator it = userNums.iterator(); it.hasNext();) {
				String num = (String) it.next();
				User user = UserDao.getUser(num);
				if (user.type == 1) {
					studentCount++;
				}
			}
			
			for (Iterator it = marks.iterator(); it.hasNext();) {
				Mark mark = (Mark) it.next();
				float totalScore = 0;
				
				SubjectScore score = new SubjectScore();
				score.subject = mark.subject;
				score.mark = mark.mark;
				
				List classMarks;
				if (isUserDeliver) {
					classMarks = MarkDao.listSecondaryMarks(test.id, test.classId, mark.subject);
				}
				else {
					classMarks = MarkDao.listMarks(test.id, test.classId, mark.subject);
				}
				
				// With no class marks, average and rank keep their default 0, and the row is still
				// added.
				int total = classMarks.size();
				if (total > 0) {
					int rankNumber = 1;
					// Stays true until the student's own row is reached, which freezes rankNumber
					// while the total keeps summing.
					boolean continuousTies = true;
					
					// The rank is where the run of equal marks holding the student begins, which
					// assumes classMarks is ordered by score. For marks 95, 90, 90, 85 with the
					// student on the second 90: i=0 gives 1, i=1 gives 2 because 90 differs from
					// 95, and i=2 keeps 2 because the marks are equal and the num matches. If the
					// num never matches, rank ends at the start of the last run.
					for (int i = 0; i < total; ++i) {
						Mark classMark = (Mark) classMarks.get(i);
						
						totalScore += classMark.mark;
						
						// 判读是否并列
						if (continuousTies) {
							if (i == 0) {
								rankNumber = 1;
							}
							else {
								Mark classGradeLevelMarkLast = (Mark) classMarks.get(i - 1);
								if (classGradeLevelMarkLast.mark != classMark.mark) {
									rankNumber = i + 1;
								}
							}
							
							if (mark.num.equals(classMark.num)) {
								continuousTies = false;
							}
						}
					}
					
					// Example: class marks summing to 270 with 4 counted students give 67.5; with
					// no counted students and 3 marks they give 90.
					if (studentCount > 0) {
						score.average = totalScore / studentCount; 
					}
					else {
						score.average = totalScore / total;
					}
					
					score.rank = rankNumber;
				}
				
				rows.add(score);
			}
		}
		
		return rows;
	}
	
	public final void setRows(List newRows) {
		rows.clear();
		rows.addAll(newRows);
	}
	
	@Override
	public final int getCount() {
		return rows.size();
	}
	
	@Override
	public final Object getItem(int position) {
		Object obj = rows.get(position);

		return obj;
	}
	
	@Override
	public final long getItemId(int position) {
		return 0;
	}
	
	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		View v;
		MarkViewHolder2 holder;
		if (convertView == null) {
			holder = new MarkViewHolder2();
			
			v = LayoutInflater.from(JJGApp.appContext).inflate(R.layout.progress_item, parent, false);
			v.setTag(holder);
			
			holder.subjectText = (TextView)v.findViewById(R.id.subject_text);
			holder.markText = (TextView)v.findViewById(R.id.mark_text);
			holder.rankText = (TextView)v.findViewById(R.id.rank_text);
			holder.averageText = (TextView)v.findViewById(R.id.average_text);
		}
		else {
			v = convertView;
			holder = (MarkViewHolder2) v.getTag();
		}
		
		SubjectScore score = (SubjectScore) rows.get(position);
		if (score != null) {
			holder.subjectText.setText(score.subject);
			// "######.#" keeps at most one decimal and drops a zero fraction, so 67.5 shows as
			// "67.5" and 90.0 shows as "90".
			DecimalFormat decimalFormat = new DecimalFormat();
			decimalFormat.applyPattern("######.#");
			holder.markText.setText(decimalFormat.format(score.mark));
			// Concatenating with "" passes a String, because setText(int) would treat the number
			// as a resource id.
			holder.rankText.setText(score.rank + "");
			holder.averageText.setText(decimalFormat.format(score.average));
		}
		
		return v;
	}

}
