/*
 * Handles a tap on a message's action button in the group timeline. It first scrolls the list so
 * at least 180dp remain below the tapped row. For message types other than 2 and 4, it then
 * creates an EmotionPopup on the adapter and preselects the current account's emotion. Finally it
 * builds a copy of the message with its visitors, their icons and its emotions, and hands it with
 * the row's combinId and the scroll offset to the adapter's bindView. The position is fixed at
 * creation, so the adapter's messages must still line up with it when the tap arrives.
 */
package com.brinotro.jjg.teacher.ui.adapter;

import android.view.View;
import android.widget.ListView;

import com.brinotro.jjg.teacher.dao.AccountDao;
import com.brinotro.jjg.teacher.dao.UserDao;
import com.brinotro.jjg.teacher.entity.Account;
import com.brinotro.jjg.teacher.entity.Jmessage;
import com.brinotro.jjg.teacher.entity.MessageStoreItem;
import com.brinotro.jjg.teacher.entity.User;
import com.brinotro.jjg.teacher.ui.activity.GroupTimelineActivity;
import com.brinotro.jjg.teacher.util.ScreenUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

final class MessageItemClickListener implements View.OnClickListener {
    int position;
    final MessageItemBinder parent;

    MessageItemClickListener(MessageItemBinder messageItemBinder, int position) {
        this.parent = messageItemBinder;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        // When getMessage returns null, the tap does nothing.
        Jmessage msg = this.parent.adapter.getMessage(this.position);
        if (msg != null) {
            int offVal = 0;
            ListView listView = ((GroupTimelineActivity) this.parent.adapter.activity).listView;
            int lyh = listView.getHeight();
            // The child index is the position relative to the first visible row plus one. Example:
            // first visible position 3 and position 5 read child 3.
            int litemtop = listView.getChildAt((this.position - listView.getFirstVisiblePosition()) + 1).getTop();
            // scroll up when less than 180dp remain below the tapped item
            int ss = ScreenUtil.dipToPx(this.parent.adapter.activity, 180.0f) - (lyh - litemtop);
            // Example: list height 1000px, child top 900px and 180dp of 540px give ss = 540 - 100
            // = 440, so the list scrolls 440px over 880ms.
            if (ss > 0) {
                // offVal stays 0 when no scroll is needed and goes to bindView either way.
                offVal = ss;
                listView.smoothScrollBy(ss, ss * 2);
            }
            Account acc = AccountDao.getCurrentAccount();
            // Message types 2 and 4 get no emotion popup.
            if (!(msg.type == 2 || msg.type == 4)) {
                ((AbstractMessageAdapter) this.parent.adapter).controller = new EmotionPopup(this.parent.adapter, v);
                // Without an account or any emotions, no emotion is preselected before the popup
                // is shown.
                if (!(acc == null || msg.emotions == null || msg.emotions.size() <= 0)) {
                    Iterator iterator = msg.emotions.iterator();
                    while (iterator.hasNext()) {
                        Jmessage.Emotion emotion = (Jmessage.Emotion) iterator.next();
                        // The account number is matched against each emotion's userId; the first
                        // match is used.
                        if (acc.num.equals(emotion.userId)) {
                            // preselect the emotion the current user already gave
                            ((AbstractMessageAdapter) this.parent.adapter).controller.setIconResId(emotion.emotion);
                            break;
                        }
                    }
                }
                ((AbstractMessageAdapter) this.parent.adapter).controller.applySelectedState();
            }
            // The detail copy gets new lists, so bindView works on them without touching msg's own
            // lists.
            Jmessage messageDetail = new Jmessage();
            List<String> visitNames = new ArrayList();
            List<Jmessage.Emotion> emotions = new ArrayList();
            HashMap<String, String> visitIcons = new HashMap();
            if (msg.visits != null) {
                for (String userNum : (List<String>) msg.visits) {
                    visitNames.add(userNum);
                    // When no cached icon is found, the stored user record is tried; the entry can
                    // still be null when neither has one.
                    String userIcon = UserDao.getUserIcon(userNum);
                    if (userIcon == null) {
                        User userFromDB = UserDao.getUser(userNum);
                        if (userFromDB != null) {
                            userIcon = userFromDB.icon;
                        }
                    }
                    // Every visitor gets a map entry, null icons included, so each name in
                    // visitNames has a key.
                    visitIcons.put(userNum, userIcon);
                }
            }
            if (!(msg.emotions == null || msg.emotions.size() <= 0)) {
                for (Jmessage.Emotion e : (List<Jmessage.Emotion>) msg.emotions) {
                    emotions.add(e);
                }
            }
            // Only these fields are copied; all other fields of messageDetail keep the values of a
            // new Jmessage.
            messageDetail.visits = visitNames;
            messageDetail.emotions = emotions;
            messageDetail.senderId = msg.senderId;
            messageDetail.id = msg.id;
            messageDetail.type = msg.type;
            messageDetail.groupNum = msg.groupNum;
            messageDetail.visitCount = msg.visitCount;
            messageDetail.commentCount = msg.commentCount;
            // combinId is read from the adapter's message store at the same position as msg.
            this.parent.adapter.bindView(v, messageDetail, ((MessageStoreItem) this.parent.adapter.messages.get(this.position)).combinId, visitIcons, offVal);
        }
    }
}
