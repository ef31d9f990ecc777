/*
 * List adapter that shows one name per row with a check box, checking a row when its name is in
 * the checked list. The constructor copies the item list once, and setCheckedItems replaces the
 * checked set without calling notifyDataSetChanged, so callers refresh the list themselves. When
 * showAllRow is true, the first row acts as an all entry.
 */
package com.brinotro.jjg.teacher.ui.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.brinotro.jjg.teacher.JJGApp;
import com.brinotro.jjg.teacher.R;

import java.util.ArrayList;
import java.util.List;

public final class ContactSelectAdapter extends BaseAdapter {
    /**
     * Names currently checked; rows match by equals, so duplicate names in items share one checked
     * state.
     */
    private ArrayList<String> checkedItems = new ArrayList();
    private List<String> items = new ArrayList();
    private boolean showAllRow;

    @Override
    public final Object getItem(int x0) {
        return (String) this.items.get(x0);
    }

    public ContactSelectAdapter(List<String> items, boolean showAllRow) {
        // The rows live in the adapter's own list, so later changes to the caller's list do not
        // reach the rows.
        this.items.addAll(items);
        this.showAllRow = showAllRow;
    }

    public final void setCheckedItems(List<String> checkedItems) {
        this.checkedItems.clear();
        this.checkedItems.addAll(checkedItems);
    }

    @Override
    public final int getCount() {
        return this.items.size();
    }

    @Override
    public final long getItemId(int position) {
        return (long) position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        CheckItemHolder holder;
        // Views are inflated and looked up only for a new row; recycled rows take the holder back
        // from the tag.
        if (convertView == null) {
            convertView = View.inflate(JJGApp.appContext, R.layout.homework_choose_class_item, null);
            holder = new CheckItemHolder(this, (byte) 0);
            holder.label = (TextView) convertView.findViewById(R.id.homework_choose_class_item_name);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.homework_choose_class_item_check_button);
            convertView.setTag(holder);
        } else {
            holder = (CheckItemHolder) convertView.getTag();
        }
        String name = (String) this.items.get(position);
        holder.label.setText(name);
        // the first row stands for "all" and is checked while nothing else is
        if (position != 0 || !this.showAllRow) {
            holder.checkBox.setChecked(this.checkedItems.contains(name));
        } else if (this.checkedItems == null || this.checkedItems.size() == 0) {
            holder.checkBox.setChecked(true);
        } else {
            holder.checkBox.setChecked(false);
        }
        return convertView;
    }
}
