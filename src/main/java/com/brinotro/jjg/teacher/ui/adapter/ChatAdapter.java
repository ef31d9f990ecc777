/*
 * Backs the chat list for one session. loadHistory fills or extends the entries list from the
 * local ChatEntry store, filtered by the current account and the session id and sorted by
 * create_at ascending. getItemViewType and getView both pick a text, image, voice, video or system
 * row from the entry type and whether the sender is self, so a recycled view always matches its
 * layout. The click listeners bound in getView reach ChatActivity through the activity field.
 * VoiceClickListener and setPlayState write the playing-entry state that getView reads when it
 * draws voice rows.
 */
package com.brinotro.jjg.teacher.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brinotro.jjg.teacher.R;
import com.brinotro.jjg.teacher.dao.AccountDao;
import com.brinotro.jjg.teacher.dao.ChatEntryDao;
import com.brinotro.jjg.teacher.dao.UserDao;
import com.brinotro.jjg.teacher.entity.ChatEntry;
import com.brinotro.jjg.teacher.entity.User;
import com.brinotro.jjg.teacher.media.DownloadedImageCache;
import com.brinotro.jjg.teacher.media.ImageLoader;
import com.brinotro.jjg.teacher.request.PictureSize;
import com.brinotro.jjg.teacher.ui.activity.ChatActivity;
import com.brinotro.jjg.teacher.ui.emoji.EmojiSpanHelper;
import com.brinotro.jjg.teacher.ui.widget.PhotoLongClickListener;
import com.brinotro.jjg.teacher.util.DateFormats;
import com.brinotro.jjg.teacher.util.URLSpanUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public final class ChatAdapter extends BaseAdapter
{
    /**
     * ChatEntry items in ascending create_at order. getView compares each row with the element
     * before it to decide whether to show a time label, so the order matters.
     */
    public List entries;
    /**
     * Package-visible so the click listeners in this package can call back into the chat activity.
     */
    ChatActivity activity;
    private Context context;
    /**
     * Holds the last start or continue event passed to setPlayState, and is reset to 0 on a stop.
     * In the playing voice row, value 1 selects the chatto playing icon and any other value
     * selects chatfrom.
     */
    private int selectionMode;
    /**
     * Seconds shown in the playing voice row. It is set only on event 1.
     */
    private int playedSeconds;
    /**
     * Id of the voice entry whose row shows playing state. VoiceClickListener sets it on tap, and
     * setPlayState clears it on event 3.
     */
    String playingEntryId;

    public ChatAdapter(ChatActivity parent, Context context)
    {
        this.entries = new ArrayList();
        this.activity = parent;
        this.context = context;
    }

    /**
     * Has three modes. With no bounds it replaces the whole list and returns its size. With
     * endTime it prepends the older entries, and with only startTime it appends the newer ones; in
     * both cases it returns only the number added.
     */
    public final int loadHistory(String sessionID, Calendar startTime, Calendar endTime)
    {
        List list;
        // No bounds means a full reload of the session for the current account.
        if (startTime == null && endTime == null)
        {
            if (this.entries != null)
            {
                // Empties the old list object before the field is pointed at the fresh query
                // result.
                this.entries.clear();
            }
            this.entries = ChatEntryDao.query(ChatEntry.class, false, "account_id=? and chat_id=?",
                    new String[] { String.valueOf(AccountDao.getCurrentNum()), sessionID }, "create_at asc", null);
            return this.entries.size();
        }
        else if (endTime != null)
        {
            // Entries created before endTime come back in ascending order and are inserted at
            // index 0, which keeps the whole list ascending. If both bounds are given, this branch
            // wins and startTime is ignored.
            list = ChatEntryDao
                    .query(
                            ChatEntry.class,
                            false,
                            "create_at<? and chat_id=? and account_id=?",
                            new String[]
                            { String.valueOf(endTime.getTimeInMillis()), String.valueOf(sessionID),
                                    String.valueOf(AccountDao.getCurrentNum()) }, "create_at asc", null);
            this.entries.addAll(0, list);
        }
        else
        {
            // Entries created after startTime are appended at the end, again in ascending order.
            list = ChatEntryDao
                    .query(
                            ChatEntry.class,
                            false,
                            "create_at>? and chat_id=? and account_id=?",
                            new String[]
                            { String.valueOf(startTime.getTimeInMillis()), String.valueOf(sessionID),
                                    String.valueOf(AccountDao.getCurrentNum()) }, "create_at asc", null);
            this.entries.addAll(list);
        }
        // For example, with 20 entries shown and 5 older ones found, the list grows to 25 and the
        // method returns 5.
        return list.size();
    }

    public final int getCount()
    {
        // A null list counts as empty, so the list view shows no rows.
        return this.entries != null ? this.entries.size() : 0;
    }

    public final Object getItem(int i)
    {
        // Returns null for an empty list. Otherwise get throws for an index outside the list.
        if (this.entries != null && this.entries.size() > 0)
        {
            return this.entries.get(i);
        }
        return null;
    }

    public final long getItemId(int i)
    {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0L;
    }

    public final int getViewTypeCount()
    {
        // One view type per ChatRowType constant, nine in all. getItemViewType must stay below
        // this count.
        return ChatRowType.values().length;
    }

    /**
     * Returns the ChatRowType ordinal matching the layout getView inflates for this entry. The
     * list view then hands getView only recycled views whose holder has the fields that layout
     * needs.
     */
    public final int getItemViewType(int position)
    {
        if (this.entries == null)
        {
            // A null list or a null entry falls back to 0, the ordinal of CHAT_SELF_TEXT_ROW.
            return 0;
        }

        ChatEntry chatEntry = (ChatEntry) this.entries.get(position);
        if (chatEntry == null)
        {
            return 0;
        }
        int n = 0;
        // Types 1 to 4 map to text, image, voice and video rows, split by sender. For example, an
        // image from another user (type 2, not self) gives CHAT_OTHER_IMAGE_ROW, ordinal 6.
        switch (chatEntry.type) {
            case 1:
                if (chatEntry.isSelf()) {
                    n = ChatRowType.CHAT_SELF_TEXT_ROW.ordinal();
                } else {
                    n = ChatRowType.CHAT_OTHER_TEXT_ROW.ordinal();
                }
                break;
            case 2:
                if (chatEntry.isSelf()) {
                    n = ChatRowType.CHAT_SELF_IMAGE_ROW.ordinal();
                } else {
                    n = ChatRowType.CHAT_OTHER_IMAGE_ROW.ordinal();
                }
                break;
            case 3:
                if (chatEntry.isSelf()) {
                    n = ChatRowType.CHAT_SELF_VOICE_ROW.ordinal();
                } else {
                    n = ChatRowType.CHAT_OTHER_VOICE_ROW.ordinal();
                }
                break;
            case 4:
                if (chatEntry.isSelf()) {
                    n = ChatRowType.CHAT_SELF_VIDEO_ROW.ordinal();
                } else
                    n = ChatRowType.CHAT_OTHER_VIDEO_ROW.ordinal();
                break;
            // Types 100 to 103 share one system row with no sender side.
            case 100:
            case 101:
            case 102:
            case 103:
                n = ChatRowType.CHAT_SYSTEM_ROW.ordinal();
                break;
            // Unknown types use text rows, in step with getView's default branch.
            default:
                if (chatEntry.isSelf()) {
                    n = ChatRowType.CHAT_SELF_TEXT_ROW.ordinal();
                } else {
                    n = ChatRowType.CHAT_OTHER_TEXT_ROW.ordinal();
                }
                break;
        }
        return n;
    }

    /**
     * The parameter named parent is the recycled row view, and it is null when a new row must be
     * inflated. The view returned is the inflated or reused row, bound to the entry at position.
     */
    public final View getView(final int position, View parent, final ViewGroup viewGroup)
    {
        View convertView = null;
        final ChatEntry entry;
        entry = (ChatEntry) this.entries.get(position);
        ChatViewHolder viewHolder = null;
        // Builds a new row: inflates the layout chosen by type and sender, caches the child views
        // in a holder and keeps it as the view's tag. Fields a layout lacks stay null.
        if (parent == null) {
            viewHolder = new ChatViewHolder((byte) 0);

            switch (entry.type) {
                // Unknown types get the same text layout and lookups as type 1.
                default:
                    if (entry.isSelf()) {
                        convertView = LayoutInflater.from(this.context).inflate(R.layout.layout_chat_self_text_row, viewGroup, false);
                    } else {
                        convertView = LayoutInflater.from(this.context).inflate(R.layout.layout_chat_other_text_row, viewGroup, false);
                    }
                    viewHolder.contentView = (TextView) convertView.findViewById(R.id.chat_row_text_content);
                    viewHolder.avatarView = (ImageView) convertView.findViewById(R.id.chat_row_avatar);
                    viewHolder.senderNameView = (TextView) convertView.findViewById(R.id.chat_row_sender_name);
                    break;
                case 101:
                case 102:
                case 103:
                // System rows look up only the content text. They have no avatar or sender name.
                case 100:
                    convertView = LayoutInflater.from(this.context).inflate(
                            R.layout.layout_chat_system_row, viewGroup, false);
                    viewHolder.contentView = (TextView) convertView.findViewById(R.id.chat_row_text_content);
                    break;
                case 1:
                    if (entry.isSelf()) {
                        convertView = LayoutInflater.from(this.context).inflate(R.layout.layout_chat_self_text_row, viewGroup, false);
                    } else {
                        convertView = LayoutInflater.from(this.context).inflate(R.layout.layout_chat_other_text_row, viewGroup, false);
                    }
                    viewHolder.contentView = (TextView) convertView.findViewById(R.id.chat_row_text_content);
                    viewHolder.avatarView = (ImageView) convertView.findViewById(R.id.chat_row_avatar);
                    viewHolder.senderNameView = (TextView) convertView.findViewById(R.id.chat_row_sender_name);
                    break;
                case 2:
                    if (entry.isSelf()) {
                        convertView = LayoutInflater.from(this.context).inflate(R.layout.layout_chat_self_image_row, viewGroup, false);
                    } else {
                        convertView = LayoutInflater.from(this.context).inflate(R.layout.layout_chat_other_image_row, viewGroup, false);
                    }
                    viewHolder.imageView = (ImageView) convertView.findViewById(R.id.chat_row_image_content);
                    viewHolder.avatarView = (ImageView) convertView.findViewById(R.id.chat_row_avatar);
                    viewHolder.senderNameView = (TextView) convertView.findViewById(R.id.chat_row_sender_name);
                    break;
                case 3:
                    if (entry.isSelf()) {
                        convertView = LayoutInflater.from(this.context).inflate(R.layout.layout_chat_self_voice_row, viewGroup, false);
                    } else {
                        convertView = LayoutInflater.from(this.context).inflate(R.layout.layout_chat_other_voice_row, viewGroup, false);
                    }

                    viewHolder.voiceIconView = (ImageView) convertView.findViewById(R.id.chat_row_voice_icon);
                    viewHolder.contentView = (TextView) convertView.findViewById(R.id.chat_row_text_content);
                    viewHolder.durationView = (TextView) convertView.findViewById(R.id.chat_row_voice_duration);
                    viewHolder.avatarView = (ImageView) convertView.findViewById(R.id.chat_row_avatar);
                    viewHolder.senderNameView = (TextView) convertView.findViewById(R.id.chat_row_sender_name);
                    break;
                case 4:
                    if (entry.isSelf()) {
                        convertView = LayoutInflater.from(this.context).inflate(R.layout.layout_chat_self_video_row, viewGroup, false);
                    } else {
                        convertView = LayoutInflater.from(this.context).inflate(R.layout.layout_chat_other_video_row, viewGroup, false);
                    }
                    viewHolder.videoThumbView = (ImageView) convertView.findViewById(R.id.chat_row_video_content);
                    viewHolder.playView = (ImageView) convertView.findViewById(R.id.chat_row_video_play);
                    viewHolder.avatarView = (ImageView) convertView.findViewById(R.id.chat_row_avatar);
                    viewHolder.senderNameView = (TextView) convertView.findViewById(R.id.chat_row_sender_name);
                    break;
            }


            // Every layout is searched for chat_row_time, which the time-label logic below uses
            // for all row types.
            viewHolder.timeView = (TextView) convertView.findViewById(R.id.chat_row_time);

            convertView.setTag(viewHolder);
        } else {
            // Reuses the row together with the holder stored when it was inflated.
            convertView = parent;
            viewHolder = (ChatViewHolder) parent.getTag();
        }
        if (entry != null)
        {
            if (entry.createAt != null)
            {
                // entries sent within the same minute as the previous one share its time label
                boolean sameMinute = false;
                // The first row has no predecessor, so it always shows its time label.
                if (position != 0)
                {
                    ChatEntry previous = (ChatEntry) entries.get(position - 1);
                    if (previous != null)
                    {
                        // Integer division by 60000 puts each time into a whole-minute bucket. For
                        // example, 12:00:59 and 12:01:01 are only 2 seconds apart but fall in
                        // different buckets, so both rows show a label.
                        long previousMinute = previous.createAt.getTimeInMillis() / 60000L;
                        long currentMinute = entry.createAt.getTimeInMillis() / 60000L;
                        sameMinute = previousMinute - currentMinute == 0L;
                    }
                }
                if (sameMinute)
                {
                    viewHolder.timeView.setVisibility(View.GONE);
                }
                else
                {
                    viewHolder.timeView.setVisibility(View.VISIBLE);
                    Calendar createAt = entry.createAt;
                    // Milliseconds from creation to now. The value is negative when createAt lies
                    // in the future.
                    long elapsed = Calendar.getInstance().getTime().getTime() - createAt.getTime().getTime();
                    String dateStr;
                    // timestamps more than five minutes in the future get the full format
                    if (elapsed > -300000L)
                    {
                        // Up to one hour old (3600000 ms), only the time is shown. For example, a
                        // message 30 minutes old gives elapsed 1800000, which takes this branch.
                        if (elapsed <= 3600000L)
                        {
                            dateStr = DateFormats.getTimeFormat().format(createAt.getTime());
                        }
                        else if (elapsed <= 31536000000L)
                        {
                            // Up to 365 days old (31536000000 ms), the date-time format is used.
                            dateStr = DateFormats.getDateTimeFormat().format(createAt.getTime());
                        }
                        else
                        {
                            // Anything older than that gets the full format.
                            dateStr = DateFormats.fullFormat().format(createAt.getTime());
                        }
                    }
                    else
                    {
                        dateStr = DateFormats.fullFormat().format(createAt.getTime());
                    }
                    // A trailing space is appended to every label.
                    viewHolder.timeView.setText(dateStr + " ");
                }
            }
            // The sender, looked up by entry.userId. It provides the name and avatar of message
            // rows and is the actor named in system notices.
            User other = UserDao.getUser(entry.userId);
            // Only message types 1 to 4 with a known sender get a name, an avatar and avatar
            // listeners. System rows have none of these views.
            if ((entry.type == 1
                    || entry.type == 3
                    || entry.type == 2 || entry.type == 4)
                    && other != null)
            {
                String title = other.getDisplayName() + ":";
                EmojiSpanHelper.setEmojiText(viewHolder.senderNameView, title);
                ImageLoader.displayUserIcon(viewHolder.avatarView, this.activity, other);
                // New listeners are made on every bind because a recycled row may now show a
                // different entry.
                viewHolder.avatarView.setOnClickListener(new UserAvatarClickListener(this, entry.userId));
                viewHolder.avatarView.setOnLongClickListener(new PhotoLongClickListener(other.icon, this.activity));
            }
            if (entry.type == 1)
            {
                if (entry.content != null)
                {
                    EmojiSpanHelper.setEmojiText(viewHolder.contentView, entry.content);
                    // URL spans in the message text are shown without an underline.
                    URLSpanUtil.removeUnderline(viewHolder.contentView);
                }
            }
            else if (entry.type == 3)
            {
                // The content text of voice rows is always the fixed voice-message label.
                viewHolder.contentView.setText(R.string.voice_message);
                // Only the row whose id equals playingEntryId shows live state. While
                // playingEntryId is null, no row matches.
                if (entry.id.equals(this.playingEntryId))
                {
                    if (this.selectionMode == 1)
                    {
                        viewHolder.voiceIconView.setImageResource(R.drawable.chatto_voice_playing);
                    }
                    else
                    {
                        viewHolder.voiceIconView.setImageResource(R.drawable.chatfrom_voice_playing);
                    }
                    // Shows the played seconds with a '' suffix, so 7 seconds shows as 7''.
                    viewHolder.durationView.setText(this.playedSeconds + "''");
                }
                else
                {
                    viewHolder.voiceIconView.setImageResource(R.drawable.chatfrom_voice_playing);
                    // Rows that are not playing show the entry's own length, for example len 12
                    // shows 12''.
                    viewHolder.durationView.setText(entry.len + "''");
                }
                // The listener captures this entry's id and content, so a tap marks this row as
                // playing.
                viewHolder.voiceIconView.setOnClickListener(new VoiceClickListener(this, entry.id, entry.content, position,
                        entry.len));
            }
            else if (entry.type == 2)
            {
                DownloadedImageCache mUri = DownloadedImageCache.getInstance();
                String pUrl = entry.content;
                // entry.content is passed as the image address and loaded at thumbnail size from
                // the downloaded-image cache.
                ImageLoader.displayClearingPlaceholder(mUri, pUrl, PictureSize.THUMBNAIL, viewHolder.imageView, this.activity, false);
            }
            else if (entry.type == 4)
            {
                DownloadedImageCache pUri = DownloadedImageCache.getInstance();
                // The thumbnail address is the content plus "/i", the same string
                // VideoClickListener2 passes as the picture URL.
                String videoThumbUri = entry.content + "/i";
                ImageLoader.displayClearingPlaceholder(pUri, videoThumbUri, PictureSize.THUMBNAIL, viewHolder.videoThumbView, this.activity, false);
                viewHolder.playView.setOnClickListener(new VideoClickListener2(this, entry));
            }
            else if (entry.type == 101)
            {
                // Chooses the removal notice's wording by role: one when the sender is self, one
                // when the removed user is self, and a third naming both users otherwise.
                User usersKicked = entry.getExtUsersKicked();
                String kickedString = "";
                // Without a removed user the notice text stays empty.
                if (other.isSelf())
                {
                    if (usersKicked != null)
                    {
                        kickedString = String.format(this.activity.getResources().getString(R.string.chat_hint_kicked_from_class_to_me), usersKicked.getDisplayName());
                    }
                }
                else if (usersKicked != null)
                {
                    if (usersKicked.isSelf())
                    {
                        kickedString = String.format(this.activity.getResources().getString(R.string.chat_hint_kicked_from_class_by_me), other.getDisplayName());
                    }
                    else
                    {
                        kickedString = String.format(this.activity.getResources().getString(R.string.chat_hint_kicked_from_class), other.getDisplayName(), usersKicked.getDisplayName());
                    }
                }
                EmojiSpanHelper.setEmojiText(viewHolder.contentView, kickedString);
            }
            else if (entry.type == 102)
            {
                // The quit notice is written only when the sender is known.
                if (other != null)
                {
                    String quitString = String.format(this.activity.getResources().getString(R.string.chat_hint_quit_from_class), other.getDisplayName());
                    EmojiSpanHelper.setEmojiText(viewHolder.contentView, quitString);
                }
            }
            else if (entry.type == 100)
            {
                // joinedMember is the joined users' names taken from the entry. The wording
                // depends on whether the sender is self, another known user, or unknown.
                String joinedMember = entry.getExtUsersNameString();
                String joinedString = "";
                if (other != null)
                {
                    if (other.isSelf())
                    {
                        joinedString = String.format(this.activity.getResources().getString(R.string.chat_hint_join_from_class),  joinedMember);
                    }
                    else
                    {
                        joinedString = String.format(this.activity.getResources().getString(R.string.chat_hint_join_another_from_class), other.getDisplayName(), joinedMember);
                    }
                }
                else
                {
                    joinedString = String.format(this.activity.getResources().getString(R.string.chat_hint_join_others_from_class), joinedMember);
                }
                EmojiSpanHelper.setEmojiText(viewHolder.contentView, joinedString);
            }
            else if (entry.type == 103)
            {
                // The notice is the hint text followed by entry.content. The received wording also
                // names the sender.
                if (other != null)
                {
                    if (other.isSelf())
                    {
                        viewHolder.contentView.setText(this.activity.getResources().getString(R.string.chat_hint_emotion_to_kid_from_class));
                        EmojiSpanHelper.setEmojiText(viewHolder.contentView, this.activity.getResources().getString(R.string.chat_hint_emotion_to_kid_from_class) + entry.content);
                    }
                    else
                    {
                        EmojiSpanHelper.setEmojiText(viewHolder.contentView, String.format(this.activity.getResources().getString(R.string.chat_hint_emotion_to_kid_received_from_class), other.getDisplayName()) + entry.content);
                    }
                }
            }
            else
            {
                // Any other type shows the unsupported-message text in its text row.
                viewHolder.contentView.setText(R.string.unsupport_message);
            }
        }
        return convertView;
    }

    // playback events from ChatActivity: 1 starts playing, 2 continues, 3 stops
    public final void setPlayState(int event, int seconds)
    {
        // Event 2 keeps playedSeconds as it was, and values other than 1, 2 and 3 change nothing.
        // The adapter does not refresh itself here, so rows show the new state on their next bind.
        if (event == 1)
        {
            this.selectionMode = event;
            this.playedSeconds = seconds;
        }
        else if (event == 2)
        {
            this.selectionMode = event;
        }
        else if (event == 3)
        {
            // Clearing the id means no voice row matches any more, so every row goes back to
            // showing its own length.
            this.playingEntryId = null;
            this.selectionMode = 0;
            this.playedSeconds = 0;
        }
    }

}
