/*
 * List adapter that shows each string item of a MagicMenu as one text row and highlights the row
 * at the menu's selectedIndex. setItems swaps the array and refreshes the list.
 */
package com.brinotro.jjg.teacher.ui.widget;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brinotro.jjg.teacher.R;

final class MenuAdapter extends BaseAdapter {
    final MagicMenu menu;
    
    /**
     * Stored as given, not copied. It must not be null, since getCount reads its length.
     */
    private String[] items;
    
    public MenuAdapter(MagicMenu menu, String[] items) {
        this.menu = menu;
        this.items = items;
    }
    
    public void setItems(String[] items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.length;
    }
    
    public String getItemText(int position) {
        return items[position];
    }

    @Override
    public Object getItem(int position) {
        return items[position];
    }

    @Override
    public long getItemId(int id) {
        // The row position doubles as the row id.
        return id;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        TextView textView;
        // A new row is inflated only when no recycled view is passed in. Its TextView is kept in
        // the tag, so reused rows skip findViewById.
        if (view == null) {
            view = LayoutInflater.from(menu.getContext()).inflate(R.layout.magic_menu_item, null);
            textView = (TextView) view.findViewById(R.id.title);
            view.setTag(textView);
        } else {
            textView = (TextView) view.getTag();
        }
        // Both branches set the background because a recycled row may still carry the selected
        // highlight from another position.
        if (menu.selectedIndex == position) {
            textView.setBackgroundResource(R.drawable.magic_menu_item_selected_bg);
        } else {
            textView.setBackgroundColor(menu.getResources().getColor(android.R.color.transparent));
        }
        textView.setText(items[position]);
        return view;
    }

}
