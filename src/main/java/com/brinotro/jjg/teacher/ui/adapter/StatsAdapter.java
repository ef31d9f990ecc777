/*
 * Shows one row per class with homework statistics: the class name as the title, a status line
 * built from three counts and a marks line built from four counts, all taken from a ClassStats
 * item. setItems replaces the data only with a non-empty list and does not notify, so callers
 * refresh the view afterwards.
 */
package com.brinotro.jjg.teacher.ui.adapter;

import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brinotro.jjg.teacher.JJGApp;
import com.brinotro.jjg.teacher.R;

import java.util.ArrayList;
import java.util.List;

public final class StatsAdapter extends BaseAdapter {
    /**
     * Holds ClassStats entries, which getView casts one by one.
     */
    private List items = new ArrayList();

    public StatsAdapter() {

    }

    /**
     * 设置列表数据，传入空列表时保持原数据不变
     */
    public final void setItems(List result) {

        // Null is ignored as well, and no notify happens here.
        if (result != null && result.size() > 0) {
            items.clear();
            items.addAll(result);
        }
    }

    @Override
    public final int getCount() {
        return items.size();
    }

    @Override
    public final Object getItem(int position) {
        // An empty list gives null; otherwise positions go straight to get.
        return items.size() != 0 ? items.get(position) : null;
    }

    @Override
    public final long getItemId(int position) {
        // Ids are positions, so they shift along with the rows.
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        StatsViewHolder holder;
        if (convertView == null) {
            // Inflated with the app context against parent without attaching, so the XML layout
            // params apply.
            View view = android.view.LayoutInflater
                    .from(JJGApp.appContext).inflate(
                            R.layout.homework_detail_list_item,
                            parent, false);

            holder = new StatsViewHolder();
            holder.titleView = (TextView) view.findViewById(R.id.title);
            holder.firstLineView = (TextView) view.findViewById(R.id.line1);
            holder.secondLineView = (TextView) view.findViewById(R.id.line2);
            view.setTag(holder);
            convertView = view;
        } else {
            holder = (StatsViewHolder) convertView.getTag();
        }


        Resources res = convertView.getResources();
        // Every item must be a ClassStats, or this cast throws ClassCastException.
        ClassStats homepageActivity = (ClassStats) items.get(position);
        holder.titleView.setText(homepageActivity.className);
        String text = null;
        {
            // The first format string takes the three state counts and the second the four mark
            // counts, so the resource placeholders must match these argument counts.
            text = String.format(res.getString(R.string.homework_stats_status), homepageActivity.submittedCount, homepageActivity.correctedCount, homepageActivity.askedCount);
            holder.firstLineView.setText(text);
        }
        {
            text = String.format(res.getString(R.string.homework_stats_marks), homepageActivity.fullMarkCount, homepageActivity.goodMarkCount, homepageActivity.poorMarkCount, homepageActivity.askedMarkCount);
            holder.secondLineView.setText(text);
        }

        return convertView;
    }
}
