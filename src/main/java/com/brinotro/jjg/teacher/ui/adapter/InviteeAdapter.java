/*
 * Lists the invitees of a Jgroup for an InviteeActivity, each row showing a name, an avatar and a
 * fixed waiting hint. The list is taken by reference from getInvitees() at construction and again
 * in updateInvitees, which also notifies the view.
 */
package com.brinotro.jjg.teacher.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brinotro.jjg.teacher.R;
import com.brinotro.jjg.teacher.entity.Jgroup;
import com.brinotro.jjg.teacher.entity.User;
import com.brinotro.jjg.teacher.media.ImageLoader;
import com.brinotro.jjg.teacher.ui.activity.InviteeActivity;
import com.brinotro.jjg.teacher.ui.emoji.EmojiSpanHelper;

import java.util.ArrayList;
import java.util.List;

public final class InviteeAdapter extends BaseAdapter {
    /**
     * Starts as an empty list, so a group without invitees gives zero rows.
     */
    private List invitees = new ArrayList();
    private InviteeActivity activity;

    public InviteeAdapter(InviteeActivity activity, Jgroup group) {
        // Only a group with a non-null invitees field replaces the list; otherwise the initial
        // empty list stays.
        if (group != null && group.invitees != null) {
            if (invitees != null) {
                invitees.clear();
            }
            invitees = group.getInvitees();
        }
        this.activity = activity;
    }

    /**
     * A null group, or one without invitees, keeps the current list, but the view is still
     * refreshed.
     */
    public final void updateInvitees(Jgroup jgroup) {
        if (jgroup != null && jgroup.invitees != null) {
            if (invitees != null) {
                // Empties the list this adapter held before the new reference is taken.
                invitees.clear();
            }
            invitees = jgroup.getInvitees();
        }
        notifyDataSetChanged();
    }

    @Override
    public final int getCount() {
        if (invitees != null) {
            return invitees.size();
        }
        return 0;
    }

    @Override
    public final Object getItem(int position) {
        if (invitees != null) {
            // Positions go straight to get, so out-of-range positions throw.
            return invitees.get(position);
        }
        return null;
    }

    @Override
    public final long getItemId(int position) {
        return 0;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        InviteeViewHolder holder;
        if (convertView == null) {
            holder = new InviteeViewHolder(this);
            // Inflated without a parent, so the XML layout params of the row root are not applied.
            convertView = LayoutInflater.from(activity).inflate(R.layout.invitee_list_item, null);
            holder.avatarView = (ImageView) convertView.findViewById(R.id.invitee_avatar);
            holder.nameView = (TextView) convertView.findViewById(R.id.invitee_name);
            holder.hintView = (TextView) convertView.findViewById(R.id.hint);
            convertView.setTag(holder);
        } else {
            holder = (InviteeViewHolder) convertView.getTag();
        }

        User user = (User) invitees.get(position);

        if (user != null) {
            EmojiSpanHelper.setEmojiText(holder.nameView, user.getDisplayName());
            ImageLoader.displayUserIcon(holder.avatarView, activity, user);
            // Every row uses the same waiting hint string.
            holder.hintView.setText(R.string.invitee_waiting);
        }

        return convertView;
    }
}
