/*
 * List adapter for the place screen showing every stored point of interest read from the database.
 * reload replaces the whole list and notifies the list view; each row shows the name, an optional
 * address and a choice icon whose click opens that point.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brinotro.jjg.teacher.JJGApp;
import com.brinotro.jjg.teacher.R;
import com.brinotro.jjg.teacher.dao.BaseDao;
import com.brinotro.jjg.teacher.entity.PointsOfInterest;

import java.util.ArrayList;
import java.util.List;

final class PlaceListAdapter extends BaseAdapter {
    final PublishPlaceActivity owner;
    private List items;

    public PlaceListAdapter(PublishPlaceActivity publishPlaceActivity) {
        this.owner = publishPlaceActivity;
        this.items = new ArrayList();
        // Loads at construction, so the first getCount already reflects the stored points.
        reload();
    }

    public final void reload() {
        this.items = BaseDao.queryAll(PointsOfInterest.class);
        notifyDataSetChanged();
    }

    public final int getCount() {
        return this.items.size();
    }

    public final Object getItem(int position) {
        return getPoint(position);
    }

    public final PointsOfInterest getPoint(int position) {
        return (PointsOfInterest) this.items.get(position);
    }

    public final long getItemId(int position) {
        // The id is just the position, so ids shift after each reload.
        return position;
    }

    public final View getView(int position, View convertView, ViewGroup parent) {
        // Recycled rows are reused; only new rows are inflated.
        if (convertView == null) {
            convertView = LayoutInflater.from(JJGApp.appContext).inflate(R.layout.pois_list_item, parent, false);
        }
        TextView nameText = (TextView) convertView.findViewById(R.id.point_name_text);
        TextView addrText = (TextView) convertView.findViewById(R.id.point_addr_text);
        ImageView choice = (ImageView) convertView.findViewById(R.id.point_choice);
        PointsOfInterest point = (PointsOfInterest) this.items.get(position);
        nameText.setText(point.name);
        // The point is stored on the icon so its click listener can read it back.
        choice.setTag(point);
        choice.setOnClickListener(new PlaceSelectListener(this));
        // Null or empty addresses hide the line, so a reused row doesn't show the address of the
        // point it held before.
        if (point.address == null || point.address.length() <= 0) {
            addrText.setVisibility(View.GONE);
        } else {
            addrText.setVisibility(View.VISIBLE);
            addrText.setText(point.address);
        }
        return convertView;
    }
}
