/*
 * Shows the comment list of a JmessageDetailsActivity. A comment whose userId is null is drawn as
 * a placeholder row: it shows a spinner while the activity is replying, otherwise a reload hint,
 * and tapping it retries the load. Real comments show the sender, text or voice, a relative time
 * and an optional location, and each clickable part gets a listener from this package that calls
 * back into the activity. Voice playback state arrives through the ChatCallback methods:
 * onRequestResult records which comment is playing, and onRefresh redraws so getView can pick the
 * matching icon and seconds. The list setters do not notify, so callers refresh after changing
 * data.
 */
package com.brinotro.jjg.teacher.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brinotro.jjg.teacher.R;
import com.brinotro.jjg.teacher.dao.UserDao;
import com.brinotro.jjg.teacher.entity.Comment;
import com.brinotro.jjg.teacher.entity.User;
import com.brinotro.jjg.teacher.media.ImageLoader;
import com.brinotro.jjg.teacher.ui.activity.JmessageDetailsActivity;
import com.brinotro.jjg.teacher.ui.emoji.EmojiSpanHelper;
import com.brinotro.jjg.teacher.ui.widget.PhotoLongClickListener;
import com.brinotro.jjg.teacher.util.DateFormats;
import com.brinotro.jjg.teacher.util.URLSpanUtil;

import java.util.ArrayList;
import java.util.List;

public final class CommentAdapter extends BaseAdapter implements ChatCallback {
    /**
     * Raw list of Comment entries; every read casts to Comment.
     */
    private List comments;
    /**
     * Package-visible so the click listeners in this package can launch screens and reload
     * comments through it.
     */
    JmessageDetailsActivity activity;
    /**
     * Seconds reported for the comment that is playing; shown instead of its stored length while
     * that comment is current and not in state 3.
     */
    private int playingSeconds;
    /**
     * Creation time in milliseconds, as a string, of the comment the callback last reported;
     * getView compares it with each voice comment's own key.
     */
    private String playingTimestamp;
    /**
     * Last playback state from onRequestResult: 1 and 2 are kept as given, and 3 resets it to 0.
     */
    private int recordState;

    public CommentAdapter(JmessageDetailsActivity activity) {
        comments = new ArrayList();
        this.activity = activity;
    }

    /**
     * 设置评论列表
     * 
     * @param result
     *            评论列表
     */
    public final void setComments(List result) {
        // A null argument leaves the current list untouched; otherwise the contents are replaced
        // in place, keeping the same list object.
        if (result != null) {
            if (comments != null) {
                comments.clear();
            } else {
                comments = new ArrayList();
            }
            comments.addAll(result);
        }
    }

    /**
     * Inserts before index pos and shifts later comments down; pos must be between 0 and the
     * current size, or addAll throws IndexOutOfBoundsException.
     */
    public final void insertComments(List result, int pos) {
        if (result != null) {
            if (comments != null) {
                comments.addAll(pos, result);
            }
        }
    }

    /**
     * Returns the index of the first comment without a userId, which is the placeholder row. When
     * there is none, or the list is null, it returns 0, the same value as a placeholder at the
     * top.
     */
    public final int indexOfLocalComment() {
        if (comments != null) {
            for (int i = 0; i < comments.size(); i++) {
                Comment comment = (Comment) comments.get(i);
                if (comment.userId == null) {
                    return i;
                }
            }
            return 0;
        } else {

            return 0;
        }
    }

    @Override
    public final int getCount() {
        if (comments != null) {
            return comments.size();
        }
        return 0;
    }

    @Override
    public final Object getItem(int position) {
        // Positions at or past the end give null instead of throwing; negative positions still
        // reach get and throw.
        if (comments != null && comments.size() > position) {
            return comments.get(position);
        }
        return null;
    }

    @Override
    public final long getItemId(int position) {
        return 0;
    }

    /**
     * An out-of-range pos throws from List.remove; the view is not refreshed here.
     */
    public final void removeComment(int pos) {
        comments.remove(pos);
    }

    @Override
    public final void onRefresh() {
        notifyDataSetChanged();
    }

    /**
     * The timestamp is stored for every state, so any other state value only changes which comment
     * counts as current. With state 1 both state and seconds are recorded: for example, (1, 4,
     * "1000") makes the comment keyed "1000" show a pause icon and "4 ''". State 2 keeps the last
     * seconds, and state 3 clears the timestamp so that no row matches.
     */
    @Override
    public final void onRequestResult(int curState, int sec, String timestamp) {
        playingTimestamp = timestamp;

        if (curState == 1) {
            recordState = curState;
            playingSeconds = sec;
        } else if (curState == 2) {
            recordState = curState;
        } else if (curState == 3) {
            playingTimestamp = null;
            recordState = 0;
            playingSeconds = 0;
        }

    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        CommentViewHolder holder;
        // Each row is inflated once, and its child views are cached in a CommentViewHolder kept as
        // the view tag, so recycled rows skip the findViewById lookups.
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.comment_item, null, false);
            holder = new CommentViewHolder();
            holder.nameView = (TextView) convertView.findViewById(R.id.sender);
            holder.voiceTextView = (TextView) convertView.findViewById(R.id.comment_text);
            holder.voiceIcon = (ImageView) convertView.findViewById(R.id.comment_voice_icon);
            holder.durationView = (TextView) convertView.findViewById(R.id.comment_duration);
            holder.voiceLayout = (RelativeLayout) convertView.findViewById(R.id.comment_voice);
            holder.timeView = (TextView) convertView.findViewById(R.id.comment_time);
            holder.locationView = (TextView) convertView.findViewById(R.id.comment_location_text);
            holder.avatarView = (ImageView) convertView.findViewById(R.id.avatar);
            holder.locationLayout = (LinearLayout) convertView.findViewById(R.id.comment_location);
            holder.contentLayout = (RelativeLayout) convertView.findViewById(R.id.content_layout);
            holder.commentLayout = (RelativeLayout) convertView.findViewById(R.id.comment_layout);
            holder.reloadText = (TextView) convertView.findViewById(R.id.reload_hint);
            holder.placeholderLayout = (RelativeLayout) convertView.findViewById(R.id.comment_placeholder);
            holder.progressBar = (ProgressBar) convertView.findViewById(R.id.progressBar1);
            convertView.setTag(holder);
        } else {
            holder = (CommentViewHolder) convertView.getTag();
        }

        Comment comment = (Comment) comments.get(position);
        if (comment != null) {
            if (comment.userId != null) {
                // Placeholder rows attach a click listener, which makes the view clickable;
                // clearing it here stops a recycled placeholder view from taking clicks as a
                // comment row.
                convertView.setClickable(false);
                holder.placeholderLayout.setVisibility(View.GONE);
                holder.commentLayout.setVisibility(View.VISIBLE);
                // Name, avatar and avatar listeners are filled in only when UserDao finds this
                // user.
                User user = UserDao.getUser(comment.userId);
                if (user != null) {
                    EmojiSpanHelper.setEmojiText(holder.nameView, user.getDisplayName());
                    ImageLoader.displayUserIcon(holder.avatarView, activity, user);
                    holder.avatarView.setOnClickListener(new CommentUserClickListener(this, comment.userId));
                    holder.avatarView.setOnLongClickListener(new PhotoLongClickListener(user.icon, activity));
                }

                String voice;
                if (comment.text != null) {
                    holder.contentLayout.setVisibility(View.VISIBLE);
                    if (comment.type == 0) { //type等于0表示评论类型为文字
                        holder.voiceLayout.setVisibility(View.GONE);
                        holder.voiceTextView.setVisibility(View.VISIBLE);
                        EmojiSpanHelper.setEmojiText(holder.voiceTextView, comment.text);
                        URLSpanUtil.removeUnderline(holder.voiceTextView);
                    } else if (comment.type == 1) {  // type等于1表示评论类型为语音
                        // The comment's creation time in milliseconds is the playback key shared
                        // with VoicePlayClickListener and matched against playingTimestamp below.
                        voice = String.valueOf(comment.createAt.getTimeInMillis());
                        holder.voiceLayout.setVisibility(View.VISIBLE);
                        holder.voiceIcon.setVisibility(View.VISIBLE);

                        holder.voiceLayout.setOnClickListener(new VoicePlayClickListener(comment.text, voice, activity));
                        // Only the comment that is currently playing uses the live state: a pause
                        // icon while recordState is 1 (play otherwise), and the reported seconds
                        // instead of comment.len.
                        if (voice.equals(playingTimestamp)) {
                            if (recordState == 1) {
                                holder.voiceIcon.setImageResource(R.drawable.voice_pause_button);
                            } else {
                                holder.voiceIcon.setImageResource(R.drawable.voice_play_button);
                            }

                            if (recordState == 3) {
                                holder.voiceIcon.setImageResource(R.drawable.voice_play_button);
                                holder.durationView.setText(comment.len + " ''");
                            } else {
                                holder.durationView.setText(playingSeconds + " ''");
                            }
                        } else {
                            holder.voiceIcon.setImageResource(R.drawable.voice_play_button);
                            holder.durationView.setText(comment.len + " ''");
                        }

                        // A voice comment can carry attached text, shown in the text view under
                        // the voice bar; without it that view is hidden.
                        if (comment.voiceCmtAttach != null && comment.voiceCmtAttach.length() > 0) {
                            holder.voiceTextView.setVisibility(View.VISIBLE);
                            holder.voiceTextView.setText(comment.voiceCmtAttach);
                        } else {
                            holder.voiceTextView.setVisibility(View.GONE);
                        }
                    } else if (comment.type == 99) {
                        // Type 99 hides the whole content area, leaving only the name, time and
                        // location.
                        holder.contentLayout.setVisibility(View.GONE);
                    }
                }


                // When isShowFrom is set, the group label and a space are put before the relative
                // time, and the time view is set only if the activity has a group.
                String text = DateFormats.formatRelative(comment.createAt);
                if (comment.isShowFrom) {
                    if (activity.group != null) {
                        text = activity.getString(R.string.comment_from_group, activity.group.getDisplayName()) + " " + text;
                        holder.timeView.setText(text);
                    }
                } else {
                    holder.timeView.setText(text);
                }

                // The location row appears only for a non-empty location, and tapping it opens the
                // place through LocationClickListener.
                if (comment.location != null && comment.location.length() > 0) {
                    holder.locationLayout.setVisibility(View.VISIBLE);
                    EmojiSpanHelper.setEmojiText(holder.locationView, comment.location);
                    holder.locationLayout.setOnClickListener(new LocationClickListener(this, comment.location));
                } else {
                    holder.locationLayout.setVisibility(View.GONE);
                }
            } else {
                holder.commentLayout.setVisibility(View.GONE);
                holder.placeholderLayout.setVisibility(View.VISIBLE);
                // The placeholder shows a progress bar while the activity reports a reply in
                // progress, otherwise the reload hint; RetryClickListener switches it to the
                // spinner itself when tapped.
                if (activity.isReplying()) {
                    holder.progressBar.setVisibility(View.VISIBLE);
                    holder.reloadText.setVisibility(View.GONE);
                } else {
                    holder.progressBar.setVisibility(View.GONE);
                    holder.reloadText.setVisibility(View.VISIBLE);
                }
                convertView.setOnClickListener(new RetryClickListener(this));
            }
        }

        return convertView;
    }

}
