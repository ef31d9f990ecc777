/*
 * Builds and shows a ranking table of marks for one class and subject. loadMarks reads stored
 * marks through MarkDao and ranks them. It also saves a zero mark for each listed type-1 user who
 * has none, then returns the row keys (user nums). setItems stores those keys, and loadRanking
 * later recomputes ranks for the same keys into a fresh map that setRankings installs. getView
 * looks each key up in the rankings map to show name, mark and rank.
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
import com.brinotro.jjg.teacher.dao.MarkDao;
import com.brinotro.jjg.teacher.dao.UserDao;
import com.brinotro.jjg.teacher.dao.UserManagerDao;
import com.brinotro.jjg.teacher.entity.Mark;
import com.brinotro.jjg.teacher.entity.User;
import com.brinotro.jjg.teacher.ui.emoji.EmojiSpanHelper;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class MarkAdapter extends BaseAdapter {

	/**
	 * Last list read from MarkDao by either load method.
	 */
	private List marks = new ArrayList();;
	/**
	 * User nums in display order; each row of the list is one key.
	 */
	private List keys = new ArrayList();
	/**
	 * Maps a user num to its RankedMark; getView looks rows up here.
	 */
	private Map rankings = new HashMap();
	
	/**
	 * The roster comes from UserManagerDao.listUserIds, and stored marks come from the secondary
	 * or the normal query depending on approved. Writes straight into the rankings field. Returned
	 * keys list users with stored marks first, in query order, then the unmarked. Keys are added
	 * before sorting, so row order follows the query even when ranks come from the sorted list.
	 */
	public List loadMarks(String stageByGradeId, String groupId, String subjectId,
            boolean approved, boolean rempubenable) {
		String id = stageByGradeId;
		String classId = groupId;
		String subject = subjectId;
		boolean secondMarkMode = approved;
		boolean modify = rempubenable;
		
		List nums = UserManagerDao.listUserIds(groupId);
		List keyList = new ArrayList();
		List rankingList = new ArrayList();
		//总排名初始化
		if(secondMarkMode){
			marks = MarkDao.listSecondaryMarks(id, classId, subject);
		}else{
			marks = MarkDao.listMarks(id, classId, subject);
		}
		// 没有打过分的人的名次
		int unmarkedRank = 0;
		int ranking = 1;
		int rank = 1;
		float markCount = 0;
		//如果存在已有的成绩
		int size = marks.size();
		if(size > 0){
			for(int i = 0 ; i < size; i++){
				RankedMark rm = new RankedMark();
				Mark m = (Mark) marks.get(i);
				rm.num = m.num;
				// Secondary marks always rank by mark; otherwise cmark replaces mark only when
				// rempubenable is set and the stored mark has its modify flag.
				if(secondMarkMode){
					rm.mark = m.mark;
				}else{
					if(modify){
						if(m.modify){
							rm.mark = m.cmark;
						}else {
							rm.mark = m.mark;
						}
					}else{
						rm.mark = m.mark;
					}
				}
				rankingList.add(rm);
				keyList.add(rm.num);
				// Whatever stays in nums after this loop is a roster user with no stored mark.
				nums.remove(m.num);
			}
			//排序
			if(modify){
				Collections.sort(rankingList, new MarkComparator());
			}
			for(int i = 0 ; i < size; i++){
				RankedMark rm = (RankedMark) rankingList.get(i);
				// Standard competition ranking, for example marks 90, 90, 80 give ranks 1, 1, 3.
				// Ties compare the mark shown in the row; without corrected marks this relies on
				// the query returning marks already sorted.
				if(i == 0){
					rank = 1;
				} else {
					if(((RankedMark)rankingList.get(i-1)).mark == rm.mark){
						rank = ranking;
					}else{
						rank = i+1;
						ranking = rank;
					}
				}
				rm.rank = rank;
				// Marks 90, 80 give ranks 1, 2 and unmarked rank 3. Marks 90, 0 give unmarked rank
				// 2, sharing the zero mark's rank. Marks 90, 90 give unmarked rank 2.
				if(i == size - 1){
					if(rm.mark == 0){
						unmarkedRank = rank;
					}else{
						unmarkedRank = rank+1;
					}
				}
				rankings.put(rm.num,rm);
			}
		}
		
		//保存还没有打过分的人
		for(String num : (List<String>) nums){
			User user = UserDao.getUser(num);
			if(user== null || user.type !=1)
				continue;
			RankedMark rm = new RankedMark();
			Mark m = new Mark();
			keyList.add(num);
			m = new Mark();
			m.id = stageByGradeId;
			m.mark = markCount;
			m.accountId = AccountDao.getCurrentNum();
			m.classId = groupId;
			m.num = num;
			m.subject = subjectId;
			m.type = secondMarkMode ? 2 : 1;
			MarkDao.saveMark(m);
			rm.mark = m.mark;
			rm.rank = unmarkedRank;
			rm.num = num;
			rankings.put(rm.num,rm);
		}
		return keyList;
	}
	
	/**
	 * Same mark choice, ranking and zero-mark saving as loadMarks, but the candidate users are the
	 * current keys, so setItems must run first. Unlike loadMarks it does not filter users by type
	 * and leaves the rankings field as is, returning a new map instead.
	 */
	public Map loadRanking(String stageByGradeId, String groupId, String subjectId, boolean approved, boolean rempubenable){
	    final String id = stageByGradeId;
	    final String classId = groupId;
	    final String subject = subjectId;
	    boolean secondMarkMode = approved;
	    boolean modify = rempubenable;

	    Map newRankings = new HashMap();
	    List nums = new ArrayList(keys);
	    List rankingList = new ArrayList();
	    if(secondMarkMode){
	            marks = MarkDao.listSecondaryMarks(id, classId, subject);
	    }else{
	            marks = MarkDao.listMarks(id, classId, subject);
	    }
	    // 没有打过分的人的名次
	    int unmarkedRank = 0;
	    int ranking = 1;
	    int rank = 1;
	    float markCount = 0;
	    //如果存在已有的成绩
	    int size = marks.size();
	    if(size > 0){
	            for(int i = 0 ; i < size; i++){
	                    RankedMark rm = new RankedMark();
	                    Mark m = (Mark) marks.get(i);
	                    rm.num = m.num;
	                    if(secondMarkMode){
	                            rm.mark = m.mark;
	                    }else{
	                            if(modify){
	                                    if(m.modify){
	                                            rm.mark = m.cmark;
	                                    }else {
	                                            rm.mark = m.mark;
	                                    }
	                            }else{
	                                    rm.mark = m.mark;
	                            }
	                    }
	                    rankingList.add(rm);
	                    nums.remove(m.num);
	            }
	            //排序
	            if(modify){
	                    Collections.sort(rankingList, new MarkComparator());
	            }
	            for(int i = 0 ; i < size; i++){
	                    RankedMark rm =(RankedMark) rankingList.get(i);
	                    // Same competition ranking as in loadMarks.
	                    if(i == 0){
	                            rank = 1;
	                    } else {
	                            if(((RankedMark)rankingList.get(i-1)).mark == rm.mark){
	                                    rank = ranking;
	                            }else{
	                                    rank = i+1;
	                                    ranking = rank;
	                            }
	                    }
	                    rm.rank = rank;
	                    if(i == size - 1){
	                            if(rm.mark == 0){
	                                    unmarkedRank = rank;
	                            }else{
	                                    unmarkedRank = rank+1;
	                            }
	                    }
	                    newRankings.put(rm.num,rm);
	            }
	    }
	    
	    //保存还没有打过分的人
	    for(int j = 0; j < nums.size(); j++){
	            RankedMark rm = new RankedMark();
	            Mark m = new Mark();
	            String num = (String) nums.get(j);
	            m.id = stageByGradeId;
	            m.classId = groupId;
	            m.accountId = AccountDao.getCurrentNum();
	            m.mark = markCount;
	            m.num = num;
	            m.subject = subjectId;
	            m.type = secondMarkMode ? 2 : 1;
	            MarkDao.saveMark(m);
	            rm.mark = m.mark;
	            rm.rank = unmarkedRank;
	            rm.num = num;
	            newRankings.put(rm.num,rm);
	    }
	    return newRankings;
	}

	public void setItems(List keys2) {
		this.keys.clear();
		this.keys.addAll(keys2);
	}

	public void setRankings(Map rankings2) {
		// Copies the given map, so later changes to the caller's map do not reach the adapter.
		this.rankings = new HashMap(rankings2);
	}

	public int getCount() {
		return keys.size();
	}
	
	public Object getItem(int position) {
		// Items are user nums, not marks.
		return keys.get(position);
	}

	public long getItemId(int id) {
		return 0;
	}
	public View getView(int position, View convertView, ViewGroup parent) {
		MarkViewHolder holder;
		View mView;
		if(convertView != null){
			mView = convertView;
			holder = (MarkViewHolder) mView.getTag();
		}else{
			holder = new MarkViewHolder();
			mView = LayoutInflater.from(JJGApp.appContext).inflate(R.layout.student_mark_view_item, parent,false);
			mView.setTag(holder);
			holder.nameView = (TextView) mView.findViewById(R.id.name);
			holder.markView = (TextView) mView.findViewById(R.id.mark);
			holder.rankView = (TextView) mView.findViewById(R.id.ranking);
		}
		// A row without a ranking entry shows 0 for both mark and rank, and only when its user is
		// found.
		RankedMark r = (RankedMark) rankings.get(keys.get(position));
		if(r!=null){
			User u = UserDao.getUser(r.num);
			if(u!=null)
				EmojiSpanHelper.setEmojiText(holder.nameView,u.getDisplayName());
			DecimalFormat df = new DecimalFormat();
			// At most one decimal place and no trailing zero: 85.0 shows as 85, 92.5 as 92.5.
			String style = "######.#";
			df.applyPattern(style);
			holder.markView.setText(df.format(r.mark));
			holder.rankView.setText(r.rank+"");
		}else{
			User u = UserDao.getUser((String) keys.get(position));
			if(u!=null){
				EmojiSpanHelper.setEmojiText(holder.nameView,u.getDisplayName());
				holder.markView.setText(0+"");
				holder.rankView.setText(0+"");
			}
		}
		return mView;
	}
	
}
