/*
 * Shows a fixed array of strings, one text row per entry, with emoji rendering through
 * EmojiSpanHelper.
 */
package com.brinotro.jjg.teacher.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brinotro.jjg.teacher.R;
import com.brinotro.jjg.teacher.ui.emoji.EmojiSpanHelper;

import java.util.Arrays;
import java.util.List;

public final class StringArrayAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List items;

	public StringArrayAdapter(Context context, String[] questions) {
		inflater = LayoutInflater.from(context);
		// Arrays.asList wraps the array without copying, so later changes to its entries show in
		// the list.
		items = Arrays.asList(questions);
	}

	@Override
	public int getCount() {
		return (items != null) ? items.size() : 0;
	}

	@Override
	public Object getItem(int index) {
		return (items != null) ? items.get(index) : null;
	}

	@Override
	public long getItemId(int index) {
		return 0;
	}

	@Override
	public View getView(int position, View contentView, ViewGroup parent) {
		StringViewHolder holder = null;

		if (contentView == null) {
			contentView = inflater.inflate(R.layout.string_array_item, parent,
					false);
			holder = new StringViewHolder();
			holder.label = (TextView) contentView.findViewById(R.id.string_array_item_label);
			contentView.setTag(holder);
		} else {
			holder = (StringViewHolder) contentView.getTag();
		}

		// Entries are cast to CharSequence when shown; null entries are skipped.
		if (items != null && items.get(position) != null) {
			EmojiSpanHelper.setEmojiText(holder.label, (CharSequence) items.get(position));
		}
		return contentView;
	}

}
