/*
 * Lists the members of the group held by GroupMembersActivity, using two lists: members, which
 * appendMembers grows, and filteredMembers, which setMembers or filter fills. The filtering flag
 * picks which list getCount, getItem and getView read. setMembers and filter both turn the flag
 * on, and nothing in this class turns it off. Lists of more than two users that include the owner
 * are reordered so that managers, then owners, follow the first entry. getView shades rows by
 * position and shows the signature and role icon when present.
 */
package com.brinotro.jjg.teacher.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brinotro.jjg.teacher.JJGApp;
import com.brinotro.jjg.teacher.R;
import com.brinotro.jjg.teacher.entity.User;
import com.brinotro.jjg.teacher.media.ImageLoader;
import com.brinotro.jjg.teacher.ui.activity.GroupMembersActivity;
import com.brinotro.jjg.teacher.ui.emoji.EmojiSpanHelper;
import com.brinotro.jjg.teacher.ui.widget.PhotoLongClickListener;

import java.util.ArrayList;
import java.util.List;

public final class GroupMemberAdapter extends BaseAdapter {

    public List members;

    public List filteredMembers;

    public boolean filtering = false;

    private GroupMembersActivity activity;

    public GroupMemberAdapter(GroupMembersActivity activity) {
        this.members = new ArrayList();
        this.filteredMembers = new ArrayList();
        this.activity = activity;
    }

    /**
     * Ignored while filtering, so users passed during a search never reach members. Null or empty
     * input does nothing, and no refresh is sent. A reordered list is the caller's list, changed
     * in place.
     */
    public final void appendMembers(List users) {
        if (!filtering) {
            if (users != null && users.size() > 0) {
                if (users.size() > 2 && containsOwner(users)) {
                    users = reorderMembers(users);
                }
                this.members.addAll(users);
            }
        }
    }

    /**
     * Returns true as soon as any user's num belongs to the group owner; the local flag is
     * returned only when none match.
     */
    private boolean containsOwner(List users) {
        boolean containsOwner = false;
        for (int index = 0; index < users.size(); index++) {
            if (this.activity.group.isOwner(((User) users.get(index)).num)) {
                return true;
            }
        }
        return containsOwner;
    }

    /**
     * A null or empty list still switches to filtering, which leaves the view empty.
     */
    public final void setMembers(List users) {
        this.filteredMembers.clear();
        if (users != null && users.size() > 0) {
            if (users.size() > 2 && containsOwner(users)) {
                users = reorderMembers(users);
            }
            this.filteredMembers.addAll(users);
        }
        this.filtering = true;
        notifyDataSetChanged();
    }

    /**
     * Reorders the given list in place and returns it. Managers and owners found after index 0 are
     * pulled out; managers are then inserted right after the first entry, and owners right after
     * the managers. The entry at index 0 keeps its place whatever its role. Example: [A, B, M, O]
     * with manager M and owner O becomes [A, B], then [A, M, B], then [A, M, O, B].
     */
    private List reorderMembers(List users) {
        List admins = new ArrayList();
        List creators = new ArrayList();
        int index = 0;
        while (true) {

            if (index < users.size()) {
                // A manager at index 0 also skips the owner check, because of the continue.
                if (this.activity.group.isManager(((User) users.get(index)).num)) {
                    if (index != 0) {
                        admins.add(users.get(index));
                    } else {
                        index++;
                        continue;
                    }
                }
                if (this.activity.group.isOwner(((User) users.get(index)).num) && index != 0) {
                    creators.add(users.get(index));
                }
                index++;
            } else {

                // removeAll drops every element equal to a collected user, not just the first
                // occurrence.
                if (users.containsAll(admins)) {
                    users.removeAll(admins);
                }
                if (users.containsAll(creators)) {
                    users.removeAll(creators);
                }

                // With one entry or none left, the moved users are appended. Inserting at index 1
                // would be out of range for an empty list.
                if (users.size() > 1) {
                    users.addAll(1, admins);
                } else {
                    users.addAll(admins);
                }

                // Owners go right after the inserted managers when that position is inside the
                // list; otherwise they are appended.
                if (users.size() > 1 + admins.size()) {
                    users.addAll(1 + admins.size(), creators);
                } else {
                    users.addAll(creators);
                }

                return users;
            }
        }

    }

    @Override
    public final int getCount() {
        return this.filtering ? this.filteredMembers.size() : this.members.size();
    }

    @Override
    public final Object getItem(int position) {
        return this.filtering ? this.filteredMembers.get(position) : this.members.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        GroupMemberViewHolder holder;
        if (null == convertView) {
            // Find resources.
            convertView = LayoutInflater.from(JJGApp.appContext)
                    .inflate(R.layout.group_info_member_item, parent, false /* attachToRoot */);

            holder = new GroupMemberViewHolder(this, (byte) 0);
            holder.container = convertView.findViewById(R.id.group_member_bg);
            holder.nameView = (TextView) convertView.findViewById(R.id.group_member_name);
            holder.signatureView = (TextView) convertView.findViewById(R.id.group_item_description);
            holder.avatar = (ImageView) convertView.findViewById(R.id.group_item_head);
            holder.divider = convertView.findViewById(R.id.group_item_divider);
            holder.roleIcon = (ImageView) convertView.findViewById(R.id.group_member_role);

            // Save in tag.
            convertView.setTag(holder);
        } else {
            // Extract from tag.
            holder = (GroupMemberViewHolder) convertView.getTag();
        }

        User user = (User) getItem(position);

        int count = getCount();
        int bgId = R.drawable.aio_grey_alpha;
        int lineId = R.drawable.line_2;
        // A single row gets aio_grey_main with the aio_mask divider. So do odd positions in lists
        // other than two rows. All other rows, including both rows of a two-row list, keep
        // aio_grey_alpha with line_2. Example: with 5 rows, positions 1 and 3 take grey_main.
        if (count == 1 || count != 2 && position % 2 != 0) {
            bgId = R.drawable.aio_grey_main;
            lineId = R.drawable.aio_mask;
        }
        holder.container.setBackgroundResource(bgId);
        holder.divider.setBackgroundResource(lineId);

        EmojiSpanHelper.setEmojiText(holder.nameView, user.getDisplayName());

        // 如果有签名, 则显示
        if (user.sig != null && user.sig.length() > 0) {
            String userComment = this.activity.getResources()
                    .getString(R.string.group_member_info_comment);
            // The signature line is the localized label, a colon, then the signature text.
            userComment = userComment + ":" + user.sig;
            EmojiSpanHelper.setEmojiText(holder.signatureView, userComment);
            holder.signatureView.setVisibility(View.VISIBLE);
        } else {
            holder.signatureView.setVisibility(View.GONE);
        }

        // The manager check comes first, so a user who is both manager and owner gets the admin
        // icon.
        if (this.activity.group.isManager(user.num)) {
            holder.roleIcon.setVisibility(View.VISIBLE);
            holder.roleIcon.setImageResource(R.drawable.group_setting_admin);
        } else if (this.activity.group.isOwner(user.num)) {
            holder.roleIcon.setVisibility(View.VISIBLE);
            holder.roleIcon.setImageResource(R.drawable.group_setting_owner);
        } else {
            holder.roleIcon.setVisibility(View.GONE);
        }

        ImageLoader.displayUserIcon(holder.avatar, this.activity, user);
        // A new long-click listener is set on every bind, so a recycled row always points at the
        // current user's icon.
        holder.avatar.setOnLongClickListener(new PhotoLongClickListener(user.icon, this.activity));

        return convertView;
    }

    /**
     * Matches members whose name contains the text, or whose num equals it exactly; both
     * comparisons are case-sensitive. An empty text matches every member. When there are no
     * members, the filter state is left untouched and the method returns false. Otherwise it
     * returns true and refreshes.
     */
    public final boolean filter(String text) {
        boolean x = false;
        if (this.members.size() > 0) {
            this.filtering = true;
            this.filteredMembers.clear();
            for (int i = 0; i < this.members.size(); i++) {
                String name = ((User) this.members.get(i)).name;
                String num = ((User) this.members.get(i)).num;
                if (name.contains(text) || num.equals(text)) {
                    this.filteredMembers.add(this.members.get(i));
                }
            }
            if (this.filtering) {
                x = true;
                notifyDataSetChanged();
            }
        }
        return x;
    }

    /**
     * Clears filteredMembers only when not filtering, and never changes the filtering flag itself.
     */
    public final void clearFilter() {
        if (!this.filtering) {
            this.filteredMembers.clear();
        }
    }
}
