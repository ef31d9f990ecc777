/*
 * Backs a list view of dated text rows. setItems copies a list of DateEntry into the adapter's own
 * list. getView inflates a row or reuses one, caching its two TextViews in a DateViewHolder
 * through the view tag, and then formats each entry's timestamp as a month-and-day label whose
 * pattern depends on the device locale.
 */
package com.brinotro.jjg.teacher.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brinotro.jjg.teacher.JJGApp;
import com.brinotro.jjg.teacher.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public final class DateListAdapter extends BaseAdapter {

    private List<DateEntry> items;

    public DateListAdapter() {
        this.items = new ArrayList<DateEntry>();
    }

    /**
     * Copies the given entries into the existing list; no change notification is sent from here. A
     * null argument throws from addAll.
     */
    public final void setItems(List<DateEntry> items) {
        this.items.clear();
        this.items.addAll(items);
    }

    public final int getCount() {
        return this.items.size();
    }

    public final Object getItem(int position) {
        return this.items.get(position);
    }

    /**
     * Every row reports id 0.
     */
    public final long getItemId(int position) {
        return 0;
    }

    public final View getView(int position, View convertView, ViewGroup parent) {
        DateViewHolder holder = null;

        if (null == convertView) {
            holder = new DateViewHolder();
            convertView = LayoutInflater.from(JJGApp.appContext)
                    .inflate(R.layout.record_list_live_date_item, parent, false /* attachToRoot */);
            convertView.setTag(holder);
            holder.dateView = (TextView) convertView
                    .findViewById(R.id.record_list_live_date_item_date);
            holder.textView = (TextView) convertView
                    .findViewById(R.id.record_list_live_date_item_text);
        } else {
            holder = (DateViewHolder) convertView.getTag();
        }

        // A null entry skips binding, so a reused row keeps whatever it showed before.
        DateEntry dateEntry = this.items.get(position);
        if (null != dateEntry) {

            Calendar calendar = Calendar.getInstance();
            // Unboxes the Long timestamp, so a null timestamp throws NullPointerException here.
            calendar.setTimeInMillis(dateEntry.timestamp);

            Locale defaultLocale = Locale.getDefault();
            String language = defaultLocale.getLanguage();
            // The country code is lowercased so it can be compared against "cn".
            String region2 = defaultLocale.getCountry().toLowerCase();
            SimpleDateFormat dateFormat = null;
            // Only Chinese language together with the China region gets the pattern with the 日
            // suffix. Every other locale gets the US month abbreviation, a space and the day.
            if (("zh".equals(language)) && ("cn".equals(region2))) {
                dateFormat = new SimpleDateFormat("MMM" + "d" + "日", Locale.CHINA);
            } else {
                dateFormat = new SimpleDateFormat("MMM" + " " + "d", Locale.US);
            }

            Date time = calendar.getTime();
            String formatResult = dateFormat.format(time);

            holder.dateView.setText(formatResult);
            holder.textView.setText(dateEntry.text);
        }

        return convertView;
    }
}
