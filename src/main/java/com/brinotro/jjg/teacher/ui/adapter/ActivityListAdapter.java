/*
 * List adapter that renders activity feed entries held in an in-memory list. setItems replaces the
 * list and appendItems extends it. getView binds one row per entry through a cached view holder;
 * it looks up the sender by number and, for entries linked to a message, the message and its
 * group. Each row shows the sender avatar, a type-dependent title or thumbnail, the content text,
 * an optional group label and a relative time with an optional place. Neither mutator notifies the
 * list view, so callers must refresh it.
 */
package com.brinotro.jjg.teacher.ui.adapter;

import android.app.Activity;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brinotro.jjg.teacher.JJGApp;
import com.brinotro.jjg.teacher.R;
import com.brinotro.jjg.teacher.dao.JgroupDao;
import com.brinotro.jjg.teacher.dao.JmessageDao;
import com.brinotro.jjg.teacher.dao.UserDao;
import com.brinotro.jjg.teacher.entity.ActivityEntity;
import com.brinotro.jjg.teacher.entity.Jgroup;
import com.brinotro.jjg.teacher.entity.Jmessage;
import com.brinotro.jjg.teacher.entity.User;
import com.brinotro.jjg.teacher.request.PictureSize;
import com.brinotro.jjg.teacher.media.DownloadedImageCache;
import com.brinotro.jjg.teacher.media.ImageLoader;
import com.brinotro.jjg.teacher.ui.emoji.EmojiSpanHelper;
import com.brinotro.jjg.teacher.ui.widget.PhotoLongClickListener;
import com.brinotro.jjg.teacher.util.DateFormats;

import java.util.ArrayList;
import java.util.List;

public final class ActivityListAdapter extends BaseAdapter {
    private Activity activity;
    /**
     * Owned by the adapter; setItems and appendItems copy elements into it rather than keeping the
     * caller's list.
     */
    private List<ActivityEntity> items;

    @Override
    public final Object getItem(int position) {
        return getEntity(position);
    }

    public ActivityListAdapter(Activity activity) {
        this.activity = activity;
        this.items = new ArrayList();
    }

    /**
     * A null or empty list leaves the current entries in place, so this cannot be used to clear
     * the adapter.
     */
    public final void setItems(List activityList) {
        if (activityList != null && activityList.size() > 0) {
            this.items.clear();
            this.items.addAll(activityList);
        }
    }

    public final void appendItems(List activityList) {
        if (activityList != null && activityList.size() > 0) {
            // Inserting at index size appends, keeping existing entries ahead of the new ones.
            this.items.addAll(this.items.size(), activityList);
        }
    }

    public final long getLastCreateTime() {
        // Returns the createAt time in milliseconds of the last entry by list position, or -1 when
        // the list is empty.
        return this.items.size() == 0 ? -1 : ((ActivityEntity) this.items.get(this.items.size() - 1)).createAt.getTimeInMillis();
    }

    @Override
    public final int getCount() {
        return this.items.size();
    }

    public final ActivityEntity getEntity(int position) {
        // Returns null only for an empty list; on a non-empty list an out-of-range position throws
        // IndexOutOfBoundsException.
        return this.items.size() == 0 ? null : (ActivityEntity) this.items.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return (long) position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        ActivityViewHolder holder;
        String activityText;
        if (convertView == null) {
            // Inflates with parent for layout params but with attachToRoot false, as an adapter
            // row must not be added to the parent itself.
            convertView = LayoutInflater.from(JJGApp.appContext).inflate(R.layout.activity_list_item_row, parent, false);
            holder = new ActivityViewHolder((byte) 0);
            holder.avatarView = (ImageView) convertView.findViewById(R.id.avatar);
            holder.imageView = (ImageView) convertView.findViewById(R.id.image);
            holder.playView = (ImageView) convertView.findViewById(R.id.play);
            holder.titleView = (TextView) convertView.findViewById(R.id.title);
            holder.contentView = (TextView) convertView.findViewById(R.id.content);
            holder.timeView = (TextView) convertView.findViewById(R.id.time);
            holder.groupNameView = (TextView) convertView.findViewById(R.id.group_name);
            holder.iconView = (ImageView) convertView.findViewById(R.id.icon);
            convertView.setTag(holder);
        } else {
            holder = (ActivityViewHolder) convertView.getTag();
        }
        Resources res = convertView.getResources();
        ActivityEntity entity = getEntity(position);
        // The sender is found by the entry's senderNumber; avatar listeners and the avatar image
        // are bound only when a User is found.
        User sender = UserDao.getUser(entity.senderNumber);
        if (sender != null) {
            String senderIcon = sender.icon;
            // The click listener carries the sender's num, and the long-click listener carries the
            // icon string.
            holder.avatarView.setOnClickListener(new ActivityUserClickListener(this, this.activity, sender.num));
            holder.avatarView.setOnLongClickListener(new PhotoLongClickListener(senderIcon, this.activity));
            // The cast requires the list's parent view to have an Activity as its context.
            ImageLoader.displayUserIcon(holder.avatarView, (Activity) parent.getContext(), sender);
        }
        // Unsupported entries skip all type handling and show only the brief string, with every
        // extra view hidden.
        if (entity.isSupported()) {
            switch (entity.type) {
                // Types 1 and 5 may link to a message through extUniqueId; the play view is hidden
                // for both.
                case 1:
                case 5:
                    holder.playView.setVisibility(View.GONE);
                    // With no linked id, the row shows the newly-joined title and the entry's raw
                    // text instead of the brief string.
                    if (entity.extUniqueId == null) {
                        holder.iconView.setVisibility(View.GONE);
                        holder.titleView.setVisibility(View.VISIBLE);
                        holder.imageView.setVisibility(View.GONE);
                        holder.titleView.setText(R.string.activity_newly_joined);
                        activityText = entity.text;
                        break;
                    }
                    Jmessage msg = JmessageDao.findJmessage(entity.extUniqueId);
                    // A linked id whose message is no longer stored falls back to the same
                    // newly-joined layout.
                    if (msg == null) {
                        holder.iconView.setVisibility(View.GONE);
                        holder.titleView.setVisibility(View.VISIBLE);
                        holder.imageView.setVisibility(View.GONE);
                        holder.titleView.setText(R.string.activity_newly_joined);
                        activityText = entity.text;
                        break;
                    }
                    activityText = entity.getBriefString();
                    // The message type chooses the title area: 1 shows the message text, 2 and 4
                    // show a thumbnail, and 3 shows a reply title.
                    switch (msg.type) {
                        case 1:
                            holder.iconView.setVisibility(View.VISIBLE);
                            holder.titleView.setVisibility(View.VISIBLE);
                            holder.imageView.setVisibility(View.GONE);
                            EmojiSpanHelper.setEmojiText(holder.titleView, msg.text);
                            break;
                        case 2:
                            holder.iconView.setVisibility(View.VISIBLE);
                            holder.titleView.setVisibility(View.GONE);
                            holder.imageView.setVisibility(View.VISIBLE);
                            ImageLoader.displayWithPlaceholder(DownloadedImageCache.getInstance(), msg.img, PictureSize.THUMBNAIL, holder.imageView, (Activity) parent.getContext(), R.drawable.ic_pic_default, false);
                            break;
                        case 3:
                            holder.iconView.setVisibility(View.VISIBLE);
                            holder.titleView.setVisibility(View.VISIBLE);
                            holder.imageView.setVisibility(View.GONE);
                            String title = res.getString(R.string.activity_title_reply_msg);
                            if (msg.atName != null && msg.atName.length() > 0) {
                                // For example, with atName "x" the title becomes the reply_msg
                                // text followed by " -" and reply_name formatted with "x"; a null
                                // or empty atName keeps the plain reply text.
                                title = title + " -" + res.getString(R.string.activity_title_reply_name, new Object[]{msg.atName});
                            }
                            holder.titleView.setText(title);
                            break;
                        case 4:
                            holder.iconView.setVisibility(View.VISIBLE);
                            holder.titleView.setVisibility(View.GONE);
                            holder.imageView.setVisibility(View.VISIBLE);
                            // Type 4 loads the thumbnail from msg.img with "/i" appended, while
                            // type 2 uses msg.img unchanged.
                            ImageLoader.displayWithPlaceholder(DownloadedImageCache.getInstance(), msg.img + "/i", PictureSize.THUMBNAIL, holder.imageView, (Activity) parent.getContext(), R.drawable.ic_pic_default, false);
                            break;
                        default:
                            break;
                    }
                    break;
                // Types 2 to 4 have no title, image or icon, so all of these are hidden and only
                // the brief string shows.
                case 2:
                case 3:
                case 4:
                    holder.iconView.setVisibility(View.GONE);
                    holder.playView.setVisibility(View.GONE);
                    holder.imageView.setVisibility(View.GONE);
                    holder.titleView.setVisibility(View.GONE);
                    activityText = entity.getBriefString();
                    break;
                // Any other supported type is laid out the same way as types 2 to 4.
                default:
                    holder.iconView.setVisibility(View.GONE);
                    holder.playView.setVisibility(View.GONE);
                    holder.imageView.setVisibility(View.GONE);
                    holder.titleView.setVisibility(View.GONE);
                    activityText = entity.getBriefString();
                    break;
            }
        } else {
            holder.iconView.setVisibility(View.GONE);
            holder.playView.setVisibility(View.GONE);
            holder.imageView.setVisibility(View.GONE);
            holder.titleView.setVisibility(View.GONE);
            activityText = entity.getBriefString();
        }
        // Every branch has set activityText by this point, so the content view is always filled.
        EmojiSpanHelper.setEmojiText(holder.contentView, activityText);
        // The group label is hidden first so a recycled row does not keep another entry's group.
        // It is shown only when both the linked message and its group are found.
        holder.groupNameView.setVisibility(View.GONE);
        if (entity.extUniqueId != null) {
            Jmessage jmessage = JmessageDao.findJmessage(entity.extUniqueId);
            if (jmessage != null) {
                Jgroup group = JgroupDao.findJgroup(jmessage.groupNum);
                if (group != null) {
                    String groupName = group.getDisplayName();
                    holder.groupNameView.setText(String.format(this.activity.getString(R.string.from_group_name_label), new Object[]{groupName}));
                    holder.groupNameView.setVisibility(View.VISIBLE);
                }
            }
        }
        // Relative time, followed by the place_prefix format filled with the place when one is set
        // and non-empty.
        String timeText = DateFormats.formatRelative(entity.createAt);
        if (entity.place != null && entity.place.length() > 0) {
            timeText = timeText + String.format(res.getString(R.string.place_prefix), new Object[]{entity.place});
        }
        holder.timeView.setText(timeText);
        return convertView;
    }
}
