/*
 * Backs a chat or contact list with three lists: allItems holds the full set from setChatItems or
 * loadContacts, filteredItems a subset from filterItems or setContacts, and visibleItems the copy
 * the view reads. The show methods copy one list into visibleItems, and only clearItems notifies
 * the view itself. loadContacts also sorts contacts by pinyin and rebuilds letterIndex for
 * getPositionForLetter.
 */
package com.brinotro.jjg.teacher.ui.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brinotro.jjg.teacher.JJGApp;
import com.brinotro.jjg.teacher.R;
import com.brinotro.jjg.teacher.dao.ChatEntryDao;
import com.brinotro.jjg.teacher.dao.UserDao;
import com.brinotro.jjg.teacher.dao.UserManagerDao;
import com.brinotro.jjg.teacher.entity.Chat;
import com.brinotro.jjg.teacher.entity.ChatEntry;
import com.brinotro.jjg.teacher.entity.User;
import com.brinotro.jjg.teacher.entity.UserManager;
import com.brinotro.jjg.teacher.media.DownloadedImageCache;
import com.brinotro.jjg.teacher.media.ImageLoader;
import com.brinotro.jjg.teacher.request.PictureSize;
import com.brinotro.jjg.teacher.ui.emoji.EmojiSpanHelper;
import com.brinotro.jjg.teacher.util.DateFormats;
import com.brinotro.jjg.teacher.util.PinyinUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public final class ChatListAdapter extends BaseAdapter {

    /**
     * Filled only by copying in the show methods; getCount and getView read it.
     */
    private List<ChatItem> visibleItems;

    /**
     * Full set from the latest setChatItems or loadContacts call; filterItems searches it.
     */
    private List<ChatItem> allItems;

    /**
     * Subset from filterItems, or the rows built by setContacts.
     */
    private List<ChatItem> filteredItems;

    /**
     * Maps a lowercase initial, or '#', to its first position in allItems; rebuilt only when
     * loadContacts finds managers.
     */
    public HashMap<Character, Integer> letterIndex;

    private Activity activity;

    /** 未读聊天框颜色 **/
    private static final int unreadColor = JJGApp.appContext
            .getResources().getColor(R.color.chat_cliques_unread_color);

    /** 已读聊天框颜色 **/
    private static final int readColor = JJGApp.appContext
            .getResources().getColor(R.color.chat_cliques_readed_color);

    public ChatListAdapter(Activity activity) {
        super();
        visibleItems = new ArrayList<ChatItem>();
        allItems = new ArrayList<ChatItem>();
        filteredItems = new ArrayList<ChatItem>();
        letterIndex = new HashMap<Character, Integer>();
        this.activity = activity;
    }

    /**
     * Keeps allItems and letterIndex, so showAllItems can bring the full list back.
     */
    public final void clearItems() {
        visibleItems.clear();
        filteredItems.clear();
        notifyDataSetChanged();
    }

    /**
     * Copies rather than shares the list, so later changes to allItems stay unseen until this runs
     * again.
     */
    public final void showAllItems() {
        this.visibleItems.clear();
        this.visibleItems.addAll(allItems);
    }

    public final void showFilteredItems() {
        this.visibleItems.clear();
        this.visibleItems.addAll(filteredItems);
    }

    /**
     * 填充所有项：群聊
     */
    public final void setChatItems(List<Chat> cliques) {
        // A null list leaves allItems as it was; an empty one clears it.
        if (cliques != null) {
            List<ChatItem> cliqueItems = new ArrayList<ChatItem>();
            for (Chat chat : cliques) {
                ChatItem cc = new ChatItem();
                cc.id = chat.id;
                cc.status = chat.status;
                // Always four slots; e.g. a three-member chat leaves slot 3 null, which getView
                // still passes to the image loader for type 2 rows.
                cc.icons = new String[4];
                List<User> users = chat.getMembers();
                int len = users.size() > 4 ? 4 : users.size();
                for (int i = 0; i < len; i++) {
                    cc.icons[i] = users.get(i).icon;
                }
                // Without a latest entry the row shows the chat's creation time and a null
                // message, which getView replaces with a placeholder string.
                if (null != chat.lastestEntryId) {
                    ChatEntry entry = ChatEntryDao.findById(chat.lastestEntryId);
                    cc.message = entry.getContentDescription();
                    cc.time = DateFormats.formatRelative(entry.createAt);
                } else {
                    cc.message = null;
                    cc.time = DateFormats.formatRelative(chat.createAt);
                }
                cc.unread = chat.unRead;

                // The name falls back from the chat's own name to the member names for chat type
                // 1, else to the other member's display name.
                cc.searchText = chat.getMembersName();
                if (chat.name != null && chat.name.length() > 0) {
                    cc.name = chat.name;
                } else if (chat.type == 1) {
                    cc.name = cc.searchText;
                } else {
                    cc.name = chat.getOther().getDisplayName();
                    cc.checked = false;
                }
                // Joins member names and name with four dots so filterItems can match either, e.g.
                // M and N give 'M....N'.
                cc.searchText = cc.searchText + "...." + cc.name;

                // Only memberType 2 becomes type 2, drawn as a grid of up to four avatars; any
                // other chat becomes type 1 with one avatar.
                if (chat.memberType == 2) {
                    cc.type = 2;
                } else {
                    cc.type = 1;
                }
                cliqueItems.add(cc);
            }
            allItems.clear();
            allItems.addAll(cliqueItems);
        }
    }

    /**
     * 加载联系人数据
     * 
     * @param all
     *            为 true 时不按班级加载
     */
    public final void loadContacts(String classId, boolean all) {
        List<UserManager> managers = null;
        if (all) {
            managers = UserManagerDao.listAdminManagers();
        } else {
            managers = UserManagerDao.listManagers(classId);
        }

        List<ChatItem> cliqueItems = new ArrayList<ChatItem>();
        // A null or empty result clears allItems and leaves letterIndex as it was.
        if (managers != null && managers.size() > 0) {
            for (UserManager manger : managers) {
                User user = UserDao.getUser(manger.userId);
                // Unknown users and users for whom isSelf is true get no row.
                if (user == null || user.isSelf()) {
                    continue;
                }
                ChatItem ci = new ChatItem();
                // Type 3 marks a contact row, drawn with a name and one avatar only.
                ci.type = 3;
                ci.icons = new String[4];
                ci.icons[0] = user.icon;
                ci.id = user.num;
                ci.name = user.getDisplayName();
                // Display name then number, so filterItems matches either, e.g. Li and 1001 give
                // 'Li1001'.
                ci.searchText = user.getDisplayName() + user.num;
                ci.sortKey = PinyinUtil.segment(user.getDisplayName());
                ci.checked = false;
                cliqueItems.add(ci);
            }
            // Sorting must come first, because buildLetterIndex records each initial's first
            // position only while initials rise.
            Collections.sort(cliqueItems, new ChatItemComparator());
            // This also moves items without an a to z initial to the end of cliqueItems before
            // they are copied.
            buildLetterIndex(cliqueItems, letterIndex);
        }
        allItems.clear();
        allItems.addAll(cliqueItems);
    }

    /**
     * 填充过滤项：联系人
     */
    public final void setContacts(List<User> users) {
        // Builds rows like loadContacts but unsorted, without the isSelf check and without
        // touching letterIndex; a null list just empties filteredItems.
        filteredItems.clear();
        if (users != null) {
            for (User user : users) {
                ChatItem cc = new ChatItem();
                cc.type = 3;
                cc.icons = new String[4];
                cc.icons[0] = user.icon;
                cc.id = user.num;
                cc.name = user.getDisplayName();
                cc.searchText = user.getDisplayName() + user.num;
                cc.sortKey = PinyinUtil.segment(user.getDisplayName());
                cc.checked = false;
                filteredItems.add(cc);
            }
        }
    }

    /**
     * filter 班级成员
     */
    public final void filterItems(String filterName) {
        // With no full list, filteredItems keeps its previous contents.
        if (allItems == null || allItems.size() <= 0) {
            return;
        }

        if (filteredItems != null) {
            filteredItems.clear();
        }

        for (ChatItem chatItem : allItems) {
            // Matching is case-sensitive; the filter is tried only all-lowercase and
            // all-uppercase, so 'ab' matches 'xaby' and 'xABy' but not 'xAby'. An empty filter
            // matches every item with search text, and a null one throws here.
            if (chatItem.searchText != null && (chatItem.searchText.contains(filterName.toLowerCase()) || chatItem.searchText.contains(filterName.toUpperCase()))) {
                filteredItems.add(chatItem);
            }
        }
    }

    @Override
    public int getCount() {
        return visibleItems != null ? visibleItems.size() : 0;
    }

    /**
     * A position at or past the end gives null instead of throwing.
     */
    public ChatItem getItemAt(int position) {
        return visibleItems != null && position < visibleItems.size() ? visibleItems.get(position) : null;
    }

    @Override
    public Object getItem(int position) {
        return getItemAt(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Each call resets every optional widget's visibility, since a recycled row may have shown
     * another kind of item.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ChatItem ci = visibleItems.get(position);
        ChatViewHolder2 holder = null;
        if (convertView == null) {
            holder = new ChatViewHolder2();
            convertView = LayoutInflater.from(activity).inflate(R.layout.chat_item, null);
            holder.container = (ViewGroup) convertView.findViewById(R.id.chat_item_icons_container);
            holder.avatarIcons[0] = (ImageView) convertView.findViewById(R.id.chat_item_icon0);
            holder.avatarIcons[1] = (ImageView) convertView.findViewById(R.id.chat_item_icon1);
            holder.avatarIcons[2] = (ImageView) convertView.findViewById(R.id.chat_item_icon2);
            holder.avatarIcons[3] = (ImageView) convertView.findViewById(R.id.chat_item_icon3);
            holder.singleIcon = (ImageView) convertView.findViewById(R.id.chat_item_icon);
            holder.badgeText = (TextView) convertView.findViewById(R.id.chat_item_badge);
            holder.nameText = (TextView) convertView.findViewById(R.id.chat_item_name);
            holder.lastMessageText = (TextView) convertView.findViewById(R.id.chat_item_message);
            holder.timeText = (TextView) convertView.findViewById(R.id.chat_item_time);
            holder.contactNameText = (TextView) convertView.findViewById(R.id.contact_item_name);
            holder.checkIcon = (ImageView) convertView.findViewById(R.id.chat_item_check_image);
            holder.topIcon = (ImageView) convertView.findViewById(R.id.chat_item_top);
            convertView.setTag(holder);
        } else {
            holder = (ChatViewHolder2) convertView.getTag();
        }

        if (ci.icons != null) {
            if (ci.type == 2) {
                int len = ci.icons.length;
                holder.container.setVisibility(View.VISIBLE);
                holder.singleIcon.setVisibility(View.GONE);
                int size = len > 4 ? 4 : len;
                for (int i = 0; i < size; i++) {
                    ImageLoader.displayWithPlaceholder(DownloadedImageCache.getInstance(), ci.icons[i],
                            PictureSize.THUMBNAIL, holder.avatarIcons[i], activity, R.drawable.contact_default_head,
                            true);
                }
            } else {
                // Type 1 chats and contacts show one avatar from slot 0; the check mark follows
                // checked, which every row built here leaves false.
                holder.container.setVisibility(View.GONE);
                holder.singleIcon.setVisibility(View.VISIBLE);
                // 普通联系人头像
                ImageLoader.displayWithPlaceholder(DownloadedImageCache.getInstance(), ci.icons[0],
                        PictureSize.THUMBNAIL, holder.singleIcon, activity, R.drawable.contact_default_head, true);
                if (ci.checked) {
                    holder.checkIcon.setVisibility(View.VISIBLE);
                } else {
                    holder.checkIcon.setVisibility(View.GONE);
                }
            }
        }
        // 联系人项只显示名称
        if (ci.type == 3) {
            EmojiSpanHelper.setEmojiText(holder.contactNameText, ci.name);
            holder.contactNameText.setVisibility(View.VISIBLE);
            holder.nameText.setVisibility(View.GONE);
            holder.badgeText.setVisibility(View.GONE);
            holder.timeText.setVisibility(View.GONE);
            holder.lastMessageText.setVisibility(View.GONE);
            holder.topIcon.setVisibility(View.GONE);
        } else {
            EmojiSpanHelper.setEmojiText(holder.nameText, ci.name);
            holder.contactNameText.setVisibility(View.GONE);
            holder.nameText.setVisibility(View.VISIBLE);
            holder.timeText.setVisibility(View.VISIBLE);
            holder.lastMessageText.setVisibility(View.VISIBLE);

            // A positive count shows the badge and the unread time color; zero hides the badge and
            // uses the read color.
            if (ci.unread > 0) {
                holder.badgeText.setVisibility(View.VISIBLE);
                holder.badgeText.setText(ci.unread + "");
                holder.timeText.setTextColor(unreadColor);
            } else {
                holder.badgeText.setVisibility(View.GONE);
                holder.timeText.setTextColor(readColor);
            }
            holder.timeText.setText(ci.time);

            // A null message comes from a chat without a latest entry, see setChatItems.
            if (ci.message == null) {
                holder.lastMessageText.setText(R.string.chat_list_last_msg_none);
            } else {
                EmojiSpanHelper.setEmojiText(holder.lastMessageText, ci.message);
            }
            // Only status 1 shows the top icon; any other status hides it.
            if (ci.status == 1) {
                holder.topIcon.setVisibility(View.VISIBLE);
            } else {
                holder.topIcon.setVisibility(View.GONE);
            }
        }
        return convertView;
    }

    /**
     * Reorders the sorted list in place and fills lmap. Items whose key starts outside a to z, or
     * has type 3, move to the end under '#'; the rest are scanned once for each initial's first
     * index. E.g. keys bai, chen, cui, 1x give b at 0, c at 1 and '#' at 3.
     */
    private static void buildLetterIndex(List<ChatItem> eps, HashMap<Character, Integer> lmap) {
        lmap.clear(); // 清理
        List<ChatItem> otherItems = new ArrayList<ChatItem>(); // 保存没在a-z之间的元素
        List<Integer> otherItmesIndex = new ArrayList<Integer>();
        // 循环遍历联系人
        for (int index = 0; index < eps.size(); index++) {
            ChatItem cc = eps.get(index);
            String pinyinName = cc.sortKey.text;
            // A null or empty key counts as '#', so such items are moved out before the second
            // loop reads charAt(0).
            if (pinyinName == null || pinyinName.length() == 0) {
                pinyinName = "#";
            }
            Character key = pinyinName.charAt(0);
            if ((key < 'a' || key > 'z') || cc.sortKey.type == 3) {
                otherItmesIndex.add(index); // 保存的不再a-z的下标
            }
        }
        for (Integer index : otherItmesIndex) {
            otherItems.add(eps.get(index));
        }

        // 将不再a-z之间的元素去除（后放到要显示的最后）
        for (ChatItem cc : otherItems) {
            eps.remove(cc);
        }

        // 建立索引字母，此处的逻辑只是简单的取首字母
        int idx = 97; // 从a开始
        Character c = 0; // 默认0
        // A key is recorded only if it differs from the previous initial and is not below idx,
        // which rises by one per recorded letter.
        for (int index = 0; index < eps.size(); index++) {
            Character key = eps.get(index).sortKey.text.charAt(0); // 从排好序的联系人中取首字母
            if (key != c && key >= idx && key <= 'z') {// 此处条件放a-z英文字母，防止其他字母放出来
                lmap.put(key, index);
                idx++;
                c = key;
            }
        }

        /*
         * 此处为了把没有在a-z元素上的元素，集中显示在最后一条
         */
        int specialIndex = eps.size(); // 此位置为a-z元素上的索引位置
        // '#' points just past the last a to z item, where the moved items are appended, and is
        // set only when something moved.
        if (otherItems.size() > 0) {
            lmap.put('#', specialIndex);
            eps.addAll(specialIndex, otherItems);
        }
    }

    /**
     * 根据A-Z 或#号，获得此首字母在ListView中的位置
     */
    public int getPositionForLetter(char letter) {
        letter = Character.toLowerCase(letter);
        Integer position = letterIndex.get(letter);
        if (position == null) {
            // A missing letter falls forward to the next letter with an entry, e.g. with only b at
            // 0 and d at 5, 'c' gives 5; otherwise the result is -1.
            if (letter != '#') {
                for (char ch = letter; ch <= 'z'; ch++) {
                    Integer otherPosition = letterIndex.get(ch);
                    if (otherPosition != null) {
                        position = otherPosition;
                        break;
                    }
                }
            }
        }
        return position != null ? position : -1;
    }

}
