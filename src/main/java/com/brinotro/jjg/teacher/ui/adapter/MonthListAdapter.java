/*
 * Lists one row per DateItem, showing its timestamp as a locale-dependent month-and-year heading
 * next to its label. setItems copies the given items into the adapter's own list, and getView
 * formats each timestamp again every time a row is bound.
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

public final class MonthListAdapter extends BaseAdapter {

    private List items = new ArrayList();

    /**
     * The caller's items are copied, not kept, so later changes to that list are not seen here;
     * the list view is not notified.
     */
    public void setItems(List log) {
        items.clear();
        items.addAll(log);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MonthViewHolder holder = null;
        
        // A holder is created only for a newly inflated view and kept in its tag; recycled views
        // reuse it.
        if (null == convertView) {
            holder = new MonthViewHolder();
            
            LayoutInflater inflater = LayoutInflater.from(JJGApp.appContext);
            convertView = inflater.inflate(R.layout.list_item_month, parent, false);
            convertView.setTag(holder);

            holder.monthText = (TextView) convertView.findViewById(R.id.month);
            holder.labelText = (TextView) convertView.findViewById(R.id.label);
        } else {
            holder = (MonthViewHolder) convertView.getTag();
        }
        
        DateItem item = (DateItem)items.get(position);
        // A null item leaves the row's views as they are.
        if (item != null) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(item.timeMillis);

            SimpleDateFormat sdf = null;
            Locale locale = Locale.getDefault();
            String lang = locale.getLanguage();
            String country = locale.getCountry();
            // Only language zh with country CN (compared case-insensitively) gets the Chinese
            // pattern: four-digit year, then 年, then month. Every other locale, including other
            // Chinese regions, gets the US month abbreviation followed by the year, such as "Mar"
            // and then the year.
            if("zh".equals(lang) && "cn".equals(country.toLowerCase())) {
                sdf = new SimpleDateFormat("yyyy年MMM", Locale.CHINA);
            } else {
                sdf = new SimpleDateFormat("MMM yyyy", Locale.US);
            }
            Date createDate = calendar.getTime();
            holder.monthText.setText(sdf.format(createDate));
            holder.labelText.setText(item.label);
        }
        
        return convertView;
    }

}
