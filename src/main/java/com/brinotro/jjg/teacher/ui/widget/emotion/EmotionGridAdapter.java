/*
 * Feeds one page of the emotion grid, where each item is a user id string. An id is drawn as an
 * avatar with an optional emotion badge, or as the overflow placeholder showing how many visitors
 * did not fit. It reads imageUrls, emotionMap and overflowCount from the owning popup, so
 * bindMessage must set them before the grid is drawn. Each cell gets click and long-click
 * listeners that act on that same popup.
 */
package com.brinotro.jjg.teacher.ui.widget.emotion;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brinotro.jjg.teacher.dao.UserDao;
import com.brinotro.jjg.teacher.entity.User;
import com.brinotro.jjg.teacher.media.ImageLoader;

import java.util.List;

final class EmotionGridAdapter extends BaseAdapter {
    private List items;
    private final LayoutInflater inflater;
    final EmotionPopup popup;

    public EmotionGridAdapter(EmotionPopup popup) {
        this.popup = popup;
        this.inflater = LayoutInflater.from(popup.activity);
    }

    public final void setItems(List items) {
        // The previous list object is emptied in place before it is replaced, so any other holder
        // of that list sees it empty afterwards.
        if (this.items != null) {
            this.items.clear();
        }
        this.items = items;
    }

    @Override
    public final int getCount() {
        return this.items != null ? this.items.size() : 0;
    }

    @Override
    public final Object getItem(int position) {
        return this.items != null ? this.items.get(position) : null;
    }

    @Override
    public final long getItemId(int position) {
        return 0L;
    }

    @SuppressWarnings({"unchecked"})
    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        ImageView avatar;
        ImageView emotionBadge;
        TextView countLabel;
        Boolean isPlaceholder;
        // Cells are recycled. A new cell is inflated and its three child views are cached in a
        // GridItemHolder tag; a reused cell takes them from the tag instead of searching again.
        if (convertView == null) {
            convertView = this.inflater.inflate(0x7f030045,
                    parent, false);
            assert (convertView != null);

            GridItemHolder holder = new GridItemHolder(this);
            holder.avatar = (ImageView) convertView.findViewById(0x7f080007);
            holder.emotionBadge = (ImageView) convertView.findViewById(0x7f08013d);
            holder.countLabel = (TextView) convertView.findViewById(0x7f08013e);
            convertView.setTag(holder);

            avatar = holder.avatar;
            emotionBadge = holder.emotionBadge;
            countLabel = holder.countLabel;
        } else {
            GridItemHolder holder = (GridItemHolder) convertView.getTag();
            avatar = holder.avatar;
            emotionBadge = holder.emotionBadge;
            countLabel = holder.countLabel;
        }

        if (this.items != null) {
            isPlaceholder = false;
            String url;

            String userId = (String) this.items.get(position);
            // The user record is used only for its gender when an avatar image is loaded.
            User user = UserDao.getUser(userId);
            // The placeholder id has no image URL and becomes the overflow cell.
            if (userId.equals("userInserttemp")) {
                isPlaceholder = true;
                url = null;
            } else {
                url = (String) popup.imageUrls.get(userId);
            }

            if (isPlaceholder) {
                avatar.setImageResource(0x7f0206f8);
                avatar.setOnClickListener(new AvatarClickListener2(popup, userId));
                emotionBadge.setVisibility(View.GONE);

                countLabel.setVisibility(View.VISIBLE);
                // Counts above 99 are capped, so 150 hidden visitors show "99+" while 15 shows
                // "15".
                if (popup.overflowCount > 99) {
                    countLabel.setText("99+");
                } else {
                    countLabel.setText(String.valueOf(popup.overflowCount));
                }
            } else {
                // Normal cells undo the placeholder state that a recycled view may carry: the
                // count label is hidden and the avatar made visible.
                avatar.setVisibility(View.VISIBLE);
                countLabel.setVisibility(View.GONE);
                // Without a URL, a fixed default image is set instead of loading one.
                if (url != null) {
                    ImageLoader.displayImage(avatar, popup.activity, url, user.gender);
                } else {
                    avatar.setImageResource(0x7f0206ed);
                }

                avatar.setOnClickListener(new AvatarClickListener2(popup,
                        userId));
                avatar.setOnLongClickListener(new PhotoLongClickListener(popup,
                        userId));

                // The badge appears only for users found in emotionMap. Its value selects the icon
                // through EmotionIcons.getEmotionIcon, so it must index within that array's five
                // entries.
                if (popup.emotionMap.get(userId) != null) {
                    emotionBadge.setVisibility(View.VISIBLE);
                    emotionBadge
                            .setImageResource(EmotionIcons
                                    .getEmotionIcon(((Integer) popup.emotionMap
                                            .get(userId)).intValue()));
                } else {
                    emotionBadge.setVisibility(View.GONE);
                }
            }
        }

        return convertView;
    }
}
