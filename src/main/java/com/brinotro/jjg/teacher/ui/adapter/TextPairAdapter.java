/*
 * Shows NamedCount items as rows with a name and a count. setItems replaces the list without
 * notifying, so callers must call notifyDataSetChanged.
 */
package com.brinotro.jjg.teacher.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brinotro.jjg.teacher.JJGApp;
import com.brinotro.jjg.teacher.R;

import java.util.ArrayList;
import java.util.List;

public final class TextPairAdapter extends BaseAdapter {
	
	private List items = new ArrayList();
	
	public TextPairAdapter() {}

	public final void setItems(List newItems) {
		items.clear();
		items.addAll(newItems);
	}
	
	@Override
	public final int getCount() {
		return items.size();
	}
	
	@Override
	public final Object getItem(int position) {
		Object obj = items.get(position);

		return obj;
	}
	
	@Override
	public final long getItemId(int position) {
		return 0;
	}
	
	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		View v;
		TextPairViewHolder holder;
		if (convertView == null) {
			holder = new TextPairViewHolder();
			
			v = LayoutInflater.from(JJGApp.appContext).inflate(R.layout.gallery_detail_screen2, parent, false);
			v.setTag(holder);
			
			holder.nameView = (TextView)v.findViewById(R.id.name_view);
			holder.valueView = (TextView)v.findViewById(R.id.value_view);
		}
		else {
			v = convertView;
			holder = (TextPairViewHolder) v.getTag();
		}
		
		NamedCount item = (NamedCount) items.get(position);
		if (item != null) {
			holder.nameView.setText(item.name);
			// Appending "" passes a String, because setText(int) would look the count up as a
			// resource id.
			holder.valueView.setText(item.count + "");
		}
		
		return v;
	}

}
