/*
 * Backs a list that shows either exams or the students of a class as AdapterRow items. loadExams
 * turns the current account's type 1 tests for a class, optionally bounded by a date, into rows,
 * and loadStudents turns the class's type 1 users into pinyin-sorted rows. Callers pass those rows
 * to updateRows, which sets the display mode and merges or replaces rows without notifying the
 * view. The mode decides both the layout getView inflates and the view type reported for every
 * row.
 */
package com.brinotro.jjg.teacher.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brinotro.jjg.teacher.JJGApp;
import com.brinotro.jjg.teacher.R;
import com.brinotro.jjg.teacher.dao.TestDao;
import com.brinotro.jjg.teacher.dao.UserDao;
import com.brinotro.jjg.teacher.dao.UserManagerDao;
import com.brinotro.jjg.teacher.dao.AccountDao;
import com.brinotro.jjg.teacher.entity.Test;
import com.brinotro.jjg.teacher.entity.Test.SubjectMark;
import com.brinotro.jjg.teacher.entity.User;
import com.brinotro.jjg.teacher.entity.UserManager;
import com.brinotro.jjg.teacher.media.ImageLoader;
import com.brinotro.jjg.teacher.ui.BaseActivity;
import com.brinotro.jjg.teacher.util.PinyinUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

public final class ExamAdapter extends BaseAdapter {

    /**
     * Source of the 'all' label and the context for student avatar loading.
     */
    private BaseActivity activity;

    /**
     * Mode from the last updateRows call; it applies to all rows at once.
     */
    private boolean showExams = true;

    private List<AdapterRow> rows = new ArrayList<AdapterRow>();

    private String allLabel; // 不列入科目列表的“全部”标签

    public ExamAdapter(BaseActivity activity) {
        super();
        this.activity = activity;
        allLabel = this.activity.getResources().getString(R.string.exam_all_label);
    }

    /**
     * Only one bound is used: with endCal, tests created before it; otherwise with startCal, tests
     * created after it; with neither, all tests of the class, or none when classId is null.
     * Results come newest first, and tests without subjects give no row.
     */
    public final List<AdapterRow> loadExams(String classId, Calendar startCal, Calendar endCal) {
        List<AdapterRow> output = new ArrayList<AdapterRow>();
        List<Test> tests = null;
        // With both bounds given, startCal is ignored.
        if (startCal != null || endCal != null) {
            if (endCal != null) {
                long maxAt = endCal.getTimeInMillis();
                tests = TestDao.query(Test.class, false,
                        "create_at<? and class_id=? and account_id=? and type=?"
                        , new String[] { String.valueOf(maxAt), classId, String.valueOf(AccountDao.getCurrentNum()), "1" }
                        , "create_at Desc"
                        , null);
            } else {
                long minAt = startCal.getTimeInMillis();
                tests = TestDao.query(Test.class, false
                        , "create_at>? and class_id=? and account_id=? and type=?"
                        , new String[]{String.valueOf(minAt), classId, String.valueOf(AccountDao.getCurrentNum()), "1"
                        }
                        , "create_at Desc", null);
            }
        } else {
            // Without a class the result is an empty list rather than null.
            if (classId == null) {
                tests = new ArrayList<Test>();
            } else {
                tests = TestDao.query(Test.class, false
                        , "account_id=? and class_id=? and type=?"
                        , new String[] { String.valueOf(AccountDao.getCurrentNum()), classId, "1" }
                        , "create_at Desc", null);
            }
        }
        if (tests != null) {
            for (Test t : tests) {
                if (t.subjects != null && t.subjects.size() > 0) {
                    AdapterRow r = new AdapterRow();
                    for (SubjectMark s : (List<SubjectMark>) t.subjects) {
                        // Subjects equal to allLabel are dropped, e.g. subjects All, Math, English
                        // with the label All give [Math, English]; a null label drops every
                        // subject.
                        if (allLabel != null && !allLabel.equals(s.subject)) {
                            r.subjects.add(s.subject);
                        }
                    }
                    r.classId = t.classId;
                    r.id = t.id;
                    r.title = t.name;
                    r.createdAt = t.createAt;
                    r.supported= t.isSupported();
                    output.add(r);
                }
            }
        }
        return output;
    }

    /**
     * Same as loadExams.
     */
    public final List<AdapterRow> queryExams(String classId, Calendar startCal, Calendar endCal) { return loadExams(classId, startCal, endCal); }

    /**
     * Only users of type 1 become rows, ordered by AdapterRowComparator on their pinyin key; with
     * no managers the list is empty.
     */
    public final List<AdapterRow> loadStudents(String classId) {
        List<AdapterRow> output = new ArrayList<AdapterRow>();
        List<UserManager> managers = UserManagerDao.listManagers(classId);
        if (managers != null && managers.size() > 0) {
            for (UserManager m : managers) {
                User user = UserDao.getUser(m.userId);
                if (user == null || user.type != 1) {
                    continue;
                }
                AdapterRow acc = new AdapterRow();
                acc.title = user.getDisplayName();
                acc.id = user.num;
                acc.gender = user.gender;
                acc.icon = user.icon;
                acc.sortKey = PinyinUtil.segment(acc.title);
                output.add(acc);
            }
            Collections.sort(output, new AdapterRowComparator());
        }
        return output;
    }

    /**
     * @param up true 添加到顶部
     * @param down true 添加到底部
     */
    public final void updateRows(List<AdapterRow> rts, boolean showExams, boolean up, boolean down) {
        this.showExams = showExams;
        // In exam mode, up prepends, otherwise down appends, otherwise the list is replaced; up
        // wins when both are true. Student mode always replaces the list. The view is not notified
        // here.
        if (showExams) {
            if (up) {
                rows.addAll(0, rts);
            } else {
                if (down) {
                    rows.addAll(rts);
                } else {
                    rows.clear();
                    rows.addAll(rts);
                }
            }
        } else {
            rows.clear();
            rows.addAll(rts);
        }
    }

    /**
     * Same as updateRows.
     */
    public final void setItems(List<AdapterRow> rts, boolean showExams, boolean up, boolean down) { updateRows(rts, showExams, up, down); }

    /**
     * Unlike updateRows, notifies the view right away.
     */
    public final void clearRows() {
        rows.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return rows.size();
    }

    @Override
    public Object getItem(int position) {
        // Out-of-range positions give null instead of throwing.
        return position >= 0 && position < getCount() ? rows.get(position) : null;
    }
    
    /**
     * Null when there are no rows.
     */
    public Object getLastRow() {
        return getCount() > 0 ? rows.get(getCount() - 1) : null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }
    
    @Override
    public int getViewTypeCount() {
        // One view type per RowType, so the list keeps exam and student layouts in separate
        // recycle pools.
        return RowType.values().length;
    }
    
    @Override
    public int getItemViewType(int position) {
        // Every row gets the type of the current mode, so a recycled view comes from the same
        // mode's layout.
        return showExams ? RowType.ROW_EXAM.ordinal() : RowType.ROW_STUDENT.ordinal();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ExamViewHolder holder = null;
        // The layout is chosen by the mode at inflation; the holder fields left unset belong to
        // the other layout.
        if (convertView == null) {
        	holder = new ExamViewHolder();
            if (showExams) {
                convertView = LayoutInflater.from(JJGApp.appContext).inflate(R.layout.exam_list_item, parent, false);
                holder.titleText = (TextView) convertView.findViewById(R.id.title);
                holder.subtitleText = (TextView) convertView.findViewById(R.id.subtitle);
            } else {
                convertView = LayoutInflater.from(JJGApp.appContext).inflate(R.layout.exam_student_list_item, parent, false);
                holder.iconView = (ImageView) convertView.findViewById(R.id.exam_student_icon);
                holder.titleText = (TextView) convertView.findViewById(R.id.exam_student_name);
            }
            convertView.setTag(holder);
        } else {
            holder = (ExamViewHolder) convertView.getTag();
        }

        AdapterRow r = rows.get(position);
        if (r != null) {
            if (showExams) {
                String mainT = null;
                // When r.subjects is empty, the subtitle stays visible with empty text.
                if (r.supported) {
                    holder.subtitleText.setVisibility(View.VISIBLE);
                    if (r.subjects != null && r.subjects.size()>0) {
                        StringBuilder subt = new StringBuilder();
                        for (String s : r.subjects) {
                            subt.append(s).append(" ");
                        }
                        holder.subtitleText.setText(subt.toString());
                    } else {
                        holder.subtitleText.setText("");
                    }
                    mainT = r.title;
                } else {
                    holder.subtitleText.setVisibility(View.GONE);
                    mainT = r.title;
                }
                holder.titleText.setText(mainT);
            } else {
                holder.titleText.setText(r.title);
                // The gender goes to the image loader along with the icon path.
                ImageLoader.displayImageAsync(holder.iconView, activity, r.icon, r.gender);
            }
        }

        return convertView;
    }

}
