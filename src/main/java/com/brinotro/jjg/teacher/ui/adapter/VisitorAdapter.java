/*
 * Lists the visitors of an owner, each row showing the visitor's avatar, name and optional emotion
 * icon. addVisitors only appends and ignores null, so the list grows across calls and is never
 * cleared here. getView resolves each Visitor's userNum to a User through UserDao and draws from
 * that User. The adapter does not call notifyDataSetChanged itself after adding.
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
import com.brinotro.jjg.teacher.dao.UserDao;
import com.brinotro.jjg.teacher.entity.User;
import com.brinotro.jjg.teacher.entity.Visitor;
import com.brinotro.jjg.teacher.media.ImageLoader;
import com.brinotro.jjg.teacher.ui.BaseActivity;
import com.brinotro.jjg.teacher.ui.emoji.EmojiSpanHelper;
import com.brinotro.jjg.teacher.ui.widget.emotion.EmotionIcons;

import java.util.ArrayList;
import java.util.List;

public final class VisitorAdapter extends BaseAdapter
{
    private List visitors;
    private String ownerId;
    private BaseActivity activity;

    public VisitorAdapter(final String ownerId, final BaseActivity activity)
    {
        this.visitors = new ArrayList();
        this.ownerId = ownerId;
        this.activity = activity;
    }

    /**
     * Appends in the order given. A null list leaves the visitors unchanged.
     */
    public final void addVisitors(final List list)
    {
        if (list != null)
            this.visitors.addAll(list);
    }

    public final int getCount()
    {
        return this.visitors != null ? this.visitors.size() : 0;
    }

    /**
     * get throws for an index outside the list.
     */
    public final Object getItem(final int index)
    {
        if (this.visitors != null)
            return this.visitors.get(index);
        return null;
    }

    /**
     * All rows report id 0.
     */
    public final long getItemId(final int i)
    {
        return 0L;
    }

    public final View getView(final int index, View view, final ViewGroup viewGroup)
    {
        VisitorViewHolder visitorViewHolder = null;
        // A new row is inflated from item_visitor, and its three child views are cached in a
        // holder kept as the view's tag. A recycled row reuses that holder.
        if (view == null)
        {
            view = LayoutInflater.from(JJGApp.appContext).inflate(R.layout.item_visitor, null);
            visitorViewHolder = new VisitorViewHolder(this, (byte)0);
            visitorViewHolder.avatarView = (ImageView)view.findViewById(R.id.iv_visitor_avatar);
            visitorViewHolder.nameView = (TextView)view.findViewById(R.id.tv_visitor_name);
            visitorViewHolder.emotionView = (ImageView)view.findViewById(R.id.iv_visitor_emotion);
            view.setTag(visitorViewHolder);
        }
        else
        {
            visitorViewHolder = (VisitorViewHolder)view.getTag();
        }
        final Visitor visitor = (Visitor)this.visitors.get(index);
        if (visitor != null)
        {
            // Name and avatar come from the stored User, not from the Visitor itself. A visitor
            // with no matching User leaves the row's views unchanged.
            final User user = UserDao.getUser(visitor.userNum);
            if (user != null)
            {
                ImageLoader.displayUserIcon(visitorViewHolder.avatarView, this.activity, user);
                // An emotion of -1 means none. Visibility is set both ways because a recycled row
                // may still show the previous visitor's icon, and GONE also frees the icon's
                // space.
                if (visitor.emotion != -1)
                {
                    visitorViewHolder.emotionView.setVisibility(View.VISIBLE);
                    visitorViewHolder.emotionView.setImageResource(EmotionIcons.getEmotionHighlightIcon(visitor.emotion));
                }
                else
                {
                    visitorViewHolder.emotionView.setVisibility(View.GONE);
                }
                // The plain name from getName is shown here, not getDisplayName.
                EmojiSpanHelper.setEmojiText(visitorViewHolder.nameView, user.getName());
            }
        }
        return view;
    }
}
