/*
 * Backs the subject chooser list of SearchExamActivity. It reads the activity's subjectNames on
 * every call, so the list always shows what that list holds when the view asks. Each row is
 * inflated from common_menu_item once and then reused, with an ExamOptionViewHolder kept as the
 * view's tag.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brinotro.jjg.teacher.JJGApp;
import com.brinotro.jjg.teacher.R;

final class ExamOptionAdapter extends BaseAdapter {

    ExamOptionAdapter(SearchExamActivity outter) {
        this.activity = outter;
    }

    final SearchExamActivity activity;

    @Override
    public final int getCount() {
        return activity.subjectNames.size();
    }

    @Override
    public final Object getItem(int position) {
        return activity.subjectNames.get(position);
    }

    @Override
    public final long getItemId(int position) {
        // Every item reports id 0, so the id cannot tell rows apart and callers must go by
        // position.
        return 0;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        ExamOptionViewHolder holder;
        // A recycled row already carries its holder as its tag, so the findViewById lookup is
        // needed only for a freshly inflated row.
        if (convertView == null) {
            convertView = LayoutInflater.from(JJGApp.appContext).inflate(R.layout.common_menu_item, parent, false);
            holder = new ExamOptionViewHolder(this);
            holder.titleView = (TextView)convertView.findViewById(R.id.title);
            convertView.setTag(holder);
        }
        else {
            holder = (ExamOptionViewHolder)convertView.getTag();
        }

        holder.titleView.setText((String) activity.subjectNames.get(position));
        return convertView;
    }
}
