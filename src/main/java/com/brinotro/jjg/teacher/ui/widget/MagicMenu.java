/*
 * A drop-down list widget: it inflates the magic_menu layout into itself, shows string options in
 * a ListView through a MenuAdapter and tracks the selected index. show plays the magic_menu_show
 * animation, and both show and hide tell a MenuStateListener about the change in visibility. While
 * the lock flag is set, show does nothing. setItems must be called before any method that uses the
 * adapter.
 */
package com.brinotro.jjg.teacher.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.brinotro.jjg.teacher.R;

/**
 * 下拉列表的实现.
 */
public class MagicMenu extends LinearLayout {

    int selectedIndex = 0;
    /**
     *选中项的监听
     */
    MenuItemSelectListener itemSelectedListener;
    private Animation animation;
    private ListView listView;
    private MenuAdapter adapter;
    private MenuStateListener visibilityListener;
    private boolean locked = false;

    public MagicMenu(Context context) {
        this(context, null);
    }

    public MagicMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflating with this as root adds the layout to the menu and returns the menu itself, so
        // the click listener set below is on the whole widget.
        View view = inflater.inflate(R.layout.magic_menu, this);
        listView = (ListView) view.findViewById(R.id.listview);
        listView.setOnItemClickListener(new MenuItemClickListener(this, (byte) 0));

        animation = AnimationUtils.loadAnimation(context, R.anim.magic_menu_show);

        view.setOnClickListener(new MenuToggleClickListener(this));
    }

    /**
     * Prevents the menu from showing while locked; locking also hides it.
     *
     * @param locked
     *            whether the menu is locked or not.
     */
    public final void setLocked(boolean locked) {
        this.locked = locked;

        if (this.locked)
            hide();
    }

    /**
     * 设置下拉列表选项
     */
    final public void setItems(String[] options, int selected) {
        // The first call creates and attaches the adapter; later calls pass the new options to
        // that same adapter.
        if (adapter == null) {
            adapter = new MenuAdapter(this, options);
            selectedIndex = selected;
            listView.setAdapter(adapter);
        } else {
            selectedIndex = selected;
            adapter.setItems(options);
        }
    }
    /**
     * Clamps the index into the adapter's range: with 5 items, 7 becomes 4 and -2 becomes 0; with
     * no items the index ends up as -1. The adapter is read here, so setItems must come first.
     */
    final public void setSelectedIndex(int index) {
        if (index < 0) {
            selectedIndex = 0;
        } else if (index >= adapter.getCount()) {
            selectedIndex = adapter.getCount() - 1;
        } else {
            selectedIndex = index;
        }
        adapter.notifyDataSetChanged();
    }

    public final void setOnItemSelectedListener(MenuItemSelectListener listener) {
        itemSelectedListener = listener;
    }

    public final void setOnVisibilityListener(MenuStateListener listener) {
        visibilityListener = listener;
    }

    public final void show() {
        if (locked == false) {
            setVisibility(View.VISIBLE);
            startAnimation(animation);

            if (visibilityListener != null)
                visibilityListener.onVisibilityChanged(this, true);
        }
    }

    /**
     * Not guarded by the lock, and it notifies every time, even when the menu was already gone.
     */
    public final void hide() {
        setVisibility(View.GONE);

        if (visibilityListener != null)
            visibilityListener.onVisibilityChanged(this, false);
    }

    public final boolean isShowing() {
        return getVisibility() == View.VISIBLE;
    }

    public final boolean isLocked() {
        return locked;
    }

    public final String getItem(int position) {
        return adapter.getItemText(position);
    }

    public final int getSelectedIndex() {
        return selectedIndex;
    }

}
