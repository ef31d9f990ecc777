/*
 * Fills one message row of a list from a Jmessage. bind stores the message, the row's view holder
 * and its position, and bindMessage must run after it to draw the sender avatar, a text or voice
 * header, a picture or video block, the visitor strip, and a block of up to three comment previews
 * with emotion badges. Data comes from UserDao, CommentDao and AccountDao, and taps go to listener
 * objects that receive the shared adapter. Screen-based sizes are computed once per binder and
 * also written into static BitmapUtils fields, so other code reading those fields sees the last
 * values set here. Message types 2 and 4 get a media block, and their own text or voice is moved
 * into the comment block; other types show that content in the header.
 */
package com.brinotro.jjg.teacher.ui.adapter;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.SpannableString;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brinotro.jjg.teacher.R;
import com.brinotro.jjg.teacher.dao.AccountDao;
import com.brinotro.jjg.teacher.dao.CommentDao;
import com.brinotro.jjg.teacher.dao.UserDao;
import com.brinotro.jjg.teacher.entity.Account;
import com.brinotro.jjg.teacher.entity.Comment;
import com.brinotro.jjg.teacher.entity.Jmessage;
import com.brinotro.jjg.teacher.entity.User;
import com.brinotro.jjg.teacher.link.LinkClickListener;
import com.brinotro.jjg.teacher.link.MessageLinkExtractor;
import com.brinotro.jjg.teacher.media.DownloadedImageCache;
import com.brinotro.jjg.teacher.media.ImageLoader;
import com.brinotro.jjg.teacher.request.PictureSize;
import com.brinotro.jjg.teacher.ui.BaseActivity;
import com.brinotro.jjg.teacher.ui.emoji.EmojiSpanHelper;
import com.brinotro.jjg.teacher.ui.widget.PhotoLongClickListener;
import com.brinotro.jjg.teacher.ui.widget.PictureLongClickListener;
import com.brinotro.jjg.teacher.ui.widget.emotion.EmotionBinder;
import com.brinotro.jjg.teacher.ui.widget.emotion.EmotionIcons;
import com.brinotro.jjg.teacher.util.BitmapUtils;
import com.brinotro.jjg.teacher.util.DateFormats;
import com.brinotro.jjg.teacher.util.ScreenUtil;
import com.brinotro.jjg.teacher.util.URLSpanUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Each bind overwrites the per-row state, so an instance draws one row at a time, and bindMessage
 * reads whatever bind stored last.
 */
public final class MessageItemBinder {
    /**
     * Supplies the activity, resources, the pending-id set and the voice play state (updateTarget,
     * updateType, updateIndex) read during binding, and is handed to every click listener created
     * here.
     */
    final AbstractMessageAdapter adapter;
    private Jmessage message;
    private MessageViewHolder holder;
    /**
     * 列表中显示的消息宽度，px
     */
    private int width;
    /**
     * Lower bound, in pixels, for the picture height computed in bindMessage; it is set once
     * together with width.
     */
    private int minHeight;
    /**
     * When false, text over 140 characters is cut with a subtitle link, the counter background is
     * drawn, and the voice footer opens a CommentClickListener instead of a
     * VoicePlayClickListener; bind resets it to false for every row.
     */
    private boolean compact;
    /**
     * Row index handed to the MessageItemClickListener on the visitor strip.
     */
    int position;
    /**
     * Gates the one-time size set-up in bindMessage; it is boxed, so the constructor must set it,
     * since unboxing a null Boolean would throw.
     */
    private Boolean sizeReady;
    /**
     * Left and top margins of the visitor strip's left icon as first seen, so rows with visitors
     * can restore them after a row without visitors changed them to 15dp and 0.
     */
    private int[] margins;

    public MessageItemBinder(AbstractMessageAdapter adapter) {
        this.adapter = adapter;
        this.sizeReady = false;
    }
    /**
     * Only stores state, and nothing is drawn until bindMessage runs; calling bindMessage before
     * any bind would dereference a null message.
     */
    public final void bind(Jmessage message, int position, MessageViewHolder holder) {
        this.message = message;
        this.holder = holder;
        this.compact = false;
        this.position = position;
    }
    
    /**
     * Draws the visitor strip: the left icon's position depends on whether there are visitors, its
     * images depend on the type, and it switches to the current account's emotion highlight when
     * that account reacted.
     */
    private void bindVisitors() {
        ThumbHolder thumbHolder = holder.thumbBlock;
        Jmessage message = this.message;
        View cell = thumbHolder.itemView;
        if (!message.isSupported()) {
            cell.setVisibility(View.GONE);
        } else {
            cell.setVisibility(View.VISIBLE);
            ImageView leftIcon = thumbHolder.leftIcon;
            ImageView rightIcon = thumbHolder.rightIcon;
            TextView label = thumbHolder.label;
            boolean flag = false;
            RelativeLayout.LayoutParams layout = (RelativeLayout.LayoutParams) leftIcon
                    .getLayoutParams();
            // Captured only once, from whichever holder is bound first; later calls reuse these
            // values for every holder.
            if (margins == null) {
            	margins = new int[2];
            	margins[0] = layout.leftMargin;
            	margins[1] = layout.topMargin;
            }
            // Drafts never show the visitor count, even when the visits list is non-empty.
            if (message.visits != null && message.visits.size() != 0 && !message.isDraft()) {
                layout.leftMargin = margins[0];
                layout.topMargin = margins[1];
                // Anchors the left icon to the eye icon on the right and shows the count label
                // beside it.
                layout.addRule(RelativeLayout.ALIGN_LEFT, rightIcon.getId());
                layout.addRule(RelativeLayout.ALIGN_RIGHT, RelativeLayout.TRUE);
                layout.addRule(RelativeLayout.ALIGN_TOP, rightIcon.getId());
                layout.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
                label.setVisibility(View.VISIBLE);
                flag = true;
            } else {
                // Without visitors the icon gets a fixed 15dp left margin and the anchor rules are
                // cleared by passing 0 as subject, undoing what a recycled view may carry from a
                // row with visitors.
                layout.leftMargin = ScreenUtil.dipToPx(adapter.activity, 15.0f);
                layout.addRule(RelativeLayout.ALIGN_LEFT, 0);
                layout.addRule(RelativeLayout.ALIGN_RIGHT, 0);
                layout.topMargin = 0;
                layout.addRule(RelativeLayout.ALIGN_TOP, RelativeLayout.TRUE);
                layout.addRule(RelativeLayout.CENTER_VERTICAL);
                label.setVisibility(View.GONE);
            }
            leftIcon.setLayoutParams(layout);
            // Types 2 and 4 use white label text and the light icon set; every other type uses the
            // default colours.
            switch (message.type) {
                case 2:
                case 4:
                    label.setTextColor(adapter.resources.getColor(R.color.weibo_label_white_color));
                    leftIcon.setImageResource(R.drawable.kanguo_ico_2_nomal);
                    rightIcon.setImageResource(R.drawable.red_eye_white);
                    break;
                default:
                    label.setTextColor(adapter.resources.getColor(R.color.weibo_head_color));
                    leftIcon.setImageResource(R.drawable.more_ico_3_nomal);
                    rightIcon.setImageResource(R.drawable.red_eye);
                    break;
            }
            // Walks the emotions in order and stops at the first whose userId equals the current
            // account's num, so only one highlight is applied; with no current account the default
            // icon stays.
            Account user = AccountDao.getCurrentAccount();
            if (user != null && message.emotions != null && message.emotions.size() > 0) {
                for (Iterator<Jmessage.Emotion> iterator = message.emotions
                        .iterator(); iterator.hasNext();) {
                    Jmessage.Emotion emotion = iterator.next();
                    if (user.num.equals(emotion.userId)) {
                        leftIcon.setImageResource(EmotionIcons.getEmotionHighlightIcon(emotion.emotion));
                        break;
                    }
                }
            }
            // 有看过信息时，显示看过总人数
            if (flag) {
                final Jmessage message1 = message;
                // Removes the label's shadow for types 2 and 4.
                if (message1.type == 2 || message1.type == 4) {
                    label.setShadowLayer(0, 0, 0, Color.TRANSPARENT);
                }
                // The label shows visitCount, which is a field of its own and not the size of the
                // visits list.
                label.setText(String.valueOf(message.visitCount));
            }
        }
        // The listener is attached even when the strip was hidden for an unsupported message.
        cell = holder.thumbBlock.itemView;
        cell.setOnClickListener(new MessageItemClickListener(this, position));
    }

    /**
     * Blanks a preview cell's avatar so a hidden or recycled cell does not keep an earlier user's
     * picture.
     */
    private static void clearImage(CommentInfoHolder viewHolder) {
        viewHolder.badgeIcon.setImageBitmap(null);
    }

    /**
     * Fills one preview cell. Type 0 entries show "name: body" as text; any other type is treated
     * as a voice entry with a play icon and duration. pos is 1 to 3 for the slot, or the list size
     * for the last slot when there are more than three entries; only slot 1 of a type 2 or 4
     * message gets the message's link handler.
     */
    private void bindComment(final View view, final Comment comment,
            CommentInfoHolder viewHolder, int pos) {
        User user = UserDao.getUser(comment.userId);
        if (comment.type == 0) {
            viewHolder.container.setVisibility(View.GONE);
            viewHolder.infoText.setVisibility(View.VISIBLE);
            // The body prefers voiceCmtAttach when it is non-empty, which is where the synthesized
            // entries of types 2 and 4 carry their text.
            String content = user.getDisplayName()
                    + ": "
                    + ((comment.voiceCmtAttach != null && comment.voiceCmtAttach.length() > 0) ? comment.voiceCmtAttach : comment.text);
            // Leaves room for the name, the two-character ": " and 140 body characters; e.g. a
            // 3-character name gives 145, so a 200-character body is cut to its first 140
            // characters plus the ellipsis string.
            int displayLength = 142 + user.getDisplayName().length();
            try {
                if (content.length() > displayLength) {
                    content = content.substring(0, displayLength) + adapter.resources.getString(R.string.ellipsis);
                }
                SpannableString sp = EmojiSpanHelper.toEmojiSpannable(content,
                        viewHolder.infoText.getTextSize());
                viewHolder.infoText.setText(sp);
            } catch (StringIndexOutOfBoundsException exception) {
                viewHolder.infoText.setText(content);
            }
        } else {
            // For voice entries voiceCmtAttach is a caption, shown only when it has non-blank
            // content.
            if (comment.voiceCmtAttach != null && comment.voiceCmtAttach.trim().length() > 0) {
                viewHolder.infoText.setVisibility(View.VISIBLE);
                viewHolder.infoText.setText(comment.voiceCmtAttach);
            } else {
                viewHolder.infoText.setVisibility(View.GONE);
            }

            viewHolder.container.setVisibility(View.VISIBLE);
            EmojiSpanHelper.setEmojiText(viewHolder.nameText, user.getDisplayName() + ": ");
            // Duration is len followed by two apostrophes as the seconds mark.
            viewHolder.countText.setText(comment.len + " ''");

            // The voice entry whose creation time in milliseconds, as a string, equals
            // adapter.updateTarget shows live play state: updateType 1 gives the selected icon and
            // updateIndex as the counter, 3 gives the unselected icon and the full len, and any
            // other value gives the unselected icon with updateIndex.
            if (String.valueOf(comment.createAt.getTimeInMillis())
                    .equals(adapter.updateTarget)) {
                if (adapter.updateType == 1) {
                    viewHolder.icon
                            .setImageResource(R.drawable.ico_play_comment_select);
                } else {
                    viewHolder.icon
                            .setImageResource(R.drawable.ico_play_comment_unselect);
                }
                if (adapter.updateType == 3) {
                    viewHolder.icon
                            .setImageResource(R.drawable.ico_play_comment_unselect);
                    viewHolder.countText.setText(comment.len + " ''");
                } else {
                    viewHolder.countText.setText(adapter.updateIndex + " ''");
                }
            } else {
                viewHolder.icon
                        .setImageResource(R.drawable.ico_play_comment_unselect);
                viewHolder.countText.setText(comment.len + " ''");
            }

            // comment.text is handed over as the audio source, which is where synthesized voice
            // entries put the voice path; the time key matches the one compared above.
            viewHolder.container.setOnClickListener(new CommentClickListener(adapter, comment.text,
                    String.valueOf(comment.createAt.getTimeInMillis())));
        }

        // Relative time of the entry; for a synthesized entry this is the message's createdAt.
        viewHolder.dateText.setText(DateFormats.formatRelative(comment.createAt));

        final String icon = user.icon;
        // The avatar loads asynchronously with the user's gender passed along; tap opens the
        // profile and long press gets a PhotoLongClickListener for the same icon address.
        ImageLoader.displayImageAsync(viewHolder.badgeIcon,adapter.activity, icon, user.gender);
        viewHolder.badgeIcon
                .setOnClickListener(new UserProfileClickListener(adapter, comment.userId));
        viewHolder.badgeIcon.setOnLongClickListener(new PhotoLongClickListener(icon,
                adapter.activity));

        // For types 2 and 4, slot 1 holds the message's own content whenever bindMessage inserted
        // it, so it gets a link listener built from the message with false as its flag; other
        // slots and other types open the message details.
        if (message.type == 2 || message.type == 4) {
            if (pos == 1) {
                MessageLinkExtractor extractor = new MessageLinkExtractor(message, adapter.resources);
                extractor.parse();
                List links = extractor.links;
                LinkClickListener listener = new LinkClickListener(adapter.activity, links, false, message.identity, message.isSupported());
                view.setOnClickListener(listener);
                if (viewHolder.infoText.getVisibility() == View.VISIBLE) {
                    viewHolder.infoText.setOnClickListener(listener);
                    // URL spans already in the text are rewired to the same link listener.
                    URLSpanUtil.replaceUrlSpans(adapter.activity, viewHolder.infoText, listener);
                }
            } else {
                view.setOnClickListener(new DetailsClickListener(adapter, message.id, message.isSupported()));
            }
        } else {
            view.setOnClickListener(new DetailsClickListener(adapter, message.id, message.isSupported()));
        }

    }

    /**
     * Draws the whole row from what bind stored, calling bindVisitors and bindComment on the way;
     * the order of sections does not depend on earlier results except the sizes set on the first
     * call.
     */
    public final void bindMessage() {
        // Runs once per binder. Example: a 1080px-wide screen at density 3 gives width 1080 - 195
        // = 885 and BitmapUtils.screenWidth 873; a 1920px-tall screen gives
        // BitmapUtils.screenHeight 1920 * 4 / 5 = 1536.
        if (!sizeReady) {
            width = ScreenUtil
                    .getScreenWidth(adapter.activity)
                    - ScreenUtil.dipToPx(adapter.activity, 65.0f);

            minHeight = 53;
            // These static fields are read below as the picture width and the height cap, and are
            // shared with any other code using BitmapUtils.
            BitmapUtils.screenHeight = ScreenUtil.getScreenHeight(adapter.activity) * 4 / 5;
            BitmapUtils.screenWidth = width - 12;
            sizeReady = true;
        }

        // 用户头像
        User user = UserDao.getUser(message.senderId);
        ImageLoader.displayImageAsync(holder.avatar,adapter.activity, user.icon,
                user.gender);
        holder.avatar.setOnLongClickListener(new PhotoLongClickListener(user.icon,
                adapter.activity));
        holder.avatar.setOnClickListener(new UserProfileClickListener(adapter,
                message.senderId));

        // 头部信息
        if (message.type != 2 && message.type != 4) {
            holder.header.setVisibility(View.VISIBLE);
            holder.subtitleText.setVisibility(View.GONE);
            // Drafts keep their voice in voicePath and sent messages in voice; pictures follow the
            // same split between pictureUrl and img.
            String voicePath = null;
            if (message.isDraft()) {
                voicePath = message.voicePath;
            } else {
                voicePath = message.voice;
            }
            // Unsupported messages always take the text path, even when they carry a voice.
            if (!message.isSupported() || voicePath == null || voicePath.length() <= 0) {
                // 无语音
                holder.footer.setVisibility(View.GONE);
                // 无语音，有普通文字的处理
                String text = message.text;
                if (text != null && text.length() > 0) {
                    holder.titleText.setVisibility(View.VISIBLE);
                    // Mention and @-name parts are appended only for supported messages, after " -
                    // "; e.g. text "hi" with mention string "M" gives "hi - M" followed by the
                    // formatted to_somebody_prefix string, if there is an atName.
                    if (message.isSupported() && (message.mentionString != null && message.mentionString.length() > 0 || message.atName != null && message.atName.length() > 0)) {
                        String mStr = null;
                        if (message.mentionString != null && message.mentionString.length() > 0) {
                            mStr = message.getMentionString();
                        }
                        String atName = null;
                        if (message.atName != null && message.atName.length() > 0) {
                            atName = String.format(adapter.resources.getString(R.string.to_somebody_prefix), message.atName);
                        }
                        if (mStr != null || atName != null) {
                            text += " - ";
                            if (mStr != null) {
                                text += mStr;
                            }
                            if (atName != null) {
                                text += atName;
                            }
                        }
                    }
                    try {
                        // Long text is handled only when compact is false. If the id is in
                        // adapter.pendingItems the full text stays and the subtitle shows the
                        // kongzhongzhuanqushibai string; otherwise the text is cut to 140
                        // characters plus the ellipsis and the subtitle shows the quanwen string.
                        // Either way the subtitle opens a PraiseClickListener.
                        if (!compact && text.length() > 140) {
                            if (adapter.pendingItems != null && adapter.pendingItems.contains(message.id)) {
                                holder.subtitleText.setText(R.string.kongzhongzhuanqushibai);
                            } else {
                                text = text.substring(0, 140) + adapter.resources.getString(R.string.ellipsis);
                                holder.subtitleText.setText(R.string.quanwen);
                            }
                            holder.subtitleText.setVisibility(View.VISIBLE);

                            holder.subtitleText.setOnClickListener(new PraiseClickListener(adapter, message.id, holder));
                        }
                        SpannableString sp = EmojiSpanHelper
                                .toEmojiSpannable(text, holder.titleText
                                        .getTextSize());
                        holder.titleText.setText(sp);
                    } catch (StringIndexOutOfBoundsException exception) {
                        holder.titleText.setText(text);
                    }
                } else {
                    // Hides the title for empty text; a leftover subtitle was already hidden at
                    // the top of this branch.
                    holder.titleText.setVisibility(View.GONE);
                }
            } else {
                // 有语音
                holder.footer.setVisibility(View.VISIBLE);
                // Voice messages put no body text in the header, only the mention and @-name parts
                // joined with no separator.
                String text = "";
                if (message.mentionString != null && message.mentionString.length() > 0) {
                    String mStr = message.getMentionString();
                    text += mStr;
                }
                if (message.atName != null && message.atName.length() > 0) {
                    text += String.format(adapter.resources.getString(R.string.to_somebody_prefix), message.atName);
                }
                if (text.length() > 0) {
                    EmojiSpanHelper.setEmojiText(holder.titleText, text);
                    holder.titleText.setVisibility(View.VISIBLE);
                } else {
                    holder.titleText.setVisibility(View.GONE);
                }

                // Same play-state rule as in bindComment, keyed on message.id instead of a
                // creation time.
                if (message.id.equals(adapter.updateTarget)) {
                    if (adapter.updateType == 1) {
                        holder.flagIcon
                                .setImageResource(R.drawable.ico_play_comment_select);
                    } else {
                        holder.flagIcon
                                .setImageResource(R.drawable.ico_play_comment_unselect);
                    }
                    if (adapter.updateType == 3) {
                        holder.flagIcon
                                .setImageResource(R.drawable.ico_play_comment_unselect);
                        holder.timeText.setText(message.len + " ''");
                    } else {
                        holder.timeText.setText(adapter.updateIndex + " ''");
                    }
                } else {
                    holder.flagIcon
                            .setImageResource(R.drawable.ico_play_comment_unselect);
                    holder.timeText.setText(message.len + " ''");
                }
                // Compact rows play the voice directly; normal rows hand the voice path and
                // message id to CommentClickListener.
                if (compact) {
                    holder.footer
                            .setOnClickListener(new VoicePlayClickListener(voicePath,
                                    message.id, adapter.activity));
                } else {
                    holder.footer
                            .setOnClickListener(new CommentClickListener(adapter, voicePath, message.id));
                }
            }
            // 标题头部，含文字或语音
            MessageLinkExtractor extractor = new MessageLinkExtractor(message, adapter.resources);
            extractor.parse();
            List listlinks = extractor.links;
            LinkClickListener linkClickListener = new LinkClickListener(adapter.activity, listlinks, true, message.identity, message.isSupported());
            holder.header.setOnClickListener(linkClickListener);
            holder.titleText.setOnClickListener(linkClickListener);
            if (holder.titleText.getVisibility() == View.VISIBLE) {
                URLSpanUtil.replaceUrlSpans(adapter.activity, holder.titleText, linkClickListener);
            }
        } else {
            holder.header.setVisibility(View.GONE);
        }

        // 主图 或 文内照片/视频
        if (message.type == 2
                || message.type == 4) {
            holder.bottomRow.setVisibility(View.VISIBLE);

            // Keeps the picture's aspect ratio at BitmapUtils.screenWidth, with the 1.0f factor
            // forcing floating-point math; e.g. screenWidth 873 and a 600x400 picture give 873 *
            // 400 / 600 = 582.
            int h = (int) (1.0f * BitmapUtils.screenWidth * message.picHeight / message.picWidth);
            // Raised to at least minHeight (53px); a picture with both sizes 0 gives NaN, which
            // casts to 0 and is raised here.
            if (h < minHeight) {
                h = minHeight;
            }
            // Pictures taller than the cap are limited to it and center-cropped; shorter ones are
            // scaled with FIT_XY into a box that already follows their ratio.
            if (h > BitmapUtils.screenHeight) {
                h = BitmapUtils.screenHeight;
                holder.bottomLeftIcon.setScaleType(ImageView.ScaleType.CENTER_CROP);
            } else {
                holder.bottomLeftIcon.setScaleType(ImageView.ScaleType.FIT_XY);
            }

            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, h);
            holder.bottomLeftIcon.setLayoutParams(params);
            // Type 2 shows one picture: the right overlay is hidden, tap opens a
            // PhotoOrVideoClickListener and long press a PictureLongClickListener given 2 and the
            // same address.
            if (message.type == 2) {
                String hugeUrl = null;
                if (message.isDraft()) {
                    hugeUrl = message.pictureUrl;
                } else {
                    hugeUrl = message.img;
                }
                holder.bottomRightIcon.setVisibility(View.GONE);

                ImageLoader.displayClearingPlaceholder(DownloadedImageCache
                        .getInstance(), hugeUrl, PictureSize.MEDIUM,
                        holder.bottomLeftIcon,adapter.activity, false);

                holder.bottomLeftIcon
                        .setOnClickListener(new PhotoOrVideoClickListener(adapter, hugeUrl));
                holder.bottomLeftIcon.setOnLongClickListener(new PictureLongClickListener(
                        adapter.activity, 2, hugeUrl,
                        null));

            } else {
                // Type 4 loads img plus "/i" as the thumbnail and passes it with img to
                // VideoClickListener; both icons get a listener, told apart by true for the right
                // icon and false for the left, and drafts pass a null first address.
                holder.bottomRightIcon.setVisibility(View.VISIBLE);
                String videoUrl = message.isDraft() ? null : message.img + "/i";
                String hugeUrl = message.isDraft() ? message.pictureUrl : message.img;
                holder.bottomRightIcon
                        .setOnClickListener(new VideoClickListener(adapter,
                                videoUrl, hugeUrl, true, message.isDraft()));
                holder.bottomLeftIcon
                        .setOnClickListener(new VideoClickListener(adapter,
                                videoUrl, hugeUrl, false, message.isDraft()));

                if (!message.isDraft()) {
                    ImageLoader.displayClearingPlaceholder(
                            DownloadedImageCache.getInstance(), videoUrl,
                            PictureSize.MEDIUM, holder.bottomLeftIcon,adapter.activity, false);
                    holder.bottomLeftIcon
                            .setOnLongClickListener(new PictureLongClickListener(
                                    adapter.activity, 4,
                                    hugeUrl, null));
                } else {
                    // For drafts the thumbnail is a cached MEDIUM copy of pictureUrl if one
                    // exists, otherwise img plus "/i".
                    String existingPath = DownloadedImageCache.getInstance()
                            .getExistingPath(message.pictureUrl,
                                    PictureSize.MEDIUM);
                    if (existingPath != null) {
                        ImageLoader.displayClearingPlaceholder(
                                DownloadedImageCache.getInstance(),
                                existingPath, PictureSize.MEDIUM,
                                holder.bottomLeftIcon, adapter.activity, false);
                    } else {
                        ImageLoader.displayClearingPlaceholder(
                                DownloadedImageCache.getInstance(),
                                message.img + "/i", PictureSize.MEDIUM,
                                holder.bottomLeftIcon, adapter.activity, false);
                    }
                }
            }
        } else {
            // Clearing the bitmap keeps a recycled row from showing another message's picture.
            holder.bottomRow.setVisibility(View.GONE);
            holder.bottomLeftIcon.setImageBitmap(null);
        }
        if (!compact) {
            // counter_bg must be a GradientDrawable resource or the cast throws; it is recoloured
            // before being set.
            Drawable bg = adapter.resources.getDrawable(R.drawable.counter_bg);
            ((GradientDrawable) bg).setColor(adapter.resources
                    .getColor(R.color.base_color_heavy));
            holder.rightIcon.setImageDrawable(bg);
        }

        bindVisitors();

        // 评论区域，表情区域
        if (!message.isSupported()) {
            holder.leftBlock.itemView.setVisibility(View.GONE);
            holder.leftBlock.rightBadge.setVisibility(View.GONE);
            holder.leftBlock.leftBadge.setVisibility(View.GONE);
            holder.rightBlock.itemView.setVisibility(View.GONE);
            holder.rightBlock.rightBadge.setVisibility(View.GONE);
            holder.rightBlock.leftBadge.setVisibility(View.GONE);
        } else {
            // Types 2 and 4 use leftBlock with a top-edge background, other types rightBlock; the
            // unused block is hidden.
            final boolean isNotice = (message.type == 2 || message.type == 4) ? true
                    : false;
            if (isNotice) {
                holder.rightBlock.itemView.setVisibility(View.GONE);
                holder.leftBlock.itemView.setVisibility(View.VISIBLE);
                holder.leftBlock.itemView
                        .setBackgroundResource(R.drawable.listitem_top_bk);
            } else {
                holder.rightBlock.itemView.setVisibility(View.VISIBLE);
                holder.leftBlock.itemView.setVisibility(View.GONE);
            }
            PraiseRowHolder infoHolder = null;
            if (isNotice) {
                infoHolder = holder.leftBlock;
            } else {
                infoHolder = holder.rightBlock;

            }
            List<Jmessage.Emotion> emotions = message.emotions;
            List<Comment> comments = CommentDao
                    .listByMessage(message.id);
            // For types 2 and 4 the message's own text, mentions and voice become a synthesized
            // first entry, since their header is hidden.
            if (isNotice) {
                String voicePath = null;
                if (message.isDraft()) {
                    voicePath = message.voicePath;
                } else {
                    voicePath = message.voice;
                }
                if ((message.text != null && message.text.length() > 0) || (message.atName != null && message.atName.length() > 0) || (message.mentionString != null && message.mentionString.length() > 0) || (voicePath != null && voicePath.length() > 0)) {
                    Comment comment = new Comment();
                    comment.createAt = message.createdAt;
                    comment.userId = message.senderId;
                    // Any voice makes it a voice entry (type 1) carrying the message's len;
                    // otherwise it is a text entry (type 0) with len 0.
                    comment.type = (voicePath != null && voicePath.length() > 0) ? 1 : 0;
                    comment.len = (comment.type == 1) ? message.len : 0;

                    // The text is the body, then " - " only when the body is non-empty, then the
                    // mention and the formatted @-name; e.g. an empty body with only an atName
                    // gives just the formatted prefix string.
                    String text = (message.text != null && message.text.length() > 0) ? message.text : "";
                    if ((message.mentionString != null && message.mentionString.length() > 0) || (message.atName != null && message.atName.length() > 0)) {
                        String mStr = null;
                        if (message.mentionString != null && message.mentionString.length() > 0) {
                            mStr = message.getMentionString();
                        }
                        String atName = null;
                        if (message.atName != null && message.atName.length() > 0) {
                            atName = String.format(adapter.resources.getString(R.string.to_somebody_prefix), message.atName);
                        }
                        if (mStr != null || atName != null) {
                            if (text.length() > 0) {
                                text += " - ";
                            }
                            if (mStr != null) {
                                text += mStr;
                            }
                            if (atName != null) {
                                text += atName;
                            }
                        }
                    }
                    // For a type 0 entry at least one text part was non-empty, so voiceCmtAttach
                    // is non-empty and bindComment shows it rather than the null text; for a voice
                    // entry, text carries the path CommentClickListener plays.
                    comment.voiceCmtAttach = text;
                    comment.text = (comment.type == 1) ? voicePath : null;
                    // A null list from CommentDao is replaced so the entry can still go in at
                    // index 0, which makes it slot 1.
                    if (comments == null) {
                        comments = new ArrayList<Comment>();
                    }
                    comments.add(0, comment);
                }
            }
            // With neither comments nor emotions the block is hidden and stale avatars are
            // cleared.
            if ((comments == null || comments.size() == 0)
                    && (emotions == null || emotions.size() == 0)) {
                infoHolder.itemView.setVisibility(View.GONE);
                clearImage(infoHolder.leftInfo);
                clearImage(infoHolder.centerInfo);
            } else {
                infoHolder.itemView.setVisibility(View.VISIBLE);
                // Taps in the block outside the cells and badges open the message details.
                infoHolder.itemView
                        .setOnClickListener(new DetailsClickListener(adapter, message.id, message
                                .isSupported()));
                if (comments == null || comments.size() == 0) {
                    infoHolder.leftCell.setVisibility(View.GONE);
                    infoHolder.leftExtra.setVisibility(View.GONE);
                    infoHolder.centerBadge.setVisibility(View.GONE);
                    infoHolder.footer.setVisibility(View.GONE);
                    infoHolder.centerCell.setVisibility(View.GONE);
                    infoHolder.rightExtra.setVisibility(View.GONE);
                    infoHolder.rightCell.setVisibility(View.GONE);
                    clearImage(infoHolder.leftInfo);
                    clearImage(infoHolder.centerInfo);
                    clearImage(infoHolder.rightInfo);
                } else {
                    // Up to three entries fill the slots in order. With more, slot 1 shows the
                    // first, slot 2 the second to last and slot 3 the last; e.g. 6 entries show
                    // indices 0, 4 and 5 with pos 1, 2 and 6, and centerBadge, footer and the
                    // count text appear.
                    switch (comments.size()) {
                        case 1:
                            bindComment(infoHolder.leftCell,
                                    comments.get(0), infoHolder.leftInfo, 1);
                            // Unused cells have their avatars cleared as well as being hidden.
                            clearImage(infoHolder.centerInfo);
                            clearImage(infoHolder.rightInfo);
                            infoHolder.leftCell.setVisibility(View.VISIBLE);
                            infoHolder.leftExtra.setVisibility(View.GONE);
                            infoHolder.centerBadge.setVisibility(View.GONE);
                            infoHolder.footer.setVisibility(View.GONE);
                            infoHolder.centerCell.setVisibility(View.GONE);
                            infoHolder.rightExtra.setVisibility(View.GONE);
                            infoHolder.rightCell.setVisibility(View.GONE);
                            break;
                        case 2:
                            bindComment(infoHolder.leftCell,
                                    comments.get(0), infoHolder.leftInfo, 1);
                            bindComment(infoHolder.centerCell,
                                    comments.get(1), infoHolder.centerInfo, 2);
                            clearImage(infoHolder.rightInfo);
                            infoHolder.leftCell.setVisibility(View.VISIBLE);
                            infoHolder.leftExtra.setVisibility(View.VISIBLE);
                            infoHolder.centerBadge.setVisibility(View.GONE);
                            infoHolder.footer.setVisibility(View.GONE);
                            infoHolder.centerCell.setVisibility(View.VISIBLE);
                            infoHolder.rightExtra.setVisibility(View.GONE);
                            infoHolder.rightCell.setVisibility(View.GONE);
                            break;
                        case 3:
                            bindComment(infoHolder.leftCell,
                                    comments.get(0), infoHolder.leftInfo, 1);
                            bindComment(infoHolder.centerCell,
                                    comments.get(1), infoHolder.centerInfo, 2);
                            bindComment(infoHolder.rightCell,
                                    comments.get(2), infoHolder.rightInfo, 3);
                            infoHolder.leftCell.setVisibility(View.VISIBLE);
                            infoHolder.leftExtra.setVisibility(View.VISIBLE);
                            infoHolder.centerBadge.setVisibility(View.GONE);
                            infoHolder.footer.setVisibility(View.GONE);
                            infoHolder.centerCell.setVisibility(View.VISIBLE);
                            infoHolder.rightExtra.setVisibility(View.VISIBLE);
                            infoHolder.rightCell.setVisibility(View.VISIBLE);
                            break;
                        default:
                            bindComment(infoHolder.leftCell,
                                    comments.get(0), infoHolder.leftInfo, 1);
                            bindComment(infoHolder.centerCell,
                                    comments.get(comments.size() - 2),
                                    infoHolder.centerInfo, 2);
                            bindComment(infoHolder.rightCell,
                                    comments.get(comments.size() - 1),
                                    infoHolder.rightInfo, comments.size());
                            infoHolder.leftCell.setVisibility(View.VISIBLE);
                            infoHolder.leftExtra.setVisibility(View.VISIBLE);
                            infoHolder.centerBadge.setVisibility(View.VISIBLE);
                            infoHolder.footer.setVisibility(View.VISIBLE);
                            infoHolder.centerCell.setVisibility(View.VISIBLE);
                            infoHolder.rightExtra.setVisibility(View.VISIBLE);
                            infoHolder.rightCell.setVisibility(View.VISIBLE);
                            infoHolder.centerBadge
                                    .setOnClickListener(new DetailsClickListener(adapter, message.id, message
                                            .isSupported()));
                            // The count is formatted from the gens_n_comment string with
                            // message.commentCount, not with the list size.
                            infoHolder.countText.setText(String.format(adapter.resources.getString(R.string.gens_n_comment),
                                    message.commentCount));
                            break;
                    }
                }
                // With emotions, the emotion badge is bound and opens details; leftBadge shows
                // only for types other than 2 and 4, and leftIcon only when there are entries.
                if (message.emotions != null && message.emotions.size() > 0) {
                    if (isNotice) {
                        infoHolder.leftBadge.setVisibility(View.GONE);
                    } else {
                        infoHolder.leftBadge.setVisibility(View.VISIBLE);
                    }
                    infoHolder.rightBadge.setVisibility(View.VISIBLE);
                    if (comments == null || comments.size() <= 0) {
                        infoHolder.leftIcon.setVisibility(View.GONE);
                    } else {
                        infoHolder.leftIcon.setVisibility(View.VISIBLE);
                    }
                    EmotionBinder.bindEmotions(adapter.activity,
                            (ViewGroup) infoHolder.rightBadge, emotions);
                    infoHolder.rightBadge
                            .setOnClickListener(new DetailsClickListener(adapter, message.id, message
                                    .isSupported()));
                } else {
                    // Without emotions both badges hide, and leftIcon shows only for rows of other
                    // types that have entries.
                    infoHolder.leftBadge.setVisibility(View.GONE);
                    infoHolder.rightBadge.setVisibility(View.GONE);
                    if (comments == null || comments.size() <= 0) {
                        infoHolder.leftIcon.setVisibility(View.GONE);
                    } else {
                        if (!isNotice) {
                            infoHolder.leftIcon.setVisibility(View.VISIBLE);
                        } else {
                            infoHolder.leftIcon.setVisibility(View.GONE);
                        }
                    }
                }
            }
        }
    }
}
