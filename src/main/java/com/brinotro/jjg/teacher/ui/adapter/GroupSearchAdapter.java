/*
 * Builds a sectioned group search list from GroupSearchItem rows. Header rows (isGroup false)
 * carry a section title; group rows carry data copied from a Jgroup. setData converts owned and
 * joined groups into items and lays out those two sections. filter rebuilds the visible list from
 * the items stored by the last setData: it matches them by lowercase keyword, may overwrite one
 * matching group's status, and appends a third section from a separately supplied list. getView
 * shows either the header text or the group row with icon, name, member count and status label.
 */
package com.brinotro.jjg.teacher.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brinotro.jjg.teacher.R;
import com.brinotro.jjg.teacher.dao.AccountDao;
import com.brinotro.jjg.teacher.dao.JgroupDao;
import com.brinotro.jjg.teacher.entity.Jgroup;
import com.brinotro.jjg.teacher.media.DownloadedImageCache;
import com.brinotro.jjg.teacher.media.ImageLoader;
import com.brinotro.jjg.teacher.request.PictureSize;
import com.brinotro.jjg.teacher.ui.BaseActivity;
import com.brinotro.jjg.teacher.ui.emoji.EmojiSpanHelper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class GroupSearchAdapter extends BaseAdapter {

    private BaseActivity activity;

    private List items;

    /**
     * The owned and joined items built by setData are kept across filter calls. Status changes
     * made by filterItems land on these same objects and persist.
     */
    private List ownedGroups;

    private List joinedGroups;

    /**
     * Sum of the group rows in all appended sections; header rows are not counted.
     */
    private int sectionCount = 0;

    /**
     * Read once when the adapter is created, then used for every canAddUser check.
     */
    private String currentUserId = AccountDao.getCurrentNum();

    public GroupSearchAdapter(BaseActivity activity) {
        this.activity = activity;
        this.items = new ArrayList();
        this.ownedGroups = new ArrayList();
        this.joinedGroups = new ArrayList();
    }

    /**
     * Converts Jgroups into group items. The search key is the lowercased display name, three
     * underscores, then the group num, so a keyword can match either part. Example: name "Math"
     * with num "123" gives "math___123". When ignoreVerifyStatus is true the Jgroup is not kept,
     * and getGroup later looks it up by num.
     */
    private List toItems(List groups, boolean ignoreVerifyStatus) {
        List items = new ArrayList();
        Iterator iterator = groups.iterator();
        while (iterator.hasNext()) {
            Jgroup group = (Jgroup) iterator.next();
            GroupSearchItem groupSearchItem = new GroupSearchItem();
            groupSearchItem.isGroup = true;
            groupSearchItem.num = group.num;
            groupSearchItem.icon = group.icon;
            groupSearchItem.displayName = group.getDisplayName();
            groupSearchItem.joinerCount = group.joinerCount;
            groupSearchItem.status = group.status;
            groupSearchItem.canAddUser = group.isOkToAddUser(this.currentUserId);
            groupSearchItem.searchKey =
                    group.getDisplayName().toLowerCase() + "___" + group.num;
            groupSearchItem.header = null;
            if (!ignoreVerifyStatus) {
                groupSearchItem.group = group;
            }
            items.add(groupSearchItem);
        }
        return items;
    }

    /**
     * Keeps the items whose search key contains the lowercased keyword. If a kept item's num
     * equals toNum, its status is set from action: 1 gives 30; 2, 4 and 6 give 0; 5 gives 20; 3 or
     * any other value leaves it unchanged. Items that fail the keyword match are never updated. An
     * empty keyword matches every item.
     */
    private static List filterItems(List items, String keyword, int action, String toNum) {
        List result = new ArrayList();
        String lowerKeyword = keyword.toLowerCase();
        Iterator iterator = items.iterator();
        while (true) {
            if (iterator.hasNext()) {
                GroupSearchItem item = (GroupSearchItem) iterator.next();
                if (item.searchKey.contains(lowerKeyword)) {
                    if (toNum != null && item.num.equals(toNum)) {
                        switch (action) {
                            case 1:
                                item.status = 30;
                                break;
                            case 2:
                                item.status = 0;
                                break;
                            case 3:
                            default:
                                break;
                            case 4:
                                item.status = 0;
                                break;
                            case 5:
                                item.status = 20;
                                break;
                            case 6:
                                item.status = 0;
                                break;
                        }
                    }
                    result.add(item);
                }
            } else {
                return result;
            }
        }
    }

    /**
     * Adds a header row, then the groups, but only when the list is non-empty, so an empty section
     * adds no header. Returns the group count.
     */
    private static int appendSection(List items, String header, List groups) {
        int count = groups.size();
        if (count > 0) {
            GroupSearchItem headerItem = new GroupSearchItem();
            headerItem.isGroup = false;
            headerItem.header = header;
            items.add(headerItem);
            items.addAll(groups);
        }
        return count;
    }

    /**
     * Rebuilds the visible list from scratch and sends no notifyDataSetChanged. The third
     * section's title is formatted with the keyword, but its groups are not filtered by keyword
     * and are not touched by action.
     */
    public final void filter(String keyword, List zufallGroups, int action, String toNum) {
        this.sectionCount = 0;
        this.items.clear();

        List ownedGroupItems = filterItems(this.ownedGroups, keyword, action, toNum);
        this.sectionCount += appendSection(this.items,
                this.activity.getString(R.string.search_group_section_title_owned_groups),
                ownedGroupItems);

        List joinedGroupItems = filterItems(this.joinedGroups, keyword, action, toNum);
        this.sectionCount += appendSection(this.items,
                this.activity.getString(R.string.search_group_section_title_joined_groups),
                joinedGroupItems);

        // These items keep their Jgroup, so getGroup returns it without a lookup.
        List zufallGroupItems = toItems(zufallGroups, false);
        this.sectionCount += appendSection(this.items, this.activity.getString(
                R.string.search_group_section_title_zufall_groups, keyword), zufallGroupItems);
    }

    /**
     * Replaces both stored lists and lays out the owned and joined sections; no refresh is sent
     * from here.
     */
    public final void setData(List ownedGroups, List joinedGroups) {
        this.ownedGroups.clear();
        this.joinedGroups.clear();
        this.sectionCount = 0;
        this.items.clear();

        // Passing true drops the Jgroup, so getGroup looks owned groups up through JgroupDao by
        // num.
        this.ownedGroups = toItems(ownedGroups, true);
        this.joinedGroups = toItems(joinedGroups, false);

        this.sectionCount += appendSection(this.items,
                this.activity.getString(R.string.search_group_section_title_owned_groups),
                this.ownedGroups);
        this.sectionCount += appendSection(this.items,
                this.activity.getString(R.string.search_group_section_title_joined_groups),
                this.joinedGroups);
    }

    @Override
    public final int getCount() {
        return this.items == null ? 0 : 0 + this.items.size();
    }

    @Override
    public final Object getItem(int i) {
        return getItemAt(i);
    }

    /**
     * Returns null for header rows. Otherwise returns the kept Jgroup, or one looked up by num
     * when none was kept. An index outside the list throws, as List.get does.
     */
    public final Jgroup getGroup(int i) {
        Jgroup group = null;
        if (this.items != null) {
            GroupSearchItem item = (GroupSearchItem) this.items.get(i);
            if (item.isGroup) {
                if (item.group != null) {
                    group = item.group;
                } else {
                    group = JgroupDao.findJgroup(item.num);
                }
            }
        }
        return group;
    }

    private GroupSearchItem getItemAt(int i) {
        if (this.items != null) {
            return (GroupSearchItem) this.items.get(i);
        }
        return null;
    }

    @Override
    public final long getItemId(int i) {
        return i;
    }

    @Override
    public final View getView(int i, View convertView, ViewGroup parent) {
        GroupSearchViewHolder holder;
        if (convertView == null) {
            holder = new GroupSearchViewHolder();

            convertView = LayoutInflater.from(this.activity).inflate(
                    R.layout.group_search_list_item, null);

            holder.container = convertView.findViewById(R.id.group_search_list_item_container);
            holder.icon = (ImageView) convertView.findViewById(R.id.search_group_item_icon);
            holder.nameView = (TextView) convertView.findViewById(R.id.group_item_name);
            holder.statusView = (TextView) convertView.findViewById(R.id.group_item_status);
            holder.joinerCountView =
                    (TextView) convertView.findViewById(R.id.search_group_joiner_count);
            holder.headerView =
                    (TextView) convertView.findViewById(R.id.search_group_section_header);

            convertView.setTag(holder);
        } else {
            holder = (GroupSearchViewHolder) convertView.getTag();
        }

        GroupSearchItem item = (GroupSearchItem) getItemAt(i);
        if (item.isGroup) {
            holder.headerView.setVisibility(View.GONE);
            holder.container.setVisibility(View.VISIBLE);

            ImageLoader.displayWithPlaceholder(DownloadedImageCache.getInstance(), item.icon,
                    PictureSize.THUMBNAIL, holder.icon, this.activity, R.drawable.default_group_icon,
                    true);
            EmojiSpanHelper.setEmojiText(holder.nameView, item.displayName);

            // The member count shows only when it is positive and the current user may add users
            // to that group.
            if ((item.joinerCount > 0) && (item.canAddUser)) {
                holder.joinerCountView.setVisibility(View.VISIBLE);
                holder.joinerCountView.setText(item.joinerCount + "");
            } else {
                holder.joinerCountView.setVisibility(View.GONE);
            }

            // Only status 10 and status 30 show a label, each with its own string resource. Every
            // other status, including the 0 and 20 set by filterItems, hides the label.
            switch (item.status) {
                case 10:
                    holder.statusView.setVisibility(View.VISIBLE);
                    holder.statusView.setText(R.string.search_group_status_manage_ban);
                    break;
                case 30:
                    holder.statusView.setVisibility(View.VISIBLE);
                    holder.statusView.setText(R.string.search_group_status_upgraded);
                    break;
                default:
                    holder.statusView.setVisibility(View.GONE);
                    break;
            }
        } else {
            holder.headerView.setVisibility(View.VISIBLE);
            holder.headerView.setText(item.header);
            holder.container.setVisibility(View.GONE);
            // Header rows clear the icon bitmap that a reused group row may still hold.
            holder.icon.setImageBitmap(null);
        }
        return convertView;
    }
}
