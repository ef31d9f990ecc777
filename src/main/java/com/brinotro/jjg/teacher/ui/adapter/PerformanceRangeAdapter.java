/*
 * Builds the checkable list used to choose who a performance entry is for. It shows either classes
 * or students, and a student list is headed by an "all in class" row. Rows are RangeItems, the
 * chosen ids live in selectedIds, and getView ticks each checkbox from that list. toggleSelection
 * keeps the rules: a non-selectable row (a class or the all row) is exclusive, while students can
 * be combined with each other but not with the all row. After every change the activity's
 * right-hand action is enabled only while something is selected.
 */
package com.brinotro.jjg.teacher.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.brinotro.jjg.teacher.JJGApp;
import com.brinotro.jjg.teacher.R;
import com.brinotro.jjg.teacher.entity.Profile.Subject;
import com.brinotro.jjg.teacher.entity.User;
import com.brinotro.jjg.teacher.ui.activity.PerformanceRangeActivity;
import com.brinotro.jjg.teacher.ui.emoji.EmojiSpanHelper;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public final class PerformanceRangeAdapter extends BaseAdapter {

    /**
     * The inflater is created once from the application context when the class loads, and all
     * instances share it.
     */
    private static LayoutInflater inflater       = LayoutInflater.from(JJGApp.appContext);

    private List                  rows           = new ArrayList();
    private ArrayList             selectedIds    = new ArrayList();
    private PerformanceRangeActivity         activity;

    /**
     * The right action starts disabled because nothing is selected yet.
     */
    public PerformanceRangeAdapter(final PerformanceRangeActivity activity) {
        this.activity = activity;
        this.activity.setRightEnabled(false);
    }

    /**
     * Adds one row per distinct classId; HashSet.add returns false for a repeat, so later subjects
     * of the same class are skipped and the first className is used. Class rows are
     * non-selectable, so picking one clears every other pick.
     */
    public void setSubjects(List subjects) {
        rows.clear();
        Set addedClassIds = new HashSet();
        Iterator subjectsIte = subjects.iterator();
        while (subjectsIte.hasNext()) {
            Subject subject = (Subject) subjectsIte.next();
            if (addedClassIds.add(subject.classId)) {
                RangeItem rangeItem = new RangeItem(this);
                rangeItem.label = subject.className;
                rangeItem.id = subject.classId;
                rangeItem.selectable = false;
                rows.add(rangeItem);
            }
        }
    }

    /**
     * Only users of type 2 become rows. With none, the list stays empty and has no all row;
     * otherwise the sentinel all row comes first, followed by one selectable row per user keyed by
     * num.
     */
    public void setUsers(List users) {
        rows.clear();
        ArrayList studentList = new ArrayList();
        Iterator userIte = users.iterator();
        while (userIte.hasNext()) {
            User user = (User) userIte.next();
            if (user.type == 2) {
                studentList.add(user);
            }
        }

        if (studentList.size() != 0) {
            RangeItem allItem = new RangeItem(this);
            allItem.label = activity.getString(R.string.all_in_class);
            allItem.id = "item_id_all_in_class";
            allItem.selectable = false;
            rows.add(allItem);

            Iterator i = studentList.iterator();
            while (i.hasNext()) {
                User user = (User) i.next();
                RangeItem rangeItem = new RangeItem(this);
                rangeItem.label = user.name;
                rangeItem.id = user.num;
                rangeItem.selectable = true;
                rows.add(rangeItem);
            }
        }
    }

    @Override
    public int getCount() {
        return rows.size();
    }

    @Override
    public Object getItem(int position) {
        return rows.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PerformanceRangeViewHolder holder = null;

        if (null == convertView) {
            convertView = inflater.inflate(R.layout.list_item_performance_range, null);
            holder = new PerformanceRangeViewHolder(this);
            holder.label = (TextView) convertView.findViewById(R.id.label);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.delete_checkbox);
            convertView.setTag(holder);
        } else {
            holder = (PerformanceRangeViewHolder) convertView.getTag();
        }

        RangeItem item = (RangeItem) rows.get(position);
        EmojiSpanHelper.setEmojiText(holder.label, item.label);
        // Each checkbox is set from selectedIds on every bind, so a recycled view never keeps an
        // earlier row's tick.
        holder.checkBox.setChecked(selectedIds.contains(item.id));

        return convertView;
    }

    /**
     * v must be a row view made by getView, because its tag is read as the holder. Example: the
     * all row is selected and student A is tapped, so selectedIds becomes [sentinel, A]; removing
     * the sentinel succeeds, which leaves [A], and the full refresh unticks the all row.
     */
    public void toggleSelection(View v, int position) {
        RangeItem item = (RangeItem) rows.get(position);
        PerformanceRangeViewHolder holder = (PerformanceRangeViewHolder) v.getTag();
        // Tapping a ticked row only unticks it and drops its id, whatever kind of row it is.
        if (holder.checkBox.isChecked()) {
            holder.checkBox.setChecked(false);
            selectedIds.remove(item.id);
        } else {
            // For an exclusive row the whole selection is replaced, and every row is redrawn so
            // the others lose their ticks.
            if (!item.selectable) {
                selectedIds.clear();
                selectedIds.add(item.id);
                this.notifyDataSetChanged();
            } else {
                selectedIds.add(item.id);
                if (selectedIds.remove("item_id_all_in_class")) {
                    this.notifyDataSetChanged();
                } else {
                    // Only this row changed, so its box is ticked directly without a full refresh.
                    holder.checkBox.setChecked(true);
                }
            }
        }
        activity.setRightEnabled(selectedIds.size() > 0);
    }

    /**
     * Adds to the current selection without clearing it. When not single-subject and the id count
     * equals the row count minus one, only the sentinel is stored; for example, 4 rows (the all
     * row plus 3 students) with 3 ids. Null ids leave the selection unchanged and disable the
     * right action.
     */
    public void restoreSelection(List ids, boolean isSingleSubject) {
        if (ids != null) {
            if (!isSingleSubject && (ids.size() == rows.size() - 1)) {
                selectedIds.add("item_id_all_in_class");
            } else {
                selectedIds.addAll(ids);
            }
            activity.setRightEnabled(selectedIds.size() > 0);
        } else {
            activity.setRightEnabled(false);
        }
    }

    /**
     * Returns the live list, not a copy, so changes made by the caller alter the adapter's
     * selection.
     */
    public ArrayList getSelectedIds() {
        return selectedIds;
    }

}
