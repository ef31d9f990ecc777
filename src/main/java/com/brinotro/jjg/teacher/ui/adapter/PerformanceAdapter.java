/*
 * Feeds a list of performance entries to PerformanceActivity, drawing each one with the sender's
 * avatar, a mention line, emoji-aware content and the creation time. setItems replaces the list,
 * appendItems adds to its end, and getLastCreateAt reports the creation time of the last entry.
 * For entries sent by the current account, a row gets edit and delete controls whose listeners
 * capture the entry id and row position. Those listeners reach back into the package-visible
 * activity, items and deleteDialog fields. Neither setter notifies the list view.
 */
package com.brinotro.jjg.teacher.ui.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brinotro.jjg.teacher.JJGApp;
import com.brinotro.jjg.teacher.R;
import com.brinotro.jjg.teacher.dao.AccountDao;
import com.brinotro.jjg.teacher.dao.UserDao;
import com.brinotro.jjg.teacher.entity.PerformanceEntity;
import com.brinotro.jjg.teacher.entity.User;
import com.brinotro.jjg.teacher.media.ImageLoader;
import com.brinotro.jjg.teacher.ui.activity.PerformanceActivity;
import com.brinotro.jjg.teacher.ui.emoji.EmojiSpanHelper;
import com.brinotro.jjg.teacher.util.DateFormats;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public final class PerformanceAdapter extends BaseAdapter {

    /**
     * The click listeners read this to show dialogs, start activities and call back into the
     * screen.
     */
    PerformanceActivity activity;
    /**
     * DeleteCallback changes this list directly, by position, after a successful delete.
     */
    List                items;
    AlertDialog         deleteDialog;

    public PerformanceAdapter(PerformanceActivity activity) {
        this.activity = activity;
        this.items = new ArrayList();
    }

    /**
     * Null or empty input leaves the list empty.
     */
    public void setItems(List entries) {
        items.clear();
        if (entries != null && entries.size() > 0) {
            items.addAll(entries);
        }
    }

    public void appendItems(List entries) {
        if (entries != null && entries.size() > 0) {
            // Inserting at index items.size() places the new entries after every existing one, in
            // their given order.
            items.addAll(items.size(), entries);
        }
    }

    /**
     * Returns -1 for an empty list; otherwise returns the createAt time, in milliseconds, of
     * whichever entry is last in list order.
     */
    public long getLastCreateAt() {
        if (items.size() == 0) {
            return -1L;
        }
        PerformanceEntity entry = (PerformanceEntity) items.get(items.size() - 1);
        return entry.createAt.getTimeInMillis();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    /**
     * Returns null only when the list is empty; an out-of-range position on a non-empty list
     * throws from List.get.
     */
    public PerformanceEntity getEntry(int position) {
        if (items.size() == 0) {
            return null;
        }
        return (PerformanceEntity) items.get(position);
    }

    @Override
    public Object getItem(int position) {
        return getEntry(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position serves as the id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PerformanceViewHolder holder = null;

        if (null == convertView) {
            LayoutInflater inflater = LayoutInflater.from(JJGApp.appContext);
            convertView = inflater.inflate(R.layout.list_item_performance, parent, false);
            holder = new PerformanceViewHolder();
            holder.avatar = (ImageView) convertView.findViewById(R.id.avatar);
            holder.mention = (TextView) convertView.findViewById(R.id.mention);
            holder.content = (TextView) convertView.findViewById(R.id.content);
            holder.time = (TextView) convertView.findViewById(R.id.time);
            holder.editIcon = (ImageView) convertView.findViewById(R.id.edit_icon);
            holder.deleteIcon = (ImageView) convertView.findViewById(R.id.delete_icon);
            holder.editText = (TextView) convertView.findViewById(R.id.edit);
            holder.deleteText = (TextView) convertView.findViewById(R.id.delete);
            convertView.setTag(holder);
        } else {
            holder = (PerformanceViewHolder) convertView.getTag();
        }

        PerformanceEntity entry = getEntry(position);
        // The avatar click listener and icon are set only when UserDao finds the sender.
        User user = UserDao.getUser(entry.senderNumber);
        if (user != null) {
            holder.avatar.setOnClickListener(new ProfileClickListener(this, entry.senderNumber));
            ImageLoader.displayUserIcon(holder.avatar, (Activity) parent.getContext(), user);
        }
        // Supported entries show the mention line above the text; other entries hide it and show
        // only the text.
        if (entry.isSupported()) {
            holder.mention.setVisibility(View.VISIBLE);
            EmojiSpanHelper.setEmojiText(holder.mention, entry.makeMentionText());
            EmojiSpanHelper.setEmojiText(holder.content, entry.text);
        } else {
            holder.mention.setVisibility(View.GONE);
            EmojiSpanHelper.setEmojiText(holder.content, entry.text);
        }
        EmojiSpanHelper.setEmojiText(holder.mention, entry.makeMentionText());

        // Entries from the current calendar year use the shared DateFormats date-time format;
        // entries from any other year use the explicit "yyyy-MM-dd HH:mm" pattern, which includes
        // the year, with the default locale.
        Calendar funTime = entry.createAt;
        SimpleDateFormat sdf = null;
        Calendar now = Calendar.getInstance();
        if (now.get(Calendar.YEAR) == funTime.get(Calendar.YEAR)) {
            sdf = (SimpleDateFormat) DateFormats.getDateTimeFormat();
        } else {
            sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        }
        String showTime = sdf.format(funTime.getTime());
        holder.time.setText(showTime);

        // Edit and delete controls appear only for supported entries sent by the current account.
        // New listeners are made on every bind, so a recycled view carries the id and position of
        // the entry it now shows; the else branch hides all four controls.
        if (entry.isSupported() && entry.senderNumber.equals(AccountDao.getCurrentAccount().num)) {
            holder.editIcon.setVisibility(View.VISIBLE);
            holder.editText.setVisibility(View.VISIBLE);
            holder.editIcon.setOnClickListener(new EntryClickListener(this, entry.id));
            holder.editText.setOnClickListener(new EntryClickListener(this, entry.id));
            holder.deleteIcon.setVisibility(View.VISIBLE);
            holder.deleteText.setVisibility(View.VISIBLE);
            holder.deleteIcon.setOnClickListener(new DeleteClickListener(this, entry.id, position));
            holder.deleteText.setOnClickListener(new DeleteClickListener(this, entry.id, position));
        } else {
            holder.editIcon.setVisibility(View.GONE);
            holder.editText.setVisibility(View.GONE);
            holder.deleteIcon.setVisibility(View.GONE);
            holder.deleteText.setVisibility(View.GONE);
        }

        return convertView;
    }

}
