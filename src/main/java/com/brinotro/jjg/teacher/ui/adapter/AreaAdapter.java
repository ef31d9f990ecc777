/*
 * Backs a list of Area rows read from the local database, showing each area's name in a single
 * text view. loadAreas replaces the whole list. Type 0 loads every area of that type, whatever its
 * parent code. Any other type loads only the areas under the given parent code. Loading does not
 * notify the list view, so callers call notifyDataSetChanged afterwards.
 */
package com.brinotro.jjg.teacher.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brinotro.jjg.teacher.JJGApp;
import com.brinotro.jjg.teacher.R;
import com.brinotro.jjg.teacher.dao.AreaDao;
import com.brinotro.jjg.teacher.dao.BaseDao;
import com.brinotro.jjg.teacher.entity.Area;

import java.util.ArrayList;
import java.util.List;

public final class AreaAdapter extends BaseAdapter {

    public List areas = new ArrayList();

    /**
     * The old list is cleared before the field is pointed at the new query result, so anything
     * else still holding the old list reference sees it emptied.
     */
    public void loadAreas(String pcode, int type) {
        if (areas != null) {
            areas.clear();
        }
        if (type == 0) {
            areas = AreaDao.query(Area.class, false, "type=?", new String[] { String.valueOf(type) }, null, null);
        } else {
            areas = BaseDao.query(Area.class, false, "pcode=? and type=?", new String[] { String.valueOf(pcode), String.valueOf(type) }, null, null);
        }
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list view shows no rows instead of failing.
        return areas != null ? areas.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return areas != null ? areas.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0L;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextViewHolder holder = null;
        // A view is inflated and its TextView cached in the tag only when nothing can be recycled;
        // recycled views reuse the cached holder.
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(JJGApp.appContext);
            convertView = inflater.inflate(R.layout.list_item_text, parent, false);
            holder = new TextViewHolder((byte) 0);
            holder.textView = (TextView) convertView.findViewById(R.id.textview);
            convertView.setTag(holder);
        } else {
            holder = (TextViewHolder) convertView.getTag();
        }

        // Every element of areas must be an Area, because the cast happens on each bind.
        holder.textView.setText(((Area) areas.get(position)).name);

        return convertView;
    }
}
