/*
 * List adapter for the notification center. It keeps the notifications passed to setItems in its
 * own list and binds each one to a recycled row showing the alert text with emoji spans, a
 * relative creation time, and a read or unread color and icon. Rows reuse a NotificationViewHolder
 * stored in the view tag, so findViewById runs only when a row is first inflated.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brinotro.jjg.teacher.R;
import com.brinotro.jjg.teacher.entity.PushNotification;
import com.brinotro.jjg.teacher.ui.emoji.EmojiSpanHelper;
import com.brinotro.jjg.teacher.util.DateFormats;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

final class NotificationAdapter extends BaseAdapter {

    final NotificationCenterActivity activity;

    /**
     * Replaced as a whole by setItems; callers must call notifyDataSetChanged afterwards, because
     * setItems does not.
     */
    private final List items = new ArrayList();

    NotificationAdapter(NotificationCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public final Object getItem(int position) {
        return getNotification(position);
    }

    public final void setItems(List notifications) {
        // Clearing before addAll makes each call a full replacement; a null list would throw after
        // the clear has already emptied the adapter.
        items.clear();
        items.addAll(notifications);
    }

    @Override
    public final int getCount() {
        return items.size();
    }

    public final PushNotification getNotification(int position) {
        return (PushNotification) items.get(position);
    }

    @Override
    public final long getItemId(int position) {
        // Ids are positions, so they change whenever items shift.
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        NotificationViewHolder holder;
        if (convertView == null) {
            holder = new NotificationViewHolder(this);
            // Inflated with a null root, so layout params declared on the row's root view are
            // ignored.
            convertView = LayoutInflater.from(activity).inflate(R.layout.notification_item, null);
            assert convertView != null;
            holder.titleView = (TextView) convertView.findViewById(R.id.iv_label);
            holder.timeView = (TextView) convertView.findViewById(R.id.iv_time);
            holder.statusIcon = (ImageView) convertView.findViewById(R.id.iv_status_icon);
            convertView.setTag(holder);
        } else {
            holder = (NotificationViewHolder) convertView.getTag();
        }
        PushNotification item = getNotification(position);
        EmojiSpanHelper.setEmojiText(holder.titleView, (item.alert));
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(item.createTimeInMillis);
        holder.timeView.setText(DateFormats.formatRelative(calendar));
        // Both branches set both the color and the icon, so a recycled row never keeps the
        // previous item's read state.
        if (item.isRead) {
            holder.titleView.setTextColor(activity.getResources().getColor(
                    R.color.point_event_text_selected));
            holder.statusIcon.setImageResource(R.drawable.ic_notification_read);
        } else {
            holder.titleView.setTextColor(activity.getResources().getColor(
                    R.color.point_event_text_normal));
            holder.statusIcon.setImageResource(R.drawable.ic_notification_unread);
        }
        return convertView;
    }
}
