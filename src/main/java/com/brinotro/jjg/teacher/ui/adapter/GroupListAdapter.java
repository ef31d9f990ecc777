/*
 * Lists groups, each with an icon, an emoji-rendered name and an unread badge. setGroups snapshots
 * each Jgroup into a GroupItemHolder. getView binds one holder to a row whose child views are
 * cached in a GroupViewHolder through the view tag. Unless the adapter was built with
 * useDefaultColors, every row gets a light gray background and black name text.
 */
package com.brinotro.jjg.teacher.ui.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brinotro.jjg.teacher.JJGApp;
import com.brinotro.jjg.teacher.R;
import com.brinotro.jjg.teacher.entity.Jgroup;
import com.brinotro.jjg.teacher.media.DownloadedImageCache;
import com.brinotro.jjg.teacher.media.ImageLoader;
import com.brinotro.jjg.teacher.request.PictureSize;
import com.brinotro.jjg.teacher.ui.emoji.EmojiSpanHelper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class GroupListAdapter extends BaseAdapter {

    /**
     * Holds GroupItemHolder objects; the list is raw, so every read casts.
     */
    private List groups;

    private int backgroundColor;

    private int textColor;

    private boolean useDefaultColors;

    private Activity activity;

    public GroupListAdapter(Activity activity, boolean useDefaultColors) {
        this.groups = new ArrayList();
        this.activity = activity;
        this.useDefaultColors = useDefaultColors;

        // Both colors are resolved once here and applied in getView only when useDefaultColors is
        // false.
        this.backgroundColor = activity.getResources().getColor(R.color.lightgray);
        this.textColor = activity.getResources().getColor(android.R.color.black);
    }

    /**
     * Replaces the whole content with fresh snapshots; no notifyDataSetChanged is sent from here,
     * and a null list throws on iterator().
     */
    public final void setGroups(List jgroups) {
        this.groups.clear();

        Iterator iterator = jgroups.iterator();
        while (iterator.hasNext()) {
            Jgroup jgroup = (Jgroup) iterator.next();
            GroupItemHolder groupItemHolder = new GroupItemHolder(this, (byte) 0);
            groupItemHolder.num = jgroup.num;
            groupItemHolder.name = jgroup.getDisplayName();
            groupItemHolder.icon = jgroup.icon;
            groupItemHolder.unread = jgroup.unread;
            this.groups.add(groupItemHolder);
        }
    }

    @Override
    public final int getCount() {
        return this.groups.size();
    }

    @Override
    public final Object getItem(int position) {
        return getGroupItem(position);
    }

    /**
     * Returns null for an index outside 0..count-1 instead of throwing.
     */
    private GroupItemHolder getGroupItem(int index) {
        if ((index >= 0) && (index < getCount())) {
            return (GroupItemHolder) this.groups.get(index);
        }
        return null;
    }

    /**
     * Same bounds rule as getGroupItem: returns null outside 0..count-1.
     */
    public final String getGroupNum(int index) {
        if ((index >= 0) && (index < getCount())) {
            return ((GroupItemHolder) this.groups.get(index)).num;
        }
        return null;
    }

    @Override
    public final long getItemId(int position) {
        // The id is the position minus one, so position 0 yields -1.
        return position - 1;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        GroupItemHolder groupItemHolder = getGroupItem(position);

        GroupViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new GroupViewHolder(this, (byte) 0);
            convertView = LayoutInflater.from(JJGApp.appContext)
                    .inflate(R.layout.group_item_layout, null);
            viewHolder.container = convertView.findViewById(R.id.group_list_item);
            viewHolder.icon = (ImageView) convertView.findViewById(R.id.group_item_icon);
            viewHolder.nameView = (TextView) convertView.findViewById(R.id.group_item_name);
            viewHolder.badgeView = (TextView) convertView.findViewById(R.id.group_item_unread);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (GroupViewHolder) convertView.getTag();
        }

        // Colors are applied only in this case. The flag is fixed per adapter, so recycled rows
        // never mix the two color schemes.
        if (!this.useDefaultColors) {
            viewHolder.container.setBackgroundColor(this.backgroundColor);
            viewHolder.nameView.setTextColor(this.textColor);
        }

        // Requests the thumbnail-size icon through the shared DownloadedImageCache, passing
        // default_group_icon as the placeholder drawable.
        ImageLoader.displayWithPlaceholder(DownloadedImageCache.getInstance(),
                groupItemHolder.icon, PictureSize.THUMBNAIL, viewHolder.icon, this.activity,
                R.drawable.default_group_icon, true);
        EmojiSpanHelper.setEmojiText(viewHolder.nameView, groupItemHolder.name);

        // A count of 0 hides the badge. Counts above 99 show as "99+": for example, 150 shows
        // "99+" while 42 shows "42".
        if (groupItemHolder.unread == 0) {
            viewHolder.badgeView.setVisibility(View.GONE);
        } else {
            viewHolder.badgeView.setVisibility(View.VISIBLE);
            String unreadStr = groupItemHolder.unread > 99 ? "99+"
                    : String.valueOf(groupItemHolder.unread);
            viewHolder.badgeView.setText(unreadStr);
        }

        return convertView;
    }
}
