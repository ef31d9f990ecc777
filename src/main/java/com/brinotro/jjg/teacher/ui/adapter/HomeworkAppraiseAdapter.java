/*
 * List adapter for a teacher appraising homework; each row shows a student's avatar, name, a
 * completion button and a mark button. setItems fills the list, computes each student's sort key
 * from the name with PinyinUtil and sorts with StudentNameComparator. getView binds each row and
 * attaches listeners that call back into the owning HomeworkAppraiseActivity with the row
 * position. loaded is only a flag the caller sets through markLoaded or snapshot and reads through
 * isLoaded.
 */
package com.brinotro.jjg.teacher.ui.adapter;

import android.app.Activity;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.brinotro.jjg.teacher.JJGApp;
import com.brinotro.jjg.teacher.media.ImageLoader;
import com.brinotro.jjg.teacher.ui.activity.HomeworkAppraiseActivity;
import com.brinotro.jjg.teacher.ui.widget.PhotoLongClickListener;
import com.brinotro.jjg.teacher.util.PinyinUtil;
import com.brinotro.jjg.teacher.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public final class HomeworkAppraiseAdapter extends BaseAdapter {
    /**
     * Raw list of StudentAppraiseItem; getItems returns this list itself, so a caller's changes
     * act on the rows directly.
     */
    private List items = new ArrayList();
    private boolean loaded = false;
    /**
     * Package visible so the click listeners can reach the activity's dialogs and start screens.
     */
    HomeworkAppraiseActivity activity;

    @Override
    public final Object getItem(int x0) {
        return getItemAt(x0);
    }

    public HomeworkAppraiseAdapter(HomeworkAppraiseActivity a) {
        this.activity = a;
    }

    public final void setItems(List items) {
        // Old rows are cleared first, so a null or empty argument leaves the adapter empty.
        this.items.clear();
        if (items != null && items.size() > 0) {
            Iterator iterator = items.iterator();
            while (iterator.hasNext()) {
                StudentAppraiseItem vo = (StudentAppraiseItem) iterator.next();
                // The key is stored on each item so the comparator can read it instead of deriving
                // it from the name during the sort.
                vo.sortKey = PinyinUtil.segment(vo.user.name);
                this.items.add(vo);
            }
            // Sorting happens only here; items replaced later through setItemAt are not re-sorted.
            Collections.sort(this.items, new StudentNameComparator(this, (byte) 0));
        }
    }

    public final void setItemAt(int index, StudentAppraiseItem val) {
        // Null values and indices past the end are ignored, so the list never grows here.
        if (val != null && index < this.items.size()) {
            this.items.set(index, val);
        }
    }

    public final void setItem(int index, StudentAppraiseItem val) { setItemAt(index, val); }

    public final List getItems() {
        return this.items;
    }

    public final void markLoaded() {
        this.loaded = true;
    }

    public final void snapshot() { markLoaded(); }

    public final boolean isLoaded() {
        return this.loaded;
    }

    @Override
    public final int getCount() {
        return this.items.size();
    }

    public final StudentAppraiseItem getItemAt(int position) {
        return (StudentAppraiseItem) this.items.get(position);
    }

    public final StudentAppraiseItem getAppraiseItem(int position) { return getItemAt(position); }

    @Override
    public final long getItemId(int position) {
        return (long) position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        AppraiseViewHolder holder;
        // Inflation and view lookup happen only for a new row; a recycled row reuses the holder
        // from its tag.
        if (convertView == null) {
            convertView = View.inflate(JJGApp.appContext, R.layout.homework_appraise_item, null);
            holder = new AppraiseViewHolder(this, (byte) 0);
            holder.avatar = (ImageView) convertView.findViewById(R.id.homework_appraise_item_user_icon);
            holder.nameText = (TextView) convertView.findViewById(R.id.homework_appraise_item_name);
            holder.leftButton = (Button) convertView.findViewById(R.id.homework_appraise_item_completion_button);
            holder.rightButton = (Button) convertView.findViewById(R.id.homework_appraise_item_mark_button);
            convertView.setTag(holder);
        } else {
            holder = (AppraiseViewHolder) convertView.getTag();
        }
        // Resources from the row view supply the localized button labels.
        Resources r = convertView.getResources();
        StudentAppraiseItem vo = getItemAt(position);
        // Without an icon, the click handlers are cleared and the default icon is shown, so a
        // recycled row keeps nothing from the previous student.
        if (vo.user.icon != null) {
            // The listeners capture the user number and icon of this bind, so a recycled row
            // reports the current student.
            holder.avatar.setOnClickListener(new AvatarClickListener(this, vo.user.num));
            holder.avatar.setOnLongClickListener(new PhotoLongClickListener(vo.user.icon, this.activity));
            ImageLoader.displayUserIcon(holder.avatar, (Activity) parent.getContext(), vo.user);
        } else {
            holder.avatar.setOnClickListener(null);
            holder.avatar.setOnLongClickListener(null);
            ImageLoader.displayUserIcon(holder.avatar, (Activity) parent.getContext(), vo.user);
        }
        holder.nameText.setText(vo.user.name);
        // Status values 1 to 3 have their own labels; any other value, including 0, shows the
        // default label.
        switch (vo.status) {
            case 1:
                holder.leftButton.setText(r.getString(R.string.appraise_status_1));
                break;
            case 2:
                holder.leftButton.setText(r.getString(R.string.appraise_status_2));
                break;
            case 3:
                holder.leftButton.setText(r.getString(R.string.appraise_status_3));
                break;
            default:
                holder.leftButton.setText(r.getString(R.string.appraise_status_default));
                break;
        }
        // A new listener is set on every bind, so after recycling the button reports this row's
        // current position.
        holder.leftButton.setOnClickListener(new AppraiseOneClickListener(this, position));
        // Scores 1, 10, 20 and 30 show marks d, c, b and a; any other value, including 0, shows
        // the default mark text.
        switch (vo.score) {
            case 1:
                holder.rightButton.setText(r.getString(R.string.appraise_mark_d));
                break;
            case 10:
                holder.rightButton.setText(r.getString(R.string.appraise_mark_c));
                break;
            case 20:
                holder.rightButton.setText(r.getString(R.string.appraise_mark_b));
                break;
            case 30:
                holder.rightButton.setText(r.getString(R.string.appraise_mark_a));
                break;
            default:
                holder.rightButton.setText(r.getString(R.string.appraise_mark_default));
                break;
        }
        holder.rightButton.setOnClickListener(new AppraiseClickListener(this, position));
        // blue: fully appraised, red: partly appraised, black: not appraised
        if (vo.status != 0 && vo.score != 0) {
            // Example: status 2 with score 0 falls to the second branch and the name turns red;
            // status 0 with score 0 reaches the last branch and stays black.
            holder.nameText.setTextColor(-16776961);
        } else if (vo.status != 0 && vo.score == 0 || vo.status == 0 && vo.score != 0) {
            holder.nameText.setTextColor(-65536);
        } else {
            holder.nameText.setTextColor(-16777216);
        }
        return convertView;
    }
}
