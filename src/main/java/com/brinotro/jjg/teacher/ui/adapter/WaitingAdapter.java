/*
 * Lists users waiting for approval, each row showing avatar, name, and reject and accept buttons.
 * getView stores the row's User as each button's tag, so one listener class per button can find
 * its user at tap time and forward it to WaitingActivity. setUsers replaces the contents without
 * refreshing the list, while removeUser removes one user and refreshes.
 */
package com.brinotro.jjg.teacher.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.brinotro.jjg.teacher.R;
import com.brinotro.jjg.teacher.entity.User;
import com.brinotro.jjg.teacher.media.ImageLoader;
import com.brinotro.jjg.teacher.ui.activity.WaitingActivity;
import com.brinotro.jjg.teacher.ui.emoji.EmojiSpanHelper;

import java.util.ArrayList;
import java.util.List;

public final class WaitingAdapter extends BaseAdapter
{
    private List users;
    WaitingActivity activity;

    public WaitingAdapter(WaitingActivity context)
    {
        this.users = new ArrayList();
        this.activity = context;
    }

    /**
     * Copies the elements into the adapter's own list, so later changes to the caller's list do
     * not show here. A list view bound to the adapter shows them only after it is notified.
     */
    public final void setUsers(List users)
    {
        if (this.users != null)
        {
            this.users.clear();
            this.users.addAll(users);
        }
    }

    /**
     * The user is removed by equals match, and the list is notified at once. A null user changes
     * nothing.
     */
    public final void removeUser(User user)
    {
        if (this.users != null && user != null)
        {
            this.users.remove(user);
            this.notifyDataSetChanged();
        }
    }

    public final int getCount()
    {
        return this.users != null ? this.users.size() : 0;
    }

    public final Object getItem(int position)
    {
        if (this.users != null)
            return this.users.get(position);
        return null;
    }

    /**
     * All rows report id 0.
     */
    public final long getItemId(int i)
    {
        return 0L;
    }

    public final View getView(int position, View view, ViewGroup viewGroup)
    {
        WaitingViewHolder holder = null;
        // A new row caches its avatar, name and both buttons in a holder kept as the view's tag. A
        // recycled row reuses that holder.
        if (view == null)
        {
            holder = new WaitingViewHolder(this, (byte)0);
            view = LayoutInflater.from(this.activity).inflate(R.layout.item_user_list, null);
            holder.avatarView = (ImageView)view.findViewById(R.id.avatar);
            holder.nameView = (TextView)view.findViewById(R.id.name);
            holder.rejectButton = (Button)view.findViewById(R.id.btn_reject);
            holder.acceptButton = (Button)view.findViewById(R.id.btn_accept_class);
            view.setTag(holder);
        }
        else
        {
            holder = (WaitingViewHolder)view.getTag();
        }
        User user = (User)this.users.get(position);
        if (user != null)
        {
            ImageLoader.displayUserIcon(holder.avatarView, this.activity, user);
            EmojiSpanHelper.setEmojiText(holder.nameView, user.getDisplayName());
            // The tag and a fresh listener are set on every bind, because a recycled row's buttons
            // must act on the user now shown.
            holder.rejectButton.setTag(user);
            holder.rejectButton.setOnClickListener(new RejectUserClickListener(this));
            holder.acceptButton.setTag(user);
            holder.acceptButton.setOnClickListener(new AcceptUserClickListener(this));
        }
        return view;
    }
}
